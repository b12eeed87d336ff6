/*
 * Runs the SDK start-up check on an Activity context, which the code casts to Activity in several
 * places. onPreExecute shows a non-cancellable loading dialog, doInBackground posts an init
 * request carrying the device id and channel id, and onPostExecute parses the JSON reply into
 * PrefUtil settings and static BPConstant fields. Once the dialog is hidden, showTips compares the
 * installed versionName with the server's version and either offers a download or reports back.
 * The listener receives callback(1) when parsing fails or a download starts, and callback(0) when
 * start-up should simply continue.
 */
package com.bp.sdkplatform.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.download.utils.DownloadUtils;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.listener.BPInitDidFinishListener;
import com.bp.sdkplatform.util.BPCheck;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.TYTapTap;
import com.bp.sdkplatform.util.WXAPI;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result type is the raw response body, or an empty string when there is no network or the request
 * fails.
 */
public class BPAppUpdataAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Holds the server's enforce_update value: 2 shows a confirm-only prompt, 1 adds a cancel
     * button, and 0 skips the prompt. It stays -1 until a reply is parsed.
     */
    private int updataId = -1;
    /**
     * Trimmed download URL from the reply, used only if it passes the http/.apk check in the
     * confirm handler.
     */
    private String mUrl = "";
    private int count = 0;
    private Context mContext;
    protected BPDownloadMain downloadMain = null;
    /**
     * Created lazily on the UI thread and nulled on hide, so the next showLoading builds a fresh
     * dialog.
     */
    private Dialog mDiaglog;
    /**
     * Installed versionName, which stays null if the package lookup fails.
     */
    private String version;
    /**
     * Version reported by the server; set to null on a parse failure, which stops showTips from
     * running.
     */
    private String gameVersion;
    private String deviceId;
    private BPInitDidFinishListener listener;

    /**
     * Reads the device id and installed version up front, because doInBackground and showTips both
     * need them later.
     */
    public BPAppUpdataAsyncTask(Context context, BPInitDidFinishListener listener) {

        mContext = context;
        this.listener = listener;
        count = 0;
        deviceId = BPPlatformEntry.getInstance().BPGetDeviceId(mContext);

        PackageManager manger = mContext.getPackageManager();
        PackageInfo info;
        try {
            info = manger.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
            BPUserInfo.getInstance().setGameVersion(version);
            Log.d("dev", "app version = " + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() { // main thread
        super.onPreExecute();
        showLoading(mContext);
    }

    @Override
    protected String doInBackground(String... params) {
        String ret = "";

        if (HttpUtil.checkNetWorkStatus(mContext)) {
            ret = httpRequest();

            try {
                // After a response, keeps the loading dialog on screen for another 1.5 seconds.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext,
                            MResource.findString(mContext, "bp_public_net_unuse"),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        return ret;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d("dev", "---->> onCancelled");
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        Log.d("dev", "SDK Init..app updata check ret = " + result);

        JSONObject sdkRet;
        try {
            sdkRet = new JSONObject(result);

            // The value is discarded; the call only makes a missing channel_name fail the whole
            // init.
            sdkRet.getString("channel_name");

            String tyLoginMode = sdkRet.getString("login_mode");
            // login_mode arrives as a string holding a JSON array, for example "[5,7]".
            JSONArray jArray = new JSONArray(tyLoginMode);
            int[] login_mode = new int[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                login_mode[i] = (int) jArray.get(i);
            }

            // All four flags are cleared first so a mode dropped on the server is switched off
            // locally. With [5,7], only the QQ and Wx flags end up true.
            PrefUtil.setLoginByQQ(mContext, "false");
            PrefUtil.setLoginByWEIBO(mContext, "false");
            PrefUtil.setLoginByWx(mContext, "false");
            PrefUtil.setLoginByTap(mContext, "false");
            for (int i = 0; i < login_mode.length; i++) {
                if (login_mode[i] == 5) {
                    PrefUtil.setLoginByQQ(mContext, "true");
                }
                if (login_mode[i] == 6) {
                    PrefUtil.setLoginByWEIBO(mContext, "true");
                }
                if (login_mode[i] == 7) {
                    PrefUtil.setLoginByWx(mContext, "true");
                    // wx_app_id is required only when mode 7 is listed, and it must be stored
                    // before WXAPI.init runs.
                    String wxAppId = sdkRet.getString("wx_app_id");
                    BPConstant.WX_APP_ID = wxAppId;
                    WXAPI.init((Activity) mContext);
                }
                if (login_mode[i] == 12) {
                    PrefUtil.setLoginByTap(mContext, "true");
                    // Likewise, tap_app_id is read and stored before TYTapTap.init runs, and only
                    // for mode 12.
                    String tapAppId = sdkRet.getString("tap_app_id");
                    BPConstant.TAPTAP_APP_ID = tapAppId;
                    TYTapTap.init((Activity) mContext);
                }
            }


            String tyPayMode = sdkRet.getString("pay_mode");
            JSONArray jpArray = new JSONArray(tyPayMode);
            int[] pay_mode = new int[jpArray.length()];
            for (int i = 0; i < jpArray.length(); i++) {
                pay_mode[i] = (int) jpArray.get(i);
            }
            // Same reset-then-set pattern as the login flags, for pay modes 1, 2 and 4.
            PrefUtil.setPayByPal(mContext, "false");
            PrefUtil.setPayByAliPal(mContext, "false");
            PrefUtil.setPayByIab(mContext, "false");
            for (int i = 0; i < pay_mode.length; i++) {
                if (pay_mode[i] == 1) {
                    PrefUtil.setPayByAliPal(mContext, "true");
                }
                if (pay_mode[i] == 2) {
                    PrefUtil.setPayByPal(mContext, "true");
                }
                if (pay_mode[i] == 4) {
                    PrefUtil.setPayByIab(mContext, "true");
                }
            }

            int tyLanguage = sdkRet.getInt("language");
            PrefUtil.setLanguage(mContext, tyLanguage);

            gameVersion = sdkRet.getString("version");
            PrefUtil.setGameVersion(mContext, gameVersion);

            int status = sdkRet.getInt("status");
            // Any status other than 1 or 2 leaves the BPConstant paths untouched, but the value is
            // still saved below.
            switch (status) {
                case 1:
                    BPConstant.BP_PATH_LOGIN = "https://account.sdkvendor.example/index.php";
                    BPConstant.BP_PATH_PAY = "https://pay.sdkvendor.example/index.php/?";
                    break;
                case 2:
                    //在线
                    System.out.println("========在线模式Online Mode:=======");
                    BPConstant.BP_PATH_LOGIN = "https://account.sdkvendor.example/index.php";
                    BPConstant.BP_PATH_PAY = "https://pay.sdkvendor.example/index.php/?";
                    break;
            }
            PrefUtil.setStatus(mContext, status);

            String cs_qq = sdkRet.getString("cs_qq");
            PrefUtil.setCsQq(mContext, cs_qq);

            String cs_phone = sdkRet.getString("cs_phone");
            PrefUtil.setCsPhone(mContext, cs_phone);

            String gameWebsite = sdkRet.getString("game_website");
            PrefUtil.setWebsite(mContext, gameWebsite);


            // Presence check only; the value is read again into mUrl further down.
            sdkRet.getString("android_download");
            updataId = sdkRet.getInt("enforce_update"); //0 最新版本1\2新
            // The stored value later decides in showTips whether a prompt appears and whether it
            // can be cancelled.
            PrefUtil.setUpdateable(mContext, updataId);
            gameVersion = sdkRet.getString("version");
            mUrl = sdkRet.getString("android_download");
            mUrl = mUrl.trim();
            String icon = sdkRet.getString("icon");
            BPUserInfo.getInstance().setGameIconUrl(icon);


            // community is optional: this inner catch keeps a missing key from failing init.
            try {
                String community = sdkRet.getString("community");
                PrefUtil.setCommunityUrl(mContext, community);
            } catch (Exception e) {
                Log.i("dev", "No community info.");
            }

        } catch (JSONException e) {
            // Failure path: gameVersion is nulled so no update prompt follows, and the listener is
            // told 1.
            e.printStackTrace();
            gameVersion = null;
            Log.e("dev", "初始化失败, 请检查你的渠道ID, ret=" + result);
            if (null != listener) {
                listener.callback(1);
            }
        }

        // Runs on both the success and the failure path, so the loading dialog always closes here.
        hideLoading();
        if (gameVersion != null) {
            showTips(mContext);
        }

    }


    /**
     * Returns the response body, or an empty string if sending or reading throws.
     */
    private String httpRequest() {  // Run OnBackground Thread.
        HashMap<String, String> params = new HashMap<String, String>();
        params.clear();
        params.put("action", "sdk");
        params.put("operation", "init");
        params.put("deviceId", deviceId);
        params.put("channelId", BPUserInfo.getInstance().getChannelId());

        String ret = "";
        try {
            HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(BPConstant.SDK_SERVER_URL, params, null);
            ret = HttpUtil.read2String(conn.getInputStream()).toString();
            Log.e("dev", "初始化请求 ret=" + ret);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Log.e("dev", "初始化请求失败 ret=" + ret);
                hideLoading();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        return ret;
    }


    /**
     * Consumes only the first Back press (repeat count 0) so Back cannot close the loading or
     * update dialogs; all other keys pass through.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }

    };

    /**
     * The context must be an Activity. An existing dialog is shown again instead of being rebuilt.
     */
    protected void showLoading(Context context) {
        final Activity act = (Activity) context;
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mDiaglog == null) {

                    mDiaglog = new Dialog(context,
                            MResource.findStyle(mContext, "BPLoginDialog"));
                    mDiaglog.setCancelable(false);
                    mDiaglog.setOnKeyListener(keylistener);

                    RelativeLayout view = (RelativeLayout) LayoutInflater.from(
                            mContext).inflate(
                            MResource.findLayout(mContext, "bp_update_check"), null);
                    // The 310 by 235 dp content size is converted to pixels for the current screen
                    // density.
                    int ww = BPCommonUtil.dip2px(context, 310);
                    int hh = BPCommonUtil.dip2px(context, 235);
                    mDiaglog.addContentView(view, new ViewGroup.LayoutParams(ww, hh));

                }
                mDiaglog.show();
            }
        });

    }

    /**
     * Dismisses the dialog and drops the reference, swallowing any exception from the dismiss.
     */
    protected void hideLoading() {
        try {
            if (mDiaglog != null) {
                mDiaglog.dismiss();
                mDiaglog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only a newer server version leads to a dialog, and only when updataId is 1 or 2. Otherwise,
     * an older or equal version or updataId 0 reports callback(0).
     */
    private void showTips(final Context context) {
        String showMsg = "";
        if (isAppNewVersion(version, gameVersion)) {
            if (2 == updataId) {
                showMsg = context.getResources().getString(
                        MResource.findString(mContext,
                                "bp_app_version_check_have_enforce"));
            } else if (1 == updataId) {
                showMsg = context.getResources().getString(
                        MResource.findString(mContext,
                                "bp_app_version_check_have_normal"));
            } else if (0 == updataId) {
                if (null != listener) {
                    listener.callback(0);
                }
                return;
            }

            if (!showMsg.equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage(showMsg);
                builder.setCancelable(false);
                builder.setOnKeyListener(keylistener);
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!DownloadUtils.isNetworkAvailable(mContext)) {
                                    return;
                                }
                                if (!BPCheck.isNullOrEmpty(mUrl) && mUrl.startsWith("http") && mUrl.endsWith(".apk")) {
                                    BPDownloadMain.getInstance(mContext, mUrl).startDownload();
                                    if (null != listener) {
                                        listener.callback(1);
                                    }
                                } else {
                                    BPToast.makeText(mContext, "更新地址不正确,已取消更新");
                                    if (null != listener) {
                                        listener.callback(0);
                                    }
                                }
                            }
                        });
                // With a forced update (2) no cancel button is added, so confirm is the only way
                // to close the dialog.
                if (2 != updataId) {
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (null != listener) {
                                        listener.callback(0);
                                    }
                                }
                            });
                }
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            if (null != listener) {
                listener.callback(0);
            }
        }
    }

    /**
     * Compares dot-separated numeric segments from left to right over the shorter length. For
     * local "1.2.3" and online "1.10", the second segment gives 10 > 2, so it returns true.
     * Identical strings and any non-numeric segment return false.
     */
    public static boolean isAppNewVersion(String localVersion, String onlineVersion) {
        if (localVersion.equals(onlineVersion)) {
            return false;
        }
        String[] localArray = localVersion.split("\\.");
        String[] onlineArray = onlineVersion.split("\\.");
        int clen = 0;
        if (localArray.length < onlineArray.length) {
            clen = localArray.length;
        } else {
            clen = onlineArray.length;
        }
        try {
            for (int i = 0; i < clen; i++) {
                if (Integer.parseInt(onlineArray[i]) > Integer.parseInt(localArray[i])) {
                    return true;
                } else if (Integer.parseInt(onlineArray[i]) < Integer
                        .parseInt(localArray[i])) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }

        // When all shared segments match, the longer online version counts as newer: local "1.2"
        // and online "1.2.0" gives true.
        return onlineArray.length > localArray.length;
    }
}
