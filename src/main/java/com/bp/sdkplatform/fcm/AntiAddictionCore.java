/*
 * Turns the end of a minor's allowed play time into a blocking dialog. Timer code calls the
 * listener from getCallBack, which posts the result code to fcmHandler on the main looper. Only
 * FCM_Login_TIME_LIMIT is acted on: it shows FCMLimitTip for the activity saved by setActivity,
 * and that dialog's OK button then calls BPLoginUtil.doFCMStrictLimit.
 */
package com.bp.sdkplatform.fcm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.Log;

public class AntiAddictionCore {

    /**
     * Held weakly so this static field does not keep a destroyed activity alive.
     */
    private static WeakReference<Activity> activityRef;

    public static void FCMTimeOut(Context context){
        Log.d("joe", "====>> FCM TimeOut");
        FCMLimitTip.showFCMTipDialog(context, AntiAddictionKit.FCM_STR_LIMIT_TIME_OUT_TITLE, AntiAddictionKit.FCM_STR_LIMIT_TIME_OUT_CONTENT, new FCMLimitTip.OnFCMTipButtonClickListener() {
            @Override
            public void onOkBtn() {
                BPLoginUtil.doFCMStrictLimit(context);
            }
        });
    }

    public static OnFCMListener getCallBack() {
        // Each call makes a new listener, but all share fcmHandler, so results sent from any
        // thread are handled in order on the main thread.
        return new OnFCMListener() {
            @Override
            public void onResult(int fcmResult, String msg) {
                Message message = fcmHandler.obtainMessage();
                message.what = fcmResult;
                message.obj = msg;
                fcmHandler.sendMessage(message);
            }
        };
    }
    public static Handler fcmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int msgWhat = msg.what;
            Log.d("joe", "====>>AntiAddiction: " + msg.obj);
            switch (msgWhat) {
                case AntiAddictionKit.FCM_Login_TIME_LIMIT:
                    // activityRef stays null until setActivity runs; startFCMCount sets it before
                    // it starts the timer. A finished or freed activity gets no dialog.
                    Activity current = activityRef == null ? null : activityRef.get();
                    if (current != null && !current.isFinishing()) {
                        FCMTimeOut(current);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static void setActivity(Activity activity) {
        AntiAddictionCore.activityRef = new WeakReference<>(activity);
    }
}
