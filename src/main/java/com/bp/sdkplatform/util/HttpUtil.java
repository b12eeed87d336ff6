/*
 * Sends URL-encoded form POSTs and reads UTF-8 response bodies. sendPostRequest encodes the map
 * with buildForm, writes it with explicit content type and length, and returns the connection with
 * the request sent. The caller then checks the status, reads the body with read2String and
 * disconnects, as BPBasicHttp does. checkNetWorkStatus is a separate connectivity check.
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具：表单 POST（application/x-www-form-urlencoded）与网络状态检查。
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * Milliseconds: 10 s to connect, and 20 s allowed between reads.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean checkNetWorkStatus(Context context) {
		// A null context or a missing service counts as offline.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// isConnected excludes a network that is still connecting.
		return info != null && info.isConnected();
	}

	/**
	 * 以表单方式 POST 参数，返回已发出请求的连接，调用方读取其输入流得到响应。
	 * @param path 请求地址
	 * @param params 参数，值为 null 时按空串发送
	 * @param encoding 参数编码，null 时用 UTF-8
	 */
	public static URLConnection sendPostRequest(String path, Map<String, String> params,
			String encoding) throws Exception {
		// An empty string counts as unset too.
		if (encoding == null || "".equals(encoding)) {
			encoding = DEFAULT_ENCODING;
		}
		// The body is built before connecting so Content-Length can be the exact byte count:
		// {name="a b"} becomes "name=a+b", 8 bytes.
		byte[] data = buildForm(params, encoding).getBytes(encoding);

		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// Output must be enabled, and every property set, before getOutputStream, because opening
		// that stream connects and sends the headers.
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=" + encoding);
		conn.setRequestProperty("Content-Length", String.valueOf(data.length));
		// The response is not read here, so read timeouts and status errors surface later in the
		// caller.
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
			out.flush();
		} finally {
			// Only the output stream is closed; the connection stays open for the caller to read
			// and disconnect.
			out.close();
		}
		Log.d(TAG, "POST " + path);
		return conn;
	}

	/**
	 * 与 sendPostRequest 发出同样的表单 POST（参数中可混有中文等非 ASCII 字符，统一按编码转义）。
	 */
	public static URLConnection sendPostRequestMixed(String path, Map<String, String> params,
			String encoding) throws Exception {
		return sendPostRequest(path, params, encoding);
	}

	/**
	 * 按 UTF-8 读完输入流并关闭它
	 */
	public static StringBuilder read2String(InputStream inputStream) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null stream yields an empty builder rather than an exception.
		if (inputStream == null) {
			return sb;
		}
		// Always UTF-8, whatever encoding the request used.
		Reader reader = new InputStreamReader(inputStream, DEFAULT_ENCODING);
		try {
			char[] buffer = new char[1024];
			int len;
			while ((len = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
		} finally {
			// Closing the reader also closes the wrapped stream.
			reader.close();
		}
		return sb;
	}

	private static String buildForm(Map<String, String> params, String encoding)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		// A null map gives an empty body with Content-Length 0.
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Entries with a null key are dropped; a null value is sent empty, so {a=null} becomes
			// "a=".
			if (entry.getKey() == null) {
				continue;
			}
			// The '&' goes before every pair except the first one written, so dropped keys leave
			// no stray separator; pair order follows the map's iteration order.
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
					.append(URLEncoder.encode(value, encoding));
		}
		return sb.toString();
	}
}
