/*
 * Wraps TapTap login. init stores the Activity in a static field and initialises TapLoginHelper
 * with the configured app id. TAPLogin registers a result callback and starts authorisation for
 * the public_profile scope; it needs init to have run first, because it uses that stored Activity.
 * On success the current profile's union id is saved to preferences and passed to
 * BPLoginUtil.tapLogin with the shared static listener; cancel and error only log.
 */
package com.bp.sdkplatform.util;

import android.app.Activity;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.login.BPTapTapLoginListener;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

public class TYTapTap {
    /**
     * Shared listener handed to BPLoginUtil.tapLogin; a failure is only logged and completion does
     * nothing.
     */
    public static BPTapTapLoginListener tapLoginListener = new BPTapTapLoginListener() {
        @Override
        public void onFailed(String exceptionReasion) {
            Log.d("joe", "wechat login failed.");
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Set by init and read inside the login callback; it is null until init runs.
     */
    public static Activity instance;
    public static void init(Activity context) {
        Log.d("joe", "TYTapTap========init()" + "  TAPTAP_APP_ID= " + BPConstant.TAPTAP_APP_ID);
        instance = context;
        TapLoginHelper.init(context, BPConstant.TAPTAP_APP_ID);
    }
    public static void TAPLogin() {
        TapLoginHelper.TapLoginResultCallback loginCallback = new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                Log.d("joe", "TapTap authorization succeed");

                // The profile is read from TapLoginHelper after success, and its union id is used
                // both for the saved open id and for the server login.
                Profile profile = TapLoginHelper.getCurrentProfile();
                Log.d("joe", "TapTap login getUnionid=" + profile.getUnionid());

                PrefUtil.setTAPOpenId(instance, profile.getUnionid());

                // sdk login
                BPLoginUtil.tapLogin(instance, profile.getUnionid(), null, tapLoginListener);
            }

            @Override
            public void onLoginCancel() {
                // 用户主动取消授权
                Log.d("joe", "TapTap authorization cancelled");
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                Log.d("joe", "TapTap authorization failed. cause: " + error.getMessage());
            }
        };
        // Each call registers a new callback before starting login.
        TapLoginHelper.registerLoginCallback(loginCallback);
        TapLoginHelper.startTapLogin(instance, "public_profile");
    }
}
