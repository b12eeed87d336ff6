/*
 * Callback for anti-addiction results: a code such as FCM_Login_TIME_LIMIT, plus a message.
 */
package com.bp.sdkplatform.fcm;

public interface OnFCMListener {
    void onResult(int code, String msg);
}
