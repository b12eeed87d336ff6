/*
 * Counts down the seconds a minor may still play and reports when they run out. startTimer takes
 * the login time from BPUserInfo and asks TYTimeUtil for the seconds left before the restricted
 * window. It either reports FCM_Login_TIME_LIMIT at once or schedules a task that subtracts 120
 * per tick. At zero the task stops the timer and reports through AntiAddictionCore. All state is
 * static and shared.
 */
package com.bp.sdkplatform.fcm;

import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class FCMCountTimeTools {
    private static final String TAG = "FCMCountTimeTools";

    private static Timer timer;
    private static TimerTask timerTask;

    /**
     * Seconds left; set by startTimer and decremented on the Timer's background thread.
     */
    private static long remainTime;
    private static final int COUNT_PERIOD = 120; // s, 2 minutes
    private static long startTimestamp;
    private static boolean timerHasStarted = false;

    public static void startTimer(){
        Log.d("joe", "FCMCountTimeTools====> start FCM Timer.");
        BPUserInfo userInfo = BPUserInfo.getInstance();
        startTimestamp = Long.parseLong(userInfo.getLoginTime());
        remainTime = TYTimeUtil.getTimeToNightStrict(startTimestamp);
        Log.d("joe", "FCMCountTimeTools====>get remain time: "+ remainTime +"s");
        if(remainTime ==0){
            AntiAddictionCore.getCallBack().onResult(AntiAddictionKit.FCM_Login_TIME_LIMIT, "");
            return;
        }
        // A Timer cannot be reused after cancel, which is why stopTimer nulls it and a fresh one
        // is made here.
        if (timer == null)
            timer = new Timer();

        initTimeTask();
        try{
            timerHasStarted = true;
            // The first tick comes after remainTime mod 120 seconds (120 if it divides evenly), with
            // remainTime rounded up to a multiple of 120, then one every 120 s. E.g.
            // remainTime 1800 drops by 120 per tick and reaches 0 on the 15th tick.
            long rem = remainTime % COUNT_PERIOD;
            // For remainTime 1000, rem is 40, so remainTime becomes 1080 and the first tick comes
            // after 40 s; nine ticks bring it to 0 at 40 + 8 × 120 = 1000 s.
            if (rem != 0) remainTime += COUNT_PERIOD - rem;
            long delta = (rem != 0 ? rem : COUNT_PERIOD) * 1000;
            timer.schedule(timerTask, delta, 2 * 60 * 1000);
        }catch (Exception e){
            Log.d("joe", "FCMCountTimeTools====>> "+e.getMessage());
        }
    }

    private static void initTimeTask(){
        timerTask = null;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                remainTime-=COUNT_PERIOD;
                Log.d("joe", "FCMCountTimeTools====>> tick remain time: "+ remainTime +"s");
                if(remainTime <=0){
                    stopTimer();
                    AntiAddictionCore.getCallBack().onResult(AntiAddictionKit.FCM_Login_TIME_LIMIT, "");
                }
            }
        };
    }

    public static void stopTimer() {
        // Returns early when nothing is running, so repeated calls, including the one made from
        // the task itself, do nothing.
        if (!timerHasStarted) return;
        Log.d("joe", "FCMCountTimeTools====>> stop timer");
        try {
            timerHasStarted = false;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }

        } catch (Exception ee) {
            Log.d("joe","FCMCountTimeTools====>> stop timer error ="+ ee);
        }
    }
}
