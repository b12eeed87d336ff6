/*
 * Fetches and updates the current user's profile with HTTP POST requests on background threads.
 * Each raw response string is posted to a caller-supplied Handler, using the given id as the
 * message code. requestUserInfo builds its parameters from BPUserInfo's uid and token, while
 * updataUserInfo sends the caller's map unchanged to a different endpoint. parseResult takes such
 * a response string and, when its result code is 0, copies userInfo.phone into the BPUserInfo
 * singleton. When the network or stream fails, the error is printed and no message is sent, so the
 * handler receives nothing.
 */
package com.bp.sdkplatform.util;

import android.os.Handler;

import com.bp.sdkplatform.constant.BPConstant;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BPUserHttpUtil {
	private static final String TAG = "BPUserHttpUtil";

    /**
     * 请求服务器获取用户信息, 结果返回到handler
     *
     */
    public static void requestUserInfo(final Handler handler, final int id) {

        // The uid and token are read on the calling thread at call time, so later changes to
        // BPUserInfo do not affect a request already started.
        final Map<String, String> mParams = new HashMap<>();
        mParams.put("action", "user");
        mParams.put("operation", "getUserInfo");
        mParams.put("uid", BPUserInfo.getInstance().getUid());
        mParams.put("token", BPUserInfo.getInstance().getToken());

        // The blocking connection runs off the caller's thread, and the Handler carries the result
        // back to the Handler's own thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = "";
                    HttpURLConnection http = (HttpURLConnection) HttpUtil
                            .sendPostRequestMixed(BPConstant.BP_PATH_LOGIN, mParams, null);
                    result = HttpUtil.read2String(http.getInputStream()).toString();
                    System.out.println("----getUserInfo:" + result);
                    Log.i(TAG, " ask user info, ret = " + result);
                    if(handler != null && !"".equals(result)){
                        // The message has what set to id and obj set to the response string;
                        // nothing is sent when handler is null or the body is empty.
                        handler.obtainMessage(id, result).sendToTarget();
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 解析请求用户信息返回的结果. 主要是解析phone字段
     */
    public static void parseResult(String result) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(result);
            // getInt throws if "result" is missing or not numeric; the catch below then leaves
            // BPUserInfo unchanged.
            int ret = jsonObj.getInt("result");
            Log.d(TAG, "parseResult: result = " + ret);
            if (0 == ret) {
                Log.d(TAG, "success : get user info !");
                // Only phone is copied; if the userInfo or phone key is missing, the call throws
                // and the stored phone stays as it was.
                JSONObject userObj = jsonObj.getJSONObject("userInfo");
                String phone = userObj.getString("phone");
                BPUserInfo userInfo = BPUserInfo.getInstance();
                userInfo.setPhone(phone);
                Log.d(TAG, "save user info  = " + userInfo);
            } else {
                Log.d(TAG, "fail: get user info ! errorCode:" + ret);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求服务器更新用户信息, 结果返回到handler
     * @param handler 主线程handler
     * @param id 请求处理的id
     * @param mParams 请求参数
     */
    public static void updataUserInfo(final Map<String, String> mParams, final Handler handler, final int id) {
        // Unlike requestUserInfo, this method adds no fields of its own, so the caller supplies
        // every parameter, including any uid or token.
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = "";
                    // Posts to BP_PATH_APP_CONTENT instead of the login path that requestUserInfo
                    // uses.
                    HttpURLConnection http = (HttpURLConnection) HttpUtil
                            .sendPostRequestMixed(BPConstant.BP_PATH_APP_CONTENT, mParams, null);
                    result = HttpUtil.read2String(http.getInputStream()).toString();
                    Log.d(TAG, "----updata user info ,server call back  = " + result);
                    // Same delivery rule as requestUserInfo: there is no message for a null
                    // handler or an empty body.
                    if(handler != null && !"".equals(result)){
                        handler.obtainMessage(id, result).sendToTarget();
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }.start();
    }

}
