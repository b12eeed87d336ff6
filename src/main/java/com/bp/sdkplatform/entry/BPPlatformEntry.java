/*
 * Acts as the single facade a game calls for the SDK: startup, login and logout, real-name auth,
 * payment, platform screens, the floating ball, sharing, and getters for user data. Most methods
 * either delegate to static helpers such as BPLoginUtil, BPUserInfo, BPHttpAction and
 * TYPendantUtil, or start a platform Activity through an Intent that carries an id or tag extra.
 * Shared state lives in two places. Listeners, orientation, the auth dialog and the auto-start
 * flag are static fields here. Channel, game version, device id and login data sit in the
 * BPUserInfo singleton. BPSDKInit fills those BPUserInfo values and starts the update check, and
 * the getters later read them back.
 */
package com.bp.sdkplatform.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.bp.sdkplatform.activity.BPDynActivity;
import com.bp.sdkplatform.activity.BPIabPayActivity;
import com.bp.sdkplatform.activity.BPPayActivity;
import com.bp.sdkplatform.activity.BPPlatformActivity;
import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.activity.TYGuestAuthDialog;
import com.bp.sdkplatform.billing.BPBillingManager;
import com.bp.sdkplatform.callPackBeans.BPRechargeCallBack;
import com.bp.sdkplatform.chat.BPChatParams;
import com.bp.sdkplatform.chat.BPMusicController;
import com.bp.sdkplatform.chat.TYChatActivity;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.download.BPAppUpdataAsyncTask;
import com.bp.sdkplatform.fcm.AntiAddictionKit;
import com.bp.sdkplatform.fcm.FCMLimitTip;
import com.bp.sdkplatform.fcm.TYCheckPayCallback;
import com.bp.sdkplatform.listener.BPInitDidFinishListener;
import com.bp.sdkplatform.listener.BPLoginListener;
import com.bp.sdkplatform.listener.BPLogoutListener;
import com.bp.sdkplatform.listener.BPPlatformExitListener;
import com.bp.sdkplatform.listener.TYRealNameAuthListener;
import com.bp.sdkplatform.payplatform.BPOrderInfo;
import com.bp.sdkplatform.share.TYShareInfo;
import com.bp.sdkplatform.util.BPCallBackUtil;
import com.bp.sdkplatform.util.BPCheck;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPMemoryUtil;
import com.bp.sdkplatform.util.BPRoleHelper;
import com.bp.sdkplatform.util.BPRoleInfo;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.TYAccManagerUtil;
import com.bp.sdkplatform.util.UUIDFactory;
import com.bp.sdkplatform.util.WXAPI;
import com.bp.sdkplatform.view.BpBindPhoneDialog;
import com.bp.sdkplatform.view.BpPhoneVerifyListener;
import com.sdk.util.DES;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台接口入口
 *
 */
public class BPPlatformEntry {

    // 初始化的结果
    public static final int SDK_INIT_SUCCESSED = 0; // 使用初始化成功
    /**
     * Passed to the init listener. BPSDKInit sends it directly when no network is found. Otherwise
     * that method hands the listener to BPAppUpdataAsyncTask.
     */
    public static final int SDK_INIT_FAIL = 1; // 使用初始化失败
    // 屏幕方向
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0; // 横屏
    /**
     * The value that BPSetScreenOrientation stores and initScreenOrientation reads.
     * mScreenOrientation starts at 1, so portrait applies until a game sets another value.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1; // 竖屏,默认
    /**
     * initScreenOrientation maps any value other than 0 or 1 to sensor rotation, so 2 is only one
     * of many values that produce this behaviour.
     */
    public static final int SCREEN_ORIENTATION_AUTO = 2; // 自由切换

    // 登录的结果
    public static final int LOGIN_SUCCESSED = 0; // 登录成功
    public static final int LOGIN_FAIL = 1; // 登录界面关闭

    // 注销的区分 平台内注销后自动给回调 手动点切换账号 也走注销流程
    public static final int LOGOUT_BY_DEFAULT = 0; // 手动切换账号
    /**
     * BPLogout passes LOGOUT_BY_DEFAULT to BPLoginUtil.accLogout.
     */
    public static final int LOGOUT_BY_BP = 1;// 平台内注销

    // 实名认证
    public static final int AUTH_SUCCESSED = 0; // 实名认证成功
    public static final int AUTH_FAIL = 1; // 实名认证失败
    public static final int AUTH_CANCEL = 2; // 取消实名认证

    public static final int BP_LANG_CHINESE = 1; // 中文 默认
    public static final int BP_LANG_ENGLISH = 2; // English

    /**
     * The WeChat payment flag and order id are instance fields with plain getters and setters.
     * Callers reach them through getInstance, so in practice they act as process-wide state.
     */
    private boolean isWechatPaying = false;
    private String wechatOrderId = null;

    /**
     * Kept across calls so that showRealNameRegistration reuses one dialog. It is cleared only by
     * dismissRealNameRegistration.
     */
    private static TYGuestAuthDialog mGuestAuthDialog = null;
    private static int mScreenOrientation = 1; // 设置横竖屏 0为横屏 1为竖屏

    /**
     * Read by init(). While either array is still null, init returns without writing any
     * preference.
     */
    private int tyLoginMode[]; // 配置支持的登录模式
    private int tyPayMode[]; // 配置支持的支付方式
    private int tyLanguage; // 默认中文

    /**
     * Written both by BPSDKInit(Context, listener) and by BPSetOnSDKInitListener. Whichever call
     * runs later wins.
     */
    private static BPInitDidFinishListener mInitDidFinishListener; // 存放初始化回调方法
    /**
     * Stored by BPSetOnLogoutListener and handed out by BPGetLogoutListener.
     */
    private static BPLogoutListener mLogoutListener; // 存放注销回调方法
    /**
     * Read only by BPDoExit. If no listener is set, an exit request does nothing.
     */
    private static BPPlatformExitListener mExitListener; // 存放sdk退出回调
    private String channelName; // 渠道名

    /**
     * Created lazily by getInstance.
     */
    private static BPPlatformEntry mBPEnterPlatform = null;

    /**
     * Overwritten by every call to BPFlagInitInLaunchActivity. A later call whose Intent lacks
     * openType resets it to false.
     */
    private static boolean mIsAutoStart = false; // 是否从客户端启动游戏

    String version, androidDownload;
    int status;
    private int enforceUpdate;
    BPBillingManager mBillingManager;

    /**
     * 获取单例
     *
     */
    public static BPPlatformEntry getInstance() {
        // No locking is done. The first caller creates the instance and later callers receive the
        // same one.
        if (mBPEnterPlatform == null) {
            mBPEnterPlatform = new BPPlatformEntry();
        }
        return mBPEnterPlatform;
    }

    /**
     * 是否从客户端启动游戏 默认否
     *
     * @param act
     *            启动界面Activity
     */
    public void BPFlagInitInLaunchActivity(Activity act) {
        // Only the exact value "bpsdk" sets the flag. A missing extra gives null, which equals
        // treats as no match, so the flag becomes false.
        String name = act.getIntent().getStringExtra("openType");
        Log.e("bpsdk", "openType = " + name);
        if("bpsdk".equals(name))
            mIsAutoStart = true;
        else
            mIsAutoStart = false;
    }

    /**
     * 是否从客户端启动游戏
     *
     */
    public boolean BPIsAutoStart() {
        return mIsAutoStart;
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：初始化BP平台(传入主activity的上下文)
     */
    public void BPSDKInit(Context context, BPInitDidFinishListener listener) {
        // The Context is cast to Activity to read its launch Intent, so passing a non-Activity
        // Context throws ClassCastException.
        Intent i = ((Activity) context).getIntent();
        String name = i.getStringExtra("username");
        String pwd = i.getStringExtra("password");
        // Both extras are DES-decrypted before being stored in BPUserInfo. If the username decrypt
        // throws, both values are stored as received. If only the password decrypt throws, the
        // username is stored decrypted and the password as received.
        if (name != null && !"".equals(name)) {// 启动时携带了账号密码
            try {
                name = DES.decryptDES(name);
                pwd = DES.decryptDES(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BPUserInfo.getInstance().setIWYAcc(name);
            BPUserInfo.getInstance().setIWYPwd(pwd);
        }
        // The listener is saved before any other work, in the same slot that
        // BPSetOnSDKInitListener writes.
        mInitDidFinishListener = listener;
        // This overload has no channel parameter, so the channel always comes from
        // BPCommonUtil.initChannelId with "10002" passed as the default.
        BPCommonUtil.initChannelId(context, "10002");
        // 获取游戏的版本号
        try {
            // Records the game's versionName from the package manager. On failure it only prints
            // the stack trace, and BPUserInfo keeps whatever version it held before.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            BPUserInfo.getInstance().setGameVersion(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //解析qq appid
        parseQQAppId(context);

        // 获取设备标识
        String mMacAddress = UUIDFactory.id();
        // Uses the same UUIDFactory.id() value that BPGetDeviceId returns, stored in the MAC
        // address field of BPUserInfo.
        System.out.println("======Mac Address:" + mMacAddress);
        BPUserInfo.getInstance().setMacAddress(mMacAddress);

        // With a network, the update task runs with the init listener. Without one, a toast shows
        // and SDK_INIT_FAIL is delivered immediately, so the listener receives the failure from
        // here rather than from the task.
        if (HttpUtil.checkNetWorkStatus(context)) {
            BPAppUpdataAsyncTask task = new BPAppUpdataAsyncTask(
                    context,
                    listener);
            // The task receives an empty String array as its parameters.
            task.execute(new String[0]);
        } else {
            Toast.makeText(context, MResource.findString(context, "bp_public_net_unuse"), Toast.LENGTH_SHORT).show();
            if (listener != null) { // 初始化失败
                listener.callback(SDK_INIT_FAIL);
            }
        }
    }

    /**
     * 方法功能：初始化BP平台SDK，用于client端的初始化(传入主activity的上下文)
     *
     * @param context 上下文对象
     * @param channelId 渠道号
     */
    public void BPSDKInit(Context context, String channelId) {
        // Same Activity cast and credential handling as the other overload. This client-side
        // variant takes a channel id instead of an init listener.
        Intent i = ((Activity) context).getIntent();
        String name = i.getStringExtra("username");
        String pwd = i.getStringExtra("password");

        if (name != null && !"".equals(name)) {// 启动时携带了账号密码
            try {
                name = DES.decryptDES(name);
                pwd = DES.decryptDES(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BPUserInfo.getInstance().setIWYAcc(name);
            BPUserInfo.getInstance().setIWYPwd(pwd);
        }

        // A non-empty channelId is stored exactly as given. Only null or "" falls back to
        // initChannelId with "10002".
        if (BPCheck.isNullOrEmpty(channelId)) {
            BPCommonUtil.initChannelId(context, "10002");

        } else {
            BPUserInfo.getInstance().setChannelId(channelId);

        }

        // 获取游戏的版本号
        try {
            String versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            BPUserInfo.getInstance().setGameVersion(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取设备标识
        String mMacAddress = UUIDFactory.id();
        BPUserInfo.getInstance().setMacAddress(mMacAddress);

        // 解析qq appid
        parseQQAppId(context);

        // 检查游戏版本
        if (HttpUtil.checkNetWorkStatus(context)) {
            // The task receives a null listener, so this path reports no init result to anyone.
            // When there is no network, only a toast is shown.
            BPAppUpdataAsyncTask task = new BPAppUpdataAsyncTask(
                    context,
                    null);// 此处不回调

            task.execute(new String[0]);
        } else {
            Toast.makeText(
                    context,
                    MResource.findString(context,
                            "bp_public_net_unuse"),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the integer meta-data NEWBP_QQ_APPID into BPConstant.QQ_APP_ID as a string, so a
     * value of 101 becomes "101". Bundle.getInt returns 0 when the key is absent or not an int,
     * which stores "0". If the manifest has no meta-data at all, the previous value stays.
     */
    private void parseQQAppId(Context context) {
        try {
            ApplicationInfo applicationInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metadata = applicationInfo.metaData;
            if (metadata == null) {
                return;
            }
            int qq_appid = metadata.getInt("NEWBP_QQ_APPID");
            Log.d("alex", "----->>metadata qq_appid: " + qq_appid);
            BPConstant.QQ_APP_ID = qq_appid + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like parseQQAppId but reads NEWBP_TAPTAP_APPID into BPConstant.TAPTAP_APP_ID, with the
     * same 0 result for a missing key.
     */
    private void parseTAPTAPAppId(Context context) {
        try {
            ApplicationInfo applicationInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metadata = applicationInfo.metaData;
            if (metadata == null) {
                return;
            }
            int taptap_appid = metadata.getInt("NEWBP_TAPTAP_APPID");
            Log.d("alex", "----->>metadata taptap_appid: " + taptap_appid);
            BPConstant.TAPTAP_APP_ID = taptap_appid + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法功能：设置BPSDK渠道号
     *
     * @param context 上下文对象
     * @param channelID 渠道号
     */
    public void setChannelID(Context context, String channelID) {
        // Same fallback rule as BPSDKInit(Context, String): null or "" goes to initChannelId with
        // "10002", and any other value is stored directly.
        if (BPCheck.isNullOrEmpty(channelID)) {
            BPCommonUtil.initChannelId(context, "10002");
        } else {
            BPUserInfo.getInstance().setChannelId(channelID);
        }
    }

    // 根据配置的登录模式和支付方式写入偏好设置；还没有配置时不改动
    public void init(Context context) {
        if (tyLoginMode == null || tyPayMode == null) {
            return;
        }

        // Every flag is reset to the string "false" before the loops run. As a result, a mode that
        // was enabled earlier but is missing from the current array ends up disabled.
        PrefUtil.setLoginByQQ(context, "false");
        PrefUtil.setLoginByWEIBO(context, "false");

        // Login mode 5 enables the QQ flag and 6 enables the Weibo flag. Other codes are ignored,
        // and duplicates just set the same flag again. For example, {1, 5, 5} gives QQ "true" and
        // Weibo "false".
        for (int i = 0; i < tyLoginMode.length; i++) {
            if (tyLoginMode[i] == 5) {
                PrefUtil.setLoginByQQ(context, "true");
            }
            if (tyLoginMode[i] == 6) {
                PrefUtil.setLoginByWEIBO(context, "true");
            }
        }

        PrefUtil.setPayByPal(context, "false");
        PrefUtil.setPayByAliPal(context, "false");
        PrefUtil.setPayByIab(context, "false");

        // Pay mode 1 enables setPayByAliPal, 2 enables setPayByPal and 3 enables setPayByIab. For
        // example, {3} leaves only the Iab flag true, which makes BPAccessPay take its in-app
        // billing branch.
        for (int j = 0; j < tyPayMode.length; j++) {
            if (tyPayMode[j] == 1) {
                PrefUtil.setPayByAliPal(context, "true");
            }
            if (tyPayMode[j] == 2) {
                PrefUtil.setPayByPal(context, "true");
            }
            if (tyPayMode[j] == 3) {
                PrefUtil.setPayByIab(context, "true");
            }
        }
    }

    /**
     * 设置登录回调并判断是否能自动登录
     *
     * @param context 上下文对象
     * @param loginListener 登录回调
     */
    public void BPLogin(final Context context, BPLoginListener loginListener ) {
        // 设置登录回调
        BPLoginUtil.setLoginListener(loginListener);
        // 检查是否能自动登录
        BPLoginUtil.autoLoginCheck(context);
    }

    /**
     * 显示登录弹窗
     *
     * @param context 上下文对象
     */
    public void TYLogin(final Context context) {
        // Unlike BPLogin, this sets no login listener and skips the auto-login check.
        BPLoginUtil.showDiag(context);
    }

    /**
     * 判断是否由第三方应用启动并携带登录信息
     *
     * @param context 上下文对象
     * @param bo 是否允许
     */
    public void BPAllowLoginFormThirdApp(Context context, boolean bo) {
        // The cast to Activity happens only inside this branch. The loginInfo extra is passed to
        // BPLoginUtil only when it is non-empty.
        if (bo && !PrefUtil.isAutoLogin(context)) {//允许并且没有开启自动登录
            Activity activityTmp = (Activity) context;
            Intent i = activityTmp.getIntent();
            String name = i.getStringExtra("loginInfo");
            if(name != null && !"".equals(name)) {
                BPLoginUtil.LoginFormThirdApp(context, name);
            }
        }
    }

    /**
     * 注销
     *
     * @param context 上下文对象
     */
    public void BPLogout(Context context) {
        // The floating ball is removed first. Then the account is logged out with
        // LOGOUT_BY_DEFAULT, the value the constants mark as a manual switch.
        BPDestroyPendant(context);
        // 登出 手动注销
        BPLoginUtil.accLogout(context, LOGOUT_BY_DEFAULT);
    }

    /**
     * 判断是否已登录
     *
     */
    public boolean BPIsLogined() {
        return BPUserInfo.getInstance().isLogin();
    }

    // 设置SDK的语言，目前固定为简体中文
    public void BPSetLanguage(Context context, int tylanguage) {
        Resources resources = context.getResources(); // 获得res资源对象
        Configuration config = resources.getConfiguration(); // 获得设置对象
        Locale locale = new Locale("zh", "CN");
        config.locale = locale;
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入平台 暂时不用
     *
     * @param context 上下文对象
     *
     */
    public void BPEnterPlatform(Context context) {
    }

    /**
     * 实名认证回调
     *
     */
    public static TYRealNameAuthListener realnameAuthListener = null;

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 显示实名认证界面
     */
    public void showRealNameRegistration(Context context, TYRealNameAuthListener authListener) {
        // Logs the listener's hashCode, or "null", which shows which listener instance arrived.
        Log.d("alex", "showRealNameRegistration ====>> listener: " + (authListener == null ? "null" : authListener.hashCode()));
        // The dialog is built with the BPLoginDialog style and the Context of the first call after
        // creation or after a dismissal. Later calls reuse it even if they pass a different
        // Context.
        if (mGuestAuthDialog == null) {
            mGuestAuthDialog = new TYGuestAuthDialog(context, MResource.findStyle(context, "BPLoginDialog"));
        }
        // A null argument keeps the previously stored static listener. A later call without a
        // listener therefore still reports to the last one given.
        if(authListener != null) {
            realnameAuthListener = authListener;
        }
        mGuestAuthDialog.setAuthListener(realnameAuthListener);
        mGuestAuthDialog.show();
    }

    /**
     * 关闭实名认证界面
     *
     */
    public void dismissRealNameRegistration() {
        if (mGuestAuthDialog != null) {
            mGuestAuthDialog.dismiss();
        }
        // Nulling the field after dismiss means the next show builds a fresh dialog instead of
        // reusing this one.
        mGuestAuthDialog = null;
    }

    /**
     * 判断是否已实名认证
     *
     */
    public boolean isRealNameAuthed() {
        return BPUserInfo.getInstance().isAuth();
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入帐号管理
     *
     * @param context 上下文对象
     *
     */
    public void BPAccessAccountManager(Context context) {
        // Opens BPPlatformActivity with id 3. FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context
        // start it. The transition animation is applied after the start.
        Intent intent = new Intent();
        intent.setClass(context, BPPlatformActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", 3);
        context.startActivity(intent);
        BPCommonUtil.setActivityAnim(context);
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入无悬浮窗的帐号管理
     *
     * @param context 上下文对象
     */
    public void TYAccessAccountManager(final Context context) {
        TYAccManagerUtil.showAccDialog(context);
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入平台绑定手机的页面
     *
     * @param context 上下文对象
     *
     */
    public void BPAccessBindPhone(Context context) {
        // Same launch pattern as BPAccessAccountManager, but with id 6.
        Intent intent = new Intent();
        intent.setClass(context, BPPlatformActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", 6);
        context.startActivity(intent);
        BPCommonUtil.setActivityAnim(context);
    }

    /**
     * 设置初始化回调
     *
     */
    public void BPSetOnSDKInitListener(BPInitDidFinishListener listener) {
        // Replaces any listener that BPSDKInit stored earlier.
        mInitDidFinishListener = listener;
    }

    /**
     * 注销回调
     *
     */
    public void BPSetOnLogoutListener(BPLogoutListener listener) {
        mLogoutListener = listener;
    }

    /**
     * 设置退出回调
     *
     */
    public void BPPlatformExit(BPPlatformExitListener listener) {
        // Only stores the listener. The callback fires later, when BPDoExit runs.
        mExitListener = listener;
    }

    /**
     * 获取注销回调
     *
     */
    public BPLogoutListener BPGetLogoutListener() {
        return mLogoutListener;
    }

    /**
     * 内部调用，最终会到回调
     *
     */
    public void BPDoExit() {
        // With no exit listener set, nothing is called and nothing is logged.
        if (null != mExitListener) {
            mExitListener.callback();
            Log.d("BPSDK", "----exit back to game ! ExitListener called !");
        }
    }

    /**
     * 上传角色信息
     *
     */
    public void BPUploadRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel,
                                 String balance, String partyName, String vipLevel, long ctime, long mtime) {
        // Both timestamps are sent as decimal strings, so a ctime of 42 is sent as "42".
        BPHttpAction.uploadRoleInfo(serverId, serverName, roleId, roleName, roleLevel, balance,
                partyName, vipLevel, String.valueOf(ctime), String.valueOf(mtime));
    }

    /**
     *<P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：角色创建接口
     *
     * @param context 上下文对象
     *
     */
    public void BPCreateRole(Context context, BPRoleInfo roleInfo) {
        // Records the role creation first, then updates the login display with the game name, the
        // role name and the server id with 区 appended. For example, server id 7 gives "7区".
        BPRoleHelper.createRole(roleInfo);
        BPLoginUtil.updateContent(context, BPUserInfo.getInstance().getGameName(), roleInfo.getRoleName(), roleInfo.getServerId()+"区");
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：角色登录接口
     *
     */
    public void BPRoleLogin(BPRoleInfo roleInfo) {
        BPRoleHelper.roleLogin(roleInfo);
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 角色退出接口
     *
     * @param roleInfo 角色信息
     *
     */
    public void BPRoleLoginOut(BPRoleInfo roleInfo) {
        BPRoleHelper.roleLoginOut(roleInfo);
    }

    /**
     * 返回键作统计
     *
     */
    public void BPBackPressed() {
        BPHttpAction.backPressed();
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 充值接口
     *
     * @param context 上下文对象
     * @param orderInfo 订单信息
     * @param iabPublicKey 商户的公钥
     * @param skus 计费点们
     * @param skuPrices 计费点们的金额
     * @param callBack 充值回调
     *
     */
    public void BPAccessPay(final Context context, final BPOrderInfo orderInfo, String iabPublicKey, String[] skus,
                            String[] skuPrices, BPRechargeCallBack callBack) {
        // The branch depends on the Iab preference that init writes. When it is off, the request
        // passes a network check and the anti-addiction pay limit before BPPayActivity starts.
        // When it is on, BPIabPayActivity starts directly with neither check.
        if (!PrefUtil.isPayByIab(context)) {
            if (!HttpUtil.checkNetWorkStatus(context)) {
                BPToast.makeText(context,
                        MResource.findString(context,
                                "bp_public_net_unuse"));
                // The failure goes both to a toast and to the recharge callback, so the game still
                // receives a result even though no activity starts.
                sendPayFailed(callBack, context.getString(MResource.findString(context, "bp_public_net_unuse")));
                return;
            }

			// The total is sent as a string, so getTotalNum() of 6 becomes "6". The callback's
			// reply is JSON, and its integer result field chooses the branch below.
			AntiAddictionKit.checkPayLimit("" + orderInfo.getTotalNum(),
                    new TYCheckPayCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("Alex", "check pay result: " + result);
                            try {
                                JSONObject retJson = new JSONObject(result);
                                // getInt throws JSONException when result is missing. That lands
                                // in the catch, which reports a failure.
                                int flag = retJson.getInt("result");
                                if (flag == 30000) {// 正常/限制消费
                                    Intent intent = new Intent(context, BPPayActivity.class);
                                    intent.putExtra("orderInfo", orderInfo);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The recharge callback is registered with BPCallBackUtil only
                                    // on this branch, just before the activity starts. Every other
                                    // branch reports through sendPayFailed instead.
                                    BPCallBackUtil.getInstance().setRechargeCallBack(callBack);
                                    context.startActivity(intent);
                                    BPCommonUtil.setActivityAnim(context);
                                } else if (flag == 20009) {
                                    BPToast.makeText(context, MResource.findString(context, "bp_fix_password_no_acc"));
                                    sendPayFailed(callBack, result);
                                } else if (flag == 30001){
                                    // Both title and content are required. If either is missing,
                                    // getString throws and the catch reports the failure with the
                                    // raw reply.
                                    String title = retJson.getString("title");
                                    String content = retJson.getString("content");
                                    FCMLimitTip.showFCMTipDialog(context, title, content);
                                    // Passes the content text to the callback, not the raw JSON.
                                    sendPayFailed(callBack, content);
                                } else {
                                    BPToast.makeText(context, "支付请求异常");
                                    sendPayFailed(callBack, result);
                                }
                            } catch (JSONException e) {
                                // Any reply that cannot be parsed gets the same generic toast, and
                                // the raw result is passed as the failure message.
                                BPToast.makeText(context, "支付请求异常");
                                sendPayFailed(callBack, result);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(final String e) {
                            // The callback receives the fixed message string, not the error text
                            // that onFail was given.
                            Log.d("alex", "onFail ,支付请求异常");
                            BPToast.makeText(context, "支付请求异常");
                            sendPayFailed(callBack, "支付请求异常");
                        }
                    });
        } else {
            Intent intent = new Intent(context, BPIabPayActivity.class);
            intent.putExtra("orderInfo", orderInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // skus, prices and PublicKey travel in one Bundle, so the Iab activity receives the
            // caller's arrays as passed, including null ones.
            Bundle b = new Bundle();
            b.putStringArray("skus", skus);
            b.putStringArray("prices", skuPrices);
            b.putString("PublicKey", iabPublicKey);
            intent.putExtras(b);
            BPCallBackUtil.getInstance().setRechargeCallBack(callBack);
            context.startActivity(intent);
            BPCommonUtil.setActivityAnim(context);
        }
    }

    /** 支付未能进行时把失败（what 1）交给充值回调，游戏才能收到结果 */
    private static void sendPayFailed(BPRechargeCallBack callBack, String msg) {
        // With a null callback the failure is dropped. Otherwise it is posted as a message rather
        // than called directly, so it runs on the handler's own thread.
        if (callBack != null) {
            callBack.getHandler().obtainMessage(1, msg).sendToTarget();
        }
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入平台内论坛接口
     * 参数1：论坛类型，1 热门 2攻略 3小说
     */
    private void BPAccessFornum(Context context,int type){
        // Types 1, 2 and 3 map to ids 26, 27 and 28. Any other type adds no id extra but still
        // puts forum_type and starts the activity. No transition animation is applied here.
        Intent intent = new Intent();
        intent.setClass(context, BPPlatformActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (type){
            case 1: intent.putExtra("id", 26);break;
            case 2: intent.putExtra("id", 27);break;
            case 3: intent.putExtra("id", 28);break;
            default:break;
        }
        intent.putExtra("forum_type", type);
        context.startActivity(intent);
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入平台内论坛接口
     *
     * @param context 上下文对象
     */
    public void BPAccessForum(Context context){
        BPAccessFornum(context,1);
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入平台内攻略接口
     *
     * @param context 上下文对象
     */
    public void BPAccessStrategy(Context context){
        BPAccessFornum(context,2);
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入平台内动态接口
     *
     * @param context 上下文对象
     */
    public void BPAccessDynamic(Context context){
        Intent intent = new Intent(context, BPDynActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入平台内活动中心接口
     *
     * @param context 上下文对象
     */
    public void BPAccessHuoDong(Context context) {
        // Tag 15 together with the url and title extras selects the activity-center page in
        // BPPublicActivity.
        Intent i = new Intent(context, BPPublicActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("tag", 15);
        i.putExtra("url", getHuoDongUrl());
        i.putExtra("title", "示例平台活动");
        context.startActivity(i);
    }

    private String getHuoDongUrl() {
        // Null or empty ids fall back to fixed defaults, so the URL never has an empty parameter.
        // For example, no game id and channel 123 give game_id=10001&channel_id=123 after
        // BP_PATH_APP and the action parameters.
        String gameId = BPUserInfo.getInstance().getGameId();
        if (gameId == null || "".equals(gameId)) {// 未获取到时使用默认值
            gameId = "10001";
        }

        String channelId = BPUserInfo.getInstance().getChannelId();
        if (channelId == null || "".equals(channelId)) {
            channelId = "50023";
        }

        return BPConstant.BP_PATH_APP + "action=system&operation=sdkActivity&game_id=" + gameId + "&channel_id="
                + channelId;
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：显示悬浮球
     *
     * @param context 上下文对象
     * @param x 横向位置
     * @param y 纵向位置
     */
    public void BPShowPendant(Context context ,int x ,int y) {
        // Nothing is shown while the user is not logged in. A call made before login has no effect
        // and must be repeated after login.
        if(BPIsLogined()){
            TYPendantUtil.getInstance().TYShowPendantWindow(context,x,y);
        }
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：移除悬浮球
     *
     * @param context 上下文对象
     */
    public void BPDestroyPendant(Context context ) {
        // Removal runs regardless of login state.
        TYPendantUtil.getInstance().TYRemovePendant(context);
    }

	/**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：显示悬浮球
     *
     * @param context 上下文对象
     */
	public void BPShowPendant(Context context) {
        // Same login check as the positioned overload. Only the position arguments are left out.
        if(BPIsLogined()){
            TYPendantUtil.getInstance().TYShowPendantWindow(context);
        }
	}

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：隐藏悬浮球
     *
     * @param context 上下文对象
     */
	public void BPHidePendant(Context context) {
		// Unlike both BPShowPendant overloads, no login check is made here.
		TYPendantUtil.getInstance().TYHidePendantWindow(context);
	}

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入平台内消息页面接口
     */
    public void BPAccessMsg(Context context){
        Intent intent = new Intent();
        intent.setClass(context, BPPlatformActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same launch pattern as the other BPPlatformActivity pages, with id 29.
        intent.putExtra("id", 29);
        context.startActivity(intent);
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入平台内附近的人页
     *
     * @param context 上下文对象
     */
    public void bpAccessNearbyPerson(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BPPlatformActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", 14);
        context.startActivity(intent);
    }
    /**
     * 方法功能：设置横竖屏方向
     *
     * @param context 上下文对象
     */
    public void initScreenOrientation(Context context) {
        // Reads the static mScreenOrientation through the singleton: 0 gives landscape, 1 gives
        // portrait, and any other value gives sensor rotation. The try block catches a failed
        // Activity cast or a failing setRequestedOrientation and logs it instead of throwing.
        int ret = BPPlatformEntry.getInstance().BPGetScreenOrientation();
        try {
            if (ret == BPPlatformEntry.SCREEN_ORIENTATION_LANDSCAPE) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (BPPlatformEntry.SCREEN_ORIENTATION_PORTRAIT == ret) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } catch (Exception e) {
            Log.d("alex", "initScreenOrientation crashed");
            e.printStackTrace();
        }
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 方法功能：进入聊天页面
     *
     * @param context 上下文对象
     * @param params 聊天参数
     */
    public void startChat(Context context,BPChatParams params){
        // Both context and params must be non-null. Only enterFlag from params reaches the chat
        // activity.
        if(context != null && params != null){
            Intent intent = new Intent(context, TYChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("enterFlag",params.getEnterFlag());
            context.startActivity(intent);
        }else{
            BPToast.makeText(context, "参数不能为NULL");
        }
    }

    /**
     * 显示手机绑定验证弹窗
     *
     * @param context 上下文对象
     * @param phoneVerifyListener 手机绑定验证状态监听
     */
    public void bpVerifyPhone(Context context, BpPhoneVerifyListener phoneVerifyListener) {
        // Builds a new dialog on every call, with no reference kept here, so repeated calls can
        // stack dialogs.
        BpBindPhoneDialog bindPhoneDialog = new BpBindPhoneDialog(context, phoneVerifyListener);
        bindPhoneDialog.show();
    }

    /**
     * 设置音乐播放控制对象
     *
     * @param bpMusicController 音乐控制
     */
    public void BPSetMusicController(BPMusicController bpMusicController){
        BPLoginUtil.setBPMusicController(bpMusicController);
    }

    /**
     * 内存清理
     *
     * @param context 上下文对象
     */
    public void BPReleaseMemory(Context context) {
        BPMemoryUtil.clearSystemMemory(context);
    }

    /**
     * 获取UserID
     *
     */
    public String BPGetUid() {
        return BPUserInfo.getInstance().getUid();
    }

    /**
     * 获取Age
     *
     */
    public int TYGetAge() {
        return BPUserInfo.getInstance().getAge();
    }

    /**
     * 获取昵称
     *
     */
    public String BPGetNickName() {
        return BPUserInfo.getInstance().getNickName();
    }

    /**
     * 获取Token
     *
     */
    public String BPGetToken() {
        return BPUserInfo.getInstance().getToken();
    }

    /**
     * 是否游客登录
     *
     */
    public boolean BPIsGuest() {
        // Only status 2 counts as a guest. Any other status returns false.
        return 2 == BPUserInfo.getInstance().getStatus();
    }

    /**
     * 获取用户信息
     *
     */
    public BPUserInfo BPGetUserInfo() {
        // Returns whatever BPUserInfo.getInstance() gives, the same source every getter above
        // reads.
        BPUserInfo bpUserInfo = BPUserInfo.getInstance();
        return bpUserInfo;
    }

    /**
     * 设置屏幕方向
     *
     */
    public void BPSetScreenOrientation(int orientation) {
        // Any int is accepted without a range check. initScreenOrientation treats values other
        // than 0 and 1 as sensor rotation.
        mScreenOrientation = orientation;
    }

    /**
     * 获取屏幕方向
     *
     */
    public int BPGetScreenOrientation() {
        return mScreenOrientation;
    }

    /**
     * 空实现
     */
    public void BPInitSinaWeibo(Context context, String key, String secrect, String callbackUrl){
        return;
    }

    /**
     * 设置是否输出日志
     *
     */
    public void BPSetLog(boolean flag) {
        // Sets the static Log.DEBUG flag, which affects every caller of that Log class.
        Log.DEBUG = flag;
    }

    /**
     * 获取设备标识
     *
     */
    public String BPGetDeviceId(Context context) {
        // The Context is not read. The result is the same UUIDFactory value that BPSDKInit stores
        // as the device identifier.
        return UUIDFactory.id();
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 加入QQ群方法（简版）
     *
     * @param context 上下文对象
     * @param key 群key
     * @return 是否有调到QQ
     */
    public boolean BPJoinQQGroup(Context context,String key) {
        Intent intent = new Intent();
        // The key is appended as the last parameter of the encoded URL. The Intent sets no action
        // or package, so it resolves only if some installed app handles this URI scheme.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws ActivityNotFoundException when no app handles the URI. The
            // catch turns that into a toast and a false result.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(context, "未安装手机QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * <P>
     * 调用接口，所有接口必须统一异步调用；
     * </p>
     * 微信分享
     *
     * @param context 上下文对象
     * @param shareType 0为朋友 1为朋友圈
     * @param shareInfo 分享内容
     */
    public void TYShare(Context context, int shareType, TYShareInfo shareInfo) {
        // shareInfo and its type must be non-null, since equals is called on the type. Types other
        // than url_link and image do nothing for either target. The final 0 or 1 passed to WXAPI
        // is the shareType value carried through.
        String shareTypeStr = shareInfo.getType();
        if (shareType == 0) {// 微信好友
            if (shareTypeStr.equals("url_link")) {
                WXAPI.Share(shareInfo.getUrl(), shareInfo.getTitle(), shareInfo.getDescription(), 0);
            } else if (shareTypeStr.equals("image")) {
                WXAPI.ShareIMG(shareInfo.getImagePath(), 0);
            }
        }else if (shareType == 1) {// 微信朋友圈
            if (shareTypeStr.equals("url_link")) {
                WXAPI.Share(shareInfo.getUrl(), shareInfo.getTitle(), shareInfo.getDescription(), 1);
            } else if (shareTypeStr.equals("image")) {
                WXAPI.ShareIMG(shareInfo.getImagePath(), 1);
            }
        }else{
            BPToast.makeText(context, "请传入正确的分享平台类型");
        }
    }

    public boolean isWechatPaying() {
        return isWechatPaying;
    }

    public void setWechatPaying(boolean wechatPaying) {
        isWechatPaying = wechatPaying;
    }

    public String getWechatOrderId() {
        return wechatOrderId;
    }

    public void setWechatOrderId(String wechatOrderId) {
        this.wechatOrderId = wechatOrderId;
    }
}
