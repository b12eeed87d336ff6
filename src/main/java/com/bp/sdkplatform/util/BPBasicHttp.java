/*
 * Posts form parameters through HttpUtil and returns the response body as text, disconnecting in
 * every case.
 */
package com.bp.sdkplatform.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 向平台服务器发送表单请求，返回响应内容。
 */
public class BPBasicHttp {

	/**
	 * 以表单 POST 发送参数并返回响应体；HTTP 状态不是 200 时抛出异常。
	 * 需在子线程调用。
	 */
	public static String sendMsgToServer(String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(url, params, null);
		try {
			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, becomes an exception carrying
			// the code and url.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("server response code " + code + " from " + url);
			}
			InputStream is = conn.getInputStream();
			return HttpUtil.read2String(is).toString();
		} finally {
			conn.disconnect();
		}
	}
}
