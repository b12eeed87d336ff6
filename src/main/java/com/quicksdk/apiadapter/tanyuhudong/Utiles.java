/*
 * Static, stateless helpers for the adapters. They cover string-to-number parsing with a fallback,
 * money formatting either as given or scaled by 100, formatting of second-based timestamps, and
 * filling blank GameRoleInfo fields. The parse and date helpers catch exceptions and return a
 * default. The money helpers let BigDecimal's exceptions through, for example
 * NumberFormatException for NaN or infinite input.
 */
package com.quicksdk.apiadapter.tanyuhudong;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utiles {
    private static final String TAG = ActivityAdapter.tag;


    /**
     * Long.valueOf throws for null, empty, non-numeric or out-of-range text. Any of these is
     * logged and defaultValue is returned, e.g. ("42", 0) gives 42 and ("4.2", 0) gives 0.
     */
    public static long stringToLong(String longString, long defaultValue) {
        long longdata = defaultValue;
        try {
            longdata = Long.valueOf(longString);
        }catch (Exception e){
            Log.d(TAG, "stringToLong: "+e.toString());
        }
        return longdata;
    }

    /**
     * Same fallback rule for int: ("2147483648", -1) overflows int and returns -1.
     */
    public static int stringToInt(String intString, int defaultValue) {
        int intdata = defaultValue;
        try {
            intdata = Integer.valueOf(intString);
        }catch (Exception e){
            Log.d(TAG, "stringToLong: "+e.toString());
        }
        return intdata;
    }

    public static String dealMoneyToFen(double money) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays exactly 0.1 rather than
        // its binary approximation. Times 100 that gives 10.0, formatted as "10.00"; the decimal
        // separator follows the default locale.
        BigDecimal bigDecimalAmount = BigDecimal.valueOf(money);
        bigDecimalAmount = bigDecimalAmount.multiply(new BigDecimal(100));
        // DecimalFormat rounds HALF_EVEN, so 0.00125 becomes 0.125 and formats as "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String money2 = decimalFormat.format(bigDecimalAmount);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + money2);
        return money2;
    }


    public static int dealMoneyToFenWithInteger(double money) {
        BigDecimal bigDecimalAmount = BigDecimal.valueOf(money);
        BigDecimal bigDecimalAmount2 = bigDecimalAmount.multiply(new BigDecimal(100));
        // intValue drops the fraction toward zero, so 12.345 becomes 1234.500 and then 1234, and
        // -0.019 becomes -1.900 and then -1. Values beyond int range keep only the low 32 bits.
        int money3 = bigDecimalAmount2.intValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + money3);
        return money3;
    }


    public static String dealMoney(double money) {
        BigDecimal bigDecimalAmount = BigDecimal.valueOf(money);
        // Formats the amount without scaling: 6 gives "6.00", and 6.005 gives "6.00" under
        // HALF_EVEN rounding.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String money2 = decimalFormat.format(bigDecimalAmount);
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + money2);
        return money2;
    }

    public static int dealMoneyWithInteger(double money) {
        BigDecimal bigDecimalAmount = BigDecimal.valueOf(money);
        // Truncates toward zero without scaling, so 6.99 gives 6.
        int money2 = bigDecimalAmount.intValue();
        Log.d(TAG, "pay: orderInfo.getAmount() == " + money);
        Log.d(TAG, "pay: money == " + money2);
        return money2;
    }

    public static String dateUtils(String timestamp) {
        String time = "";
        try {
            long todayTimestampLong = Long.parseLong(timestamp);
            // The input is read as seconds and multiplied by 1000 because Date takes milliseconds.
            // The text is formatted in the device's default time zone.
            Date todayDate = new Date(todayTimestampLong * 1000);
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sfd.format(todayDate);
            Log.d(TAG, "dateUtils: time == " + time);
            return time;
        }catch (Exception e){
            Log.e(TAG, "dateUtils: "+e.toString() );
            return time;
        }
    }



    //检测GameRoleInfo参数，为空的字段填入默认值
    public static GameRoleInfo checkRoleInfo(GameRoleInfo gameRolenInfo,String message) {
        // Mutates and returns the same object. gameRolenInfo must be non-null, since the first
        // getter call would throw otherwise. A field counts as blank when TextUtils.isEmpty is
        // true, that is null or zero length.
        Log.d(TAG, "checkRoleInfo: ");
        if (TextUtils.isEmpty(gameRolenInfo.getServerID())){
            Log.e(TAG, "checkRoleInfo: getServerID is "+gameRolenInfo.getServerID() );
            gameRolenInfo.setServerID(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getServerName())){
            Log.e(TAG, "checkRoleInfo: getServerName is "+gameRolenInfo.getServerName());
            gameRolenInfo.setServerName(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getGameRoleName())){
            Log.e(TAG, "checkRoleInfo: getGameRoleName is "+gameRolenInfo.getGameRoleName() );
            gameRolenInfo.setGameRoleName(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getGameRoleID())){
            Log.e(TAG, "checkRoleInfo: getGameRoleID is "+gameRolenInfo.getGameRoleID() );
            gameRolenInfo.setGameRoleID(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getGameBalance())){
            Log.e(TAG, "checkRoleInfo: getGameBalance is "+gameRolenInfo.getGameBalance() );
            gameRolenInfo.setGameBalance(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getVipLevel())){
            Log.e(TAG, "checkRoleInfo: getVipLevel is "+gameRolenInfo.getVipLevel() );
            gameRolenInfo.setVipLevel(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getGameRoleLevel())){
            Log.e(TAG, "checkRoleInfo: getGameRoleLevel is "+gameRolenInfo.getGameRoleLevel() );
            gameRolenInfo.setGameUserLevel(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getPartyName())){
            Log.e(TAG, "checkRoleInfo: getPartyName is "+gameRolenInfo.getPartyName() );
            gameRolenInfo.setPartyName(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getRoleCreateTime())){
            Log.e(TAG, "checkRoleInfo: getRoleCreateTime is "+gameRolenInfo.getRoleCreateTime() );
            gameRolenInfo.setRoleCreateTime(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getPartyId())){
            Log.e(TAG, "checkRoleInfo: getPartyId is "+gameRolenInfo.getPartyId() );
            gameRolenInfo.setPartyId(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getGameRoleGender())){
            Log.e(TAG, "checkRoleInfo: getGameRoleGender is "+gameRolenInfo.getGameRoleGender() );
            gameRolenInfo.setGameRoleGender(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getGameRolePower())){
            Log.e(TAG, "checkRoleInfo: getGameRolePower is "+gameRolenInfo.getGameRolePower() );
            gameRolenInfo.setGameRolePower(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getPartyRoleId())){
            Log.e(TAG, "checkRoleInfo: getPartyRoleId is "+gameRolenInfo.getPartyRoleId() );
            gameRolenInfo.setPartyRoleId(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getPartyRoleName())){
            Log.e(TAG, "checkRoleInfo: RoleCreateTime is "+gameRolenInfo.getPartyRoleName() );
            gameRolenInfo.setPartyRoleName(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getProfession())){
            Log.e(TAG, "checkRoleInfo: getProfession is "+gameRolenInfo.getProfession() );
            gameRolenInfo.setProfession(message);
        }
        if (TextUtils.isEmpty(gameRolenInfo.getProfessionId())){
            Log.e(TAG, "checkRoleInfo: getProfessionId is "+gameRolenInfo.getProfessionId() );
            gameRolenInfo.setProfessionId(message);
        }
        // Unlike the other fields, a blank friend list gets the empty JSON object text "{}" rather
        // than message.
        if (TextUtils.isEmpty(gameRolenInfo.getFriendlist())) {
            Log.e(TAG, "checkRoleInfo: getFriendlist is " + gameRolenInfo.getFriendlist());
            gameRolenInfo.setFriendlist("{}");
        }
        return gameRolenInfo;
    }
}
