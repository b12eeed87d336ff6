/*
 * Converts birth-date strings into an age or a constellation name, and formats Unix timestamps in
 * seconds for display. The constellation lookup uses two parallel twelve-entry arrays indexed by
 * zero-based month. The timestamp formatters multiply seconds by 1000 and format in the default
 * time zone, and strToDateFormat picks among them by comparing the timestamp's date with today.
 */
package com.bp.sdkplatform.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static final String[] constellationArr = { "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座" };
    /**
     * Entry i is the day in month i (0 = January) on which constellationArr[i] begins. Earlier
     * days of that month belong to index i-1, and January wraps to index 11.
     */
    public final static int[] constellationEdgeDay = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };

    /**
     * <pre>
     * 根据日期计算年龄
     * </pre>
     *
     * @param strDate
     * @return
     */
    public static String string2Age(String strDate) {
        // Empty input gives the default "18". Only the year segment is used, so a birthday in the
        // year 2000 gives the current year minus 2000 even if the birthday has not yet passed.
        if ("".equals(strDate)) {
            return "18";
        }
        String str[] = strDate.split("-");
        int y = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(str[0]);
        return y + "";
    }

    /**
     * 根据日期确定星座
     * 
     * @param strDate
     * @return
     */
    public static String date2Constellation(String strDate) {
        if ("".equals(strDate)) {
            return constellationArr[11];
        }
        String str[] = strDate.split("-");
        Calendar time = Calendar.getInstance();
        // The string's month is 1-based and Calendar months are 0-based, hence the minus one; the
        // time of day stays at the current time.
        time.set(Integer.parseInt(str[0]), Integer.parseInt(str[1]) - 1, Integer.parseInt(str[2]));
        return date2Constellation(time);
    }

    /**
     * 根据日期确定星座
     * 
     * @param time
     * @return
     */
    public static String date2Constellation(Calendar time) {
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DAY_OF_MONTH);
        // For example, March 10 is month 2 with edge 21, and 10 < 21 moves it to index 1. January
        // 5 moves to -1 and falls through to index 11.
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        if (month >= 0) {
            return constellationArr[month];
        }
        return constellationArr[11];
    }

    /**
     * 
     * @param str
     *            时间戳
     * @return 时间
     */
    public static String strToDateFormat(String str) {
        String timeformat = "";
        if (str == null || "".equals(str)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The timestamp's own date is recovered through the yyyy-MM-dd form and split back into
        // numbers.
        String[] d = strToDateshotYear(str).split("-");
        int year = Integer.parseInt(d[0]);
        int month = Integer.parseInt(d[1]);
        int day = Integer.parseInt(d[2]);
        // Same year but a different month, or a future year, falls to the month-day form. Within
        // the current month, a day later than today matches no branch and returns "". For example,
        // if today is the 15th, a timestamp on the 13th gives the day-before-yesterday label, two
        // spaces, then HH:mm.
        if (currentYear - year > 0) {// 早于今年显示年月日
            timeformat = strToDateshotYear(str);
        } else if (currentYear - year == 0 && currentMonth - month == 0) {
            if (2 < currentDay - day) {// 大于两天显示
                timeformat = strToDateshotMonth(str);
            } else if (2 == currentDay - day) {// 显示前天
                timeformat = "前天" + "  " + strToDateLongHour(str);
            } else if (1 == currentDay - day) {// 显示昨天
                timeformat = "昨天" + "  " + strToDateLongHour(str);
            } else if (currentDay - day == 0) {// 显示当天
                timeformat = strToDateLongHour(str);
            }
        } else {
            timeformat = strToDateshotMonth(str);
        }
        return timeformat;
    }

    /**
     * @param str
     *            时间戳
     * @return 日期
     */
    public static String strToDateshotYear(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds are scaled to milliseconds, and a non-numeric string throws
        // NumberFormatException. For example, "86400" formats as 1970-01-02 when the default zone
        // is UTC.
        long time = Long.valueOf(str) * 1000;
        Date date = new Date(time);
        String dateStirng = formatter.format(date);
        return dateStirng;
    }

    /**
     * @param str
     *            时间戳
     * @return 月日
     */
    public static String strToDateshotMonth(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        long time = Long.valueOf(str) * 1000;
        Date date = new Date(time);
        String dateStirng = formatter.format(date);
        return dateStirng;
    }

    /**
     * @param str
     *            时间戳
     * @return 24小时制
     */
    public static String strToDateLongHour(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        long time = Long.valueOf(str) * 1000;
        Date date = new Date(time);
        String dateStirng = formatter.format(date);
        return dateStirng;
    }
}
