/*
 * Reads and writes the SDK's settings in one private SharedPreferences file named
 * BPApplication.packName. The Context-taking accessors open it through the caller's context, while
 * the setPref and getPref overloads go through BPApplication.getInstance(), so that instance must
 * exist before they are called. Both routes reach the same file, so a value stored one way is
 * visible the other way. Every write uses commit, which saves on the calling thread and whose
 * result is ignored. Login and payment switches are stored as strings and count as on only when
 * the text is exactly "true".
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bp.sdkplatform.application.BPApplication;

/**
 * sharepreferences工具类，SDK存储的一些状态值使用PREFUtil类存储
 */
public class PrefUtil {
    // 微信Openid
    public static final String WXOPENID = "wx_open_id";
    // 新浪微博Openid
    public static final String SINAOPENID = "sina_open_id";
    // QQOpenid
    public static final String QQOPENID = "qq_open_id";
    // TAP Openid
    public static final String TAPOPENID = "tap_open_id";
    // 网站地址
    public static final String WEBSITE = "website";
    // 客服电话
    private static final String phone = "phone";
    /**
     * The customer-service phone accessors below read and write the private "phone" key, not this
     * one, so getKey with KEFUPHONE does not see what setCsPhone stored.
     */
    public static final String KEFUPHONE = "kefu_phone";
    // 客服QQ
    public static final String KEFUQQ = "kefu_qq";
    // 社区地址
    public static final String COMMUNITYURL = "community_url";
    // 是否第三方登录
    private static final String ISTHIRD = "isloginthird";
    // 当前的发布状态
    public static final String STATUS = "status";
    // 当前版本号
    public static final String GAMEVERSION = "gameVersion";
    // 当前的系统语言
    public static final String LANGUAGE = "language";
    // 是否可升级 -1 不可 0可
    public static final String UPDATEABLE = "updateable";
    // 是否记住过用户账号
    private static final String AUTO = "auto";
    // 是否记住第三方账号密码 1 qq 2 新浪
    private static final String AUTOLOGIGTHIRD = "auto_login_third";
    // 第三方自动登录方式 qq
    private static final int AUTO_LOGIN_THIRD_BY_QQ = 1;
    // 第三方自动登录方式 新浪
    private static final int AUTO_LOGIN_THIRD_BY_SINA = 2;

    // 导航栏
    // 导航栏--社区
    public static final String bbs = "nav_bbs";
    // 导航栏--我的
    public static final String me = "nav_me";
    // 导航栏--消息
    public static final String msg = "nav_msg";
    // 导航栏--公告
    public static final String raiders = "nav_raiders";
    // 导航栏--客服
    public static final String customerService = "nav_customer_service";
    // 上次登录的游客账号
    public static final String GUESTACCOUNT = "guest_account";

    public static final String changeAccountUrl = "changeAccountUrl";

    public static final String ONLINESTATUS = "status_online";
    public static final String TESTSTATUS = "status_test";

    // 是否支持qq登录
    public static final String LOGINQQ = "login_qq";
    // 是否支持微信登录
    public static final String LOGINWX = "login_wx";
    // 是否支持微博登录
    public static final String LOGINWEIBO = "login_weibo";
    // 是否支持TAPTAP登录
    public static final String LOGINTAP = "login_tap";


    // 是否支持paypay支付
    public static final String PAYPAL = "pay_paypal";
    // 是否支持aiba支付
    public static final String IABPAY = "pay_aibpay";

    //记住SDK日常账号登录方式
    public static final String LOGINNORMAL = "login_normal";
    public static final String LOGINEMAIL = "login_email";
    public static final String LOGINPHONE = "login_phone";
    public static final String LOGINGUEST = "login_guest";

    //是否支持支付宝支付
    public static final String ALIPAY = "pay_alipay";
    //等级礼包卡券的张数
    public static final String VOUCHERNUM = "voucher_num";

    //是否弹出绑定手机提示对话框
    public static final String ISSHOWBINDPHONEWINDOW = "show_bindphone";

    //用户选择的语言
    public static final String LANGUAGESIMPLECHINESE = "language_simple_chinese";

    //用户选择的语言
    public static final String LANGUAGEENGLISH = "language_english";


    /**
     * 设置上次登录的游客id
     *
     * @param context
     * @param guestAccount
     */
    public static void setGuestAccount(Context context, String guestAccount) {
        // Passing null to putString removes the entry, so getGusetAccount then returns its default
        // again.
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        spf.edit().putString(GUESTACCOUNT, guestAccount).commit();
    }

    /**
     * 获取上次登录的游客id
     *
     * @param context
     * @return
     */
    public static String getGusetAccount(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // This default is returned when no guest account was ever saved, or after the entry was
        // removed.
        return spf.getString(GUESTACCOUNT, "ty_guest_account");

    }

    /**
     * 是否支持QQ登陆
     *
     * @param context
     * @return
     */
    public static boolean isLoginByQQ(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Defaults to enabled, so QQ login stays on until a setter stores something else. "false",
        // "" and "TRUE" all read as off.
        String s = spf.getString(LOGINQQ, "true");
        return "true".equals(s);
    }

    /**
     * 是否支持QQ登陆
     *
     * @param context
     */
    public static void setLoginByQQ(Context context, String isSupport) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Takes a string, not a boolean, and only the exact text "true" turns the switch on. Null
        // removes the entry, so the enabled default applies again.
        spf.edit().putString(LOGINQQ, isSupport).commit();

    }

    /**
     * 是否支持WEIBO登陆
     *
     * @param context
     * @return
     */
    public static boolean isLoginByWEIBO(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        String s = spf.getString(LOGINWEIBO, "true");
        // Follows the same rule as the QQ switch: a missing entry means on, and anything other
        // than "true" means off.
        return "true".equals(s);
    }

    /**
     * 是否WEIBO登陆
     *
     * @param context
     */
    public static void setLoginByWEIBO(Context context, String isSupport) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Storing null removes the entry, which reads as enabled again.
        spf.edit().putString(LOGINWEIBO, isSupport).commit();

    }

    /**
     * 是否支持wx登陆
     *
     * @param context
     */
    public static void setLoginByWx(Context context, String isSupport) {

        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        spf.edit().putString(LOGINWX, isSupport).commit();

    }

    /**
     * 是否支持wx登陆
     *
     * @param context
     * @return
     */
    public static boolean isLoginByWx(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Enabled by default, like the QQ and Weibo switches.
        String s = spf.getString(LOGINWX, "true");
        return "true".equals(s);

    }

    /**
     * 是否支持tap登陆
     *
     * @param context
     */
    public static void setLoginByTap(Context context, String isSupport) {

        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Storing null removes the entry, which reads as enabled again.
        spf.edit().putString(LOGINTAP, isSupport).commit();

    }

    /**
     * 是否支持tap登陆
     *
     * @param context
     * @return
     */
    public static boolean isLoginByTap(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Enabled by default, and only the exact text "true" counts as on.
        String s = spf.getString(LOGINTAP, "true");
        return "true".equals(s);

    }


    /**
     * 是否支持paypal支付
     *
     * @param context
     * @return
     */
    public static boolean isPayByPal(Context context) {


        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        String s = spf.getString(PAYPAL, "true");
        // PayPal counts as available until a different string is saved.
        return "true".equals(s);

    }

    /**
     * 是否支持PAYPAL支付
     *
     * @param context
     */
    public static void setPayByPal(Context context, String isSupport) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // As with the login switches, pass "true" or "false" as text.
        spf.edit().putString(PAYPAL, isSupport).commit();

    }


    /**
     * 是否支持ALIPAY支付
     *
     * @param context
     * @return
     */
    public static boolean isPayByAliPal(Context context) {


        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        String s = spf.getString(ALIPAY, "true");
        // Alipay likewise defaults to available.
        return "true".equals(s);

    }

    /**
     * 是否支持ALIPAY支付
     *
     * @param context
     */
    public static void setPayByAliPal(Context context, String isSupport) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        spf.edit().putString(ALIPAY, isSupport).commit();

    }


    /**
     * 是否支持IABPAY支付
     *
     * @param context
     * @return
     */
    public static boolean isPayByIab(Context context) {


        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Unlike the other payment switches, this one defaults to "false", so it stays off until
        // "true" is stored.
        String s = spf.getString(IABPAY, "false");
        return "true".equals(s);

    }

    /**
     * 是否支持IABPAY支付
     *
     * @param context
     */
    public static void setPayByIab(Context context, String isSupport) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Store "true" here to turn this payment on, because its default is off.
        spf.edit().putString(IABPAY, isSupport).commit();

    }

    /**
     * 是否显示绑定手机对话框
     *
     * @param context
     * @param isShown
     */
    public static void setShowBindPhone(Context context, boolean isShown) {

        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Stored as a real boolean, unlike the string switches above, so reading this key through
        // getKey or the String getPref throws ClassCastException.
        spf.edit().putBoolean(ISSHOWBINDPHONEWINDOW, isShown).commit();

    }

    /**
     * 是否显示绑定手机对话框
     *
     * @param context
     * @return
     */
    public static boolean isShowBindPhone(Context context) {


        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Defaults to true, so the bind-phone prompt stays wanted until false is saved.
        boolean b = spf.getBoolean(ISSHOWBINDPHONEWINDOW, true);
        return b;
    }

    /**
     * 设置当前的系统语言
     *
     * @param context
     * @param language
     */
    public static void setLanguage(Context context, int language) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        spf.edit().putInt(LANGUAGE, language).commit();
    }

    /**
     * 获取当前的系统语言
     *
     * @param context
     * @return
     */
    public static int getLanguage(Context context) {

        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Returns 1 when no language has been saved.
        return spf.getInt(LANGUAGE, 1);
    }

    /**
     * 设置当前的发布状态
     *
     * @param context
     * @param status
     */
    public static void setStatus(Context context, int status) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        spf.edit().putInt(STATUS, status).commit();
    }

    /**
     * 获取游戏当前的发布状态
     *
     * @param context
     * @return
     */
    public static int getStatus(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Returns 1 when no status has been saved.
        return spf.getInt(STATUS, 1);

    }

    /**
     * 设置当前游戏的版本号
     *
     * @param context
     * @param gameVersion
     */
    public static void setGameVersion(Context context, String gameVersion) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Storing null removes the entry, and getGameVersion then falls back to "0.0.0".
        spf.edit().putString(GAMEVERSION, gameVersion).commit();
    }

    /**
     * 获取上次存储下来的游戏版本
     *
     * @param context
     * @return
     */
    public static String getGameVersion(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Returns "0.0.0" when no version was stored, for example on first run.
        return spf.getString(GAMEVERSION, "0.0.0");
    }

    /**
     * 设置社区地址
     *
     * @param context
     * @param community
     */
    public static void setCommunityUrl(Context context, String community) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        spf.edit().putString(COMMUNITYURL, community).commit();
    }

    /**
     * 获取社区地址
     *
     * @param context
     * @return
     */
    public static String getCommunityUrl(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // An empty string means no community address has been stored.
        return spf.getString(COMMUNITYURL, "");
    }

    /**
     * 设置游戏是否可更新
     *
     * @param context
     * @param updateuable -1 不可更新 0可更新
     */
    public static void setUpdateable(Context context, int updateuable) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        spf.edit().putInt(UPDATEABLE, updateuable).commit();
    }

    /**
     * 获取游戏是否可更新 -1不可更新 0可更新
     *
     * @param context
     * @return
     */
    public static int getUpdateable(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Defaults to -1, which the comment above defines as not updatable, so updating stays off
        // until 0 is saved.
        return spf.getInt(UPDATEABLE, -1);
    }

    /**
     * 获取记住密码开关
     *
     * @param context
     * @return
     */
    public static boolean isAutoLogin(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Only the exact string "true" enables auto login. A missing entry and the empty string
        // written by setAutoFalse both read as off.
        String s = spf.getString(AUTO, "");

        return "true".equals(s);
    }

    /**
     * 设置记住密码开关关
     *
     * @param context
     */
    public static void setAutoFalse(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Writes an empty string instead of removing the key; isAutoLogin treats both cases the
        // same.
        spf.edit().putString(AUTO, "").commit();
    }

    /**
     * 设置记住密码开关开
     *
     * @param context
     */
    public static void setAutoTrue(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        spf.edit().putString(AUTO, "true").commit();
    }

    // 获取Key对应是值
    public static String getKey(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Any key can be read here, but only as a string. A key stored with putInt or putBoolean,
        // such as STATUS or ISSHOWBINDPHONEWINDOW, makes getString throw ClassCastException. A
        // missing key gives "".
        return spf.getString(key, "");
    }

    public static boolean getIsLoginThird(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // The encoding is inverted: 0 means true and any other number means false. Because the
        // default is 0, this returns true when nothing was saved.
        int ret = spf.getInt(ISTHIRD, 0);
        if (ret == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void setIsLoginThird(Context context, boolean b) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // setIsLoginThird(true) stores 0 and setIsLoginThird(false) stores 1, which matches the
        // reader above.
        int ret = 1;
        if (b) {
            ret = 0;
        } else {
            ret = 1;
        }
        spf.edit().putInt(ISTHIRD, ret).commit();
    }

    public static void setAutoLoginThird(Context context, int thirdLoginBy) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Per the constants above, 1 means QQ and 2 means Sina; callers pass the raw number.
        spf.edit().putInt(AUTOLOGIGTHIRD, thirdLoginBy).commit();

    }

    public static int getAutoLoginThird(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved, which matches neither QQ nor Sina.
        return spf.getInt(AUTOLOGIGTHIRD, 0);
    }

    public static void setCsQq(Context context, String value) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        spf.edit().putString(KEFUQQ, value).commit();
    }

    public static String getCsQq(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Returns an empty string when no QQ number was stored.
        return spf.getString(KEFUQQ, "");
    }

    public static void setCsPhone(Context context, String value) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Uses the private "phone" key, which getCsPhone reads back.
        spf.edit().putString(phone, value).commit();
    }

    public static String getCsPhone(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        return spf.getString(phone, "");
    }

    public final static void setWebsite(Context context, String value) {

        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        spf.edit().putString(WEBSITE, value).commit();
    }

    public static String getWebsite(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Returns an empty string when no website was stored.
        return spf.getString(WEBSITE, "");
    }

    public static void setQQOpenId(Context context, String QQOpenId) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Storing null removes the saved ID, after which the getter returns "".
        spf.edit().putString(QQOPENID, QQOpenId).commit();
    }

    public static String getQQOpenId(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Each open-ID getter returns "" when that platform's ID was never saved.
        return spf.getString(QQOPENID, "");
    }

    public static void setSinaOpenId(Context context, String SinaOpenId) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        spf.edit().putString(SINAOPENID, SinaOpenId).commit();
    }

    public static String getSinaOpenId(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        return spf.getString(SINAOPENID, "");
    }

    public static void setWXOpenId(Context context, String wxOpenId) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        spf.edit().putString(WXOPENID, wxOpenId).commit();
    }

    public static String getWXOpenId(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        return spf.getString(WXOPENID, "");
    }

    public static void setTAPOpenId(Context context, String tapOpenId) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        spf.edit().putString(TAPOPENID, tapOpenId).commit();
    }

    public static String getTAPOpenId(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        return spf.getString(TAPOPENID, "");
    }


    /**
     * 保存导航栏每一项是否隐藏
     *
     * @param context
     * @param name
     * @param value
     */
    public static void setNavKey(Context context, String name, int value) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // The caller chooses the key, for example the nav keys bbs or me above. getNavIsOpen
        // treats a stored -1 as hidden.
        editor.putInt(name, value).commit();
    }

    /**
     * 判断navKey对应的值是否为-1
     *
     * @param context
     * @param key
     */
    public static boolean getNavIsOpen(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        // Only -1 counts as hidden. A missing key gives 1, and values such as 0 or 2 also read as
        // open.
        int i = spf.getInt(key, 1);
        boolean b = false;
        if (i == -1) {
            b = false;
        } else {
            b = true;
        }
        return b;
    }


    /**
     * 保存配置信息
     *
     * @param key   键
     * @param value 值
     */
    public static void setPref(String key, String value) {

        // Goes through the application singleton instead of a caller context but opens the same
        // file, so getKey(context, key) sees a string stored here.
        SharedPreferences spf = BPApplication.getInstance().getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, value).commit();
    }

    /**
     * 保存配置信息
     *
     * @param key   键
     * @param value 值
     */
    public static void setPref(String key, boolean value) {
        SharedPreferences spf = BPApplication.getInstance().getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(key, value).commit();
    }

    /**
     * 保存配置信息
     *
     * @param key   键
     * @param value 值
     */
    public static void setPref(String key, int value) {
        SharedPreferences spf = BPApplication.getInstance().getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(key, value).commit();
    }


    /**
     * 保存配置信息
     *
     * @param key   键
     * @param value 值
     */
    public static void setPref(String key, float value) {
        SharedPreferences spf = BPApplication.getInstance().getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putFloat(key, value).commit();
    }


    /**
     * 获取配置信息
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public static String getPref(String key, String defValue) {

        SharedPreferences spf = BPApplication.getInstance().getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // Returns defValue only when the key is missing. A key holding another type throws
        // ClassCastException instead of returning the default.
        return spf.getString(key, defValue);
    }

    /**
     * 获取配置信息
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public static boolean getPref(String key, boolean defValue) {
        SharedPreferences spf = BPApplication.getInstance().getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        return spf.getBoolean(key, defValue);
    }

    /**
     * 获取配置信息
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public static int getPref(String key, int defValue) {
        SharedPreferences spf = BPApplication.getInstance().getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // An int stored by setStatus, setLanguage or setNavKey can be read here with the same key.
        return spf.getInt(key, defValue);
    }

    /**
     * 获取配置信息
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public static float getPref(String key, float defValue) {
        SharedPreferences spf = BPApplication.getInstance().getSharedPreferences(BPApplication.packName,
                Context.MODE_PRIVATE);

        // A key saved with the int overload is not converted, so reading it as a float throws
        // ClassCastException.
        return spf.getFloat(key, defValue);
    }

}
