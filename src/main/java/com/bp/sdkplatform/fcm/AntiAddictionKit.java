/*
 * Holds the anti-addiction rules: it maps ages to user types, decides whether a login time is
 * allowed, screens payments and starts the play-time countdown. Adult accounts, by BPUserInfo's
 * age type, skip every check. For other users, login and countdown decisions go to TYTimeUtil,
 * which reads the shared FCMConfig window, and payment checks go to BPHttpAction.
 */
package com.bp.sdkplatform.fcm;

import android.app.Activity;
import android.content.Context;

import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddictionKit {
    public static final String FCM_STR_LIMIT_TIME_OUT_TITLE = "未成年登录限制";
    public static final String FCM_STR_LIMIT_TIME_OUT_CONTENT = "您好，根据防沉迷规则，未成年人仅可在周五、周六、周日和法定节假日每日20时至21时进入游戏，请合理安排时间。";

    public static final int FCM_CHECK_PAY_LIMIT_SUCCEED = 1000;
    public static final int FCM_CHECK_PAY_LIMIT_FAIL = 1001;
    public static final int FCM_PAY_LIMIT = 1002;
    public static final int FCM_PAY_NO_LIMIT = 1003;
    public static final int  FCM_Login_TIME_LIMIT = 2000;

    public static final int USER_TYPE_UNKNOWN = 0;
    public static final int USER_TYPE_CHILD = 1;
    public static final int USER_TYPE_TEEN = 2;
    public static final int USER_TYPE_YOUNG = 3;
    public static final int USER_TYPE_ADULT = 4;

    private static FCMConfig sFCMConfig = FCMConfig.getInstance();

    /**
     * Age 0 means unknown; 1 to 7 gives CHILD, 8 to 15 TEEN, 16 to 17 YOUNG and 18 or more ADULT,
     * so 17 maps to YOUNG and 18 to ADULT. Negative ages fall into CHILD.
     */
    public static int getUserTypeByAge(int age) {
        if (age == 0) {
            return USER_TYPE_UNKNOWN;
        } else if (age < 8) {
            return USER_TYPE_CHILD;
        } else if (age < 16) {
            return USER_TYPE_TEEN;
        } else if (age < 18) {
            return USER_TYPE_YOUNG;
        } else {
            return USER_TYPE_ADULT;
        }
    }

    /**
     * 登录时是否被限制
     */
    public static boolean isLoginLimit() {
        boolean result = true;
        BPUserInfo userInfo = BPUserInfo.getInstance();
        // The login time is parsed as Unix seconds, since TYTimeUtil multiplies it by 1000; a
        // non-numeric string throws NumberFormatException.
        long loginTimestamp = Long.parseLong(userInfo.getLoginTime());
        //成人账号不限制，否则判断登录时间是否在合法时间内
        if (userInfo.getAgeType() == AntiAddictionKit.USER_TYPE_ADULT || TYTimeUtil.isInLegalTime(loginTimestamp)) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 游戏支付参数检查
     */
    public static void checkPayLimit(String totalAmount, TYCheckPayCallback callback) {
        BPUserInfo userInfo = BPUserInfo.getInstance();
        // Adults get an immediate onSuccess carrying a result of 30000 and no network call; other
        // users are checked by BPHttpAction, which reports through the same callback.
        if (userInfo.getAgeType() == USER_TYPE_ADULT) { //成人账号不限制
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", 30000);
            } catch (JSONException e) {
                jsonObject = null;
            }
            callback.onSuccess(jsonObject.toString());
        } else {
            BPHttpAction.checkPayLimit(totalAmount, callback);
        }

    }

    /*防沉迷配置*/
    public static FCMConfig getFCMConfig() {
        return sFCMConfig;
    }


    /**
     * A single shared instance whose setters return it, so calls can be chained. Times are seconds
     * since midnight, so the defaults 75600 and 72000 are 21:00:00 and 20:00:00. A start later
     * than the end makes the restricted span run past midnight.
     */
    public static class FCMConfig {
        private static final FCMConfig Ins = new FCMConfig();
        private int strictStartTime;
        private int strictEndTime;
        private boolean isCheckHoliday;

        private FCMConfig() {
            strictStartTime = 75600;
            strictEndTime = 72000;
            isCheckHoliday = true;
        }

        private static FCMConfig getInstance() {
            return Ins;
        }

        public FCMConfig strictStartTime(int startTime) {
            Ins.strictStartTime = startTime;
            return Ins;
        }

        public FCMConfig strictEndTime(int endTime) {
            Ins.strictEndTime = endTime;
            return Ins;
        }

        public FCMConfig setCheckHoliday(boolean isCheckHoliday) {
            Ins.isCheckHoliday = isCheckHoliday;
            return Ins;
        }

        public int getStrictStartTime() {
            return Ins.strictStartTime;
        }

        public int getStrictEndTime() {
            return Ins.strictEndTime;
        }

        public boolean getIsCheckHoliday() {
            return Ins.isCheckHoliday;
        }
    }

    public static void startFCMCount(Context context) {
        BPUserInfo userInfo = BPUserInfo.getInstance();
        Log.d("joe", "getAgeType: " + userInfo.getAgeType());
        if (userInfo.getAgeType() == USER_TYPE_ADULT) { //成人账号不限制
            Log.d("joe", "don't need startFCMCount");
        } else {
            // The context must be an Activity, since it is cast here. It is saved before the timer
            // starts so the timeout handler has a window for its dialog.
            AntiAddictionCore.setActivity((Activity) context);
            FCMCountTimeTools.startTimer();
        }
    }

}
