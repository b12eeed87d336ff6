/*
 * Does the clock arithmetic for the anti-addiction rules, reading the restricted window from the
 * shared FCMConfig as seconds since midnight. getTimeToNightStrict gives the seconds left before
 * the restriction starts. isInLegalTime says whether a login moment falls in allowed play time.
 * Both read their argument as Unix seconds in the device's default time zone.
 */
package com.bp.sdkplatform.fcm;

import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TYTimeUtil {

    /**
     * 根据登录时间与健康游戏配置时间，计算距离限制开始的剩余登录时间
     * @return 秒，0 表示已在限制时间内
     */
    public static int getTimeToNightStrict(long currTime) {
        // With the defaults, a login at 20:30:00 is 73800 s, strictly between 72000 and 75600, so
        // 75600 − 73800 = 1800 s remain; exactly 20:00:00, 21:00:00 or any time outside returns 0.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String cDate = formatter.format(currTime * 1000);

        int currentHour = Integer.parseInt(dripZero(cDate.substring(0, 2)));
        int currentMin = Integer.parseInt(dripZero(cDate.substring(3, 5)));
        int currentSec = Integer.parseInt(dripZero(cDate.substring(6)));
        int startTime = AntiAddictionKit.getFCMConfig().getStrictStartTime(); //默认 21:00:00
        int endTime = AntiAddictionKit.getFCMConfig().getStrictEndTime(); //默认 20:00:00
        int currentTime = currentHour * 60 * 60 + currentMin * 60 + currentSec;
        if (startTime > endTime) {
            //限制时间段将跨日
            if (currentTime <= startTime && currentTime >= endTime
                    && currentTime != startTime && currentTime != endTime) {
                //还未到上线限制，剩余登录到上限时间
                int leftSecond = startTime - currentTime;
                return leftSecond;
            } else {
                return 0; // 已在限制时间内，无剩余登录时间。
            }
        } else {
            //限制时间段不跨日
            if ((currentTime > startTime && currentTime < endTime)
                    || (currentTime == startTime)
                    || currentTime == endTime
                    ) {
                return 0; // 已在限制时间内，无剩余登录时间。
            } else {
                // For a window inside one day, e.g. 3600 to 7200, a time of 03:00:00 (10800) is
                // past it, so the count runs to the next day's start: 86400 − 10800 + 3600 =
                // 79200.
                if (currentTime < startTime) {
                    //还未到上线限制时间
                    int leftSecond = startTime - currentTime;
                    return leftSecond;
                } else {
                    //已经过了需要限制的时间
                    int leftSecond = 24 * 60 * 60 - currentTime + startTime;
                    return leftSecond;
                }

            }
        }
    }

    public static int getTimeToStrict() {
        BPUserInfo.getInstance();
        return 3600;
    }


    /**
     * Strips one leading zero from a field, so "08" becomes "8" and "00" becomes "0"; null or
     * single characters pass through.
     */
    private static String dripZero(String input) {
        String result;
        if (input == null || input.length() <= 1)
            result = input;
        else {
            result = input.startsWith("0") ? input.substring(1) : input;
        }
        return result;
    }


    /**
     * 判断登录时间是否在合法时间
     *
     * @return true :登录时间合法(仅限周日，周六，周五，法定节假日20:00-21:00之间） <br>    false:不合法。
     */
    public static boolean isInLegalTime(long currTime) {
        boolean result = false;

        boolean isCheckHoliday = AntiAddictionKit.getFCMConfig().getIsCheckHoliday();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currTime * 1000);
        // With holiday checking off, every day goes on to the hour test; with it on, only Friday,
        // Saturday, Sunday or a day BPUserInfo marks as a holiday do, and any other day stays
        // false.
        if ((!isCheckHoliday) ||
                (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ||
                        c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                        c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ||
                        BPUserInfo.getInstance().isHoliday())
                ) {
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);

            int legalSecondTime = hour * 60 * 60 + minute * 60 + second;//登录时间当天的秒数
            Log.d("joe", "login time ====>> " + hour + ":" + minute + ":" + second + "  " + legalSecondTime);

            int limitStartTime = AntiAddictionKit.getFCMConfig().getStrictStartTime();
            int limitEndTime = AntiAddictionKit.getFCMConfig().getStrictEndTime();
            Log.d("joe", "strict startTime ====>> "+limitStartTime+"  strict endTime ====>>"+limitEndTime);
            // With the defaults, allowed time is strictly between 72000 and 75600, so Saturday
            // 20:30:00 passes while 20:00:00 and 21:00:00 do not. For a window within one day,
            // only times outside it pass, and both ends count as inside.
            if (limitStartTime > limitEndTime) {
                //限制时间段将跨日
                if (legalSecondTime > limitEndTime && legalSecondTime < limitStartTime) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                //限制时间段不跨日
                if (legalSecondTime >= limitStartTime && legalSecondTime <= limitEndTime) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }
}
