/*
 * Shows a non-cancelable dialog that upgrades the current guest account to a phone account with
 * real-name details, sending an SMS code first and then one enrollment request. Button clicks
 * validate input and post message codes to mHandler; the handler fills the shared params map and
 * starts requestCode or requestHttp, which post on a worker thread and hand the server's JSON back
 * to mHandler. On success parseRegisterResult stores the new account, deletes the stored guest
 * account, updates BPUserInfo and reports to the listener. A 90-second TimeCount blocks repeated
 * code requests.
 */
package com.bp.sdkplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.listener.TYRealNameAuthListener;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create it with a context, set the listener and show it; onCreate looks up every view by resource
 * name through MResource, so the layout must define each id used there.
 */
public class TYGuestAuthDialog extends Dialog {


    private static final String TAG = "TYIDCardAuthDialog";

    private ImageView mback;

    /**
     * Receives 2 when the back image is tapped, 0 after a successful upgrade whose account is
     * authenticated and 1 after one that is not.
     */
    private TYRealNameAuthListener mListener;

    /**
     * Message codes for mHandler: SEND_VERIFY_CODE and CLICK_OK_BTN start requests, and the two
     * callback codes carry the raw response string in msg.obj.
     */
    private static final int SEND_VERIFY_CODE = 0;
    private static final int BIND_REQUEST_CALLBACK = 2;
    private static final int CLICK_OK_BTN = 3;
    private static final int AUTH_REQUEST_CALLBACK = 4;

    private EditText userNameEditText;
    private EditText idCardEditText;
    private EditText mPhoneEditText;
    private EditText mPwdEditText;
    private ImageView mShowPwdIv;

    private EditText mVerifyCodeEditText;

    private Button mOkBtn;
    private Button mGetVerifyCodeBtn;

    /**
     * True from a successful code send until TimeCount finishes; while it is true the get-code
     * button only shows a toast.
     */
    private boolean mCountFlag = false;
    private String ret;
    /**
     * Rebuilt on the main thread before each request and read by the worker thread, so a request
     * must be started only after its params are filled.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private TimeCount time = null;

    /**
     * True while the password is masked, which is the initial state; each tap on the eye icon
     * flips it.
     */
    private boolean isHiden = true;

    /**
     * These hold the trimmed field text at first; CLICK_OK_BTN replaces phone, password, name and
     * ID card with their DES-encrypted forms, and parseRegisterResult uses those encrypted values.
     */
    private String mUserName;
    private String mPhone;
    private String mPwd;
    private String mIdCard;
    private String verifyCode;

    private Context mContext;


    public TYGuestAuthDialog(Context context) {
        super(context);
        mContext = context;
    }

    public TYGuestAuthDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * The listener may stay null; every callback site checks it first.
     */
    public void setAuthListener(TYRealNameAuthListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.findLayout(mContext, "ty_view_guest_auth"));
        // Back key and outside touches do not close the dialog, so it closes only through the back
        // image or BPLoginUtil.dismissGuestAuthDialog after success.
        setCancelable(false);



        userNameEditText = (EditText) findViewById(MResource.findViewId(mContext,
                "et_ty_guest_auth_name"));
        idCardEditText = (EditText) findViewById(MResource.findViewId(mContext,
                "et_ty_guest_auth_cardnumber"));
        mPhoneEditText = (EditText) findViewById(MResource.findViewId(mContext,
                "et_ty_guest_auth_phone"));
        mVerifyCodeEditText = (EditText) findViewById(MResource.findViewId(mContext,
                "et_ty_guest_auth_verifycode"));
        mPwdEditText = (EditText) findViewById(MResource.findViewId(mContext,
                "et_ty_guest_auth_pwd"));
        mOkBtn = (Button) findViewById(MResource.findViewId(mContext,
                "btn_ty_guest_auth_ok"));
        mGetVerifyCodeBtn = (Button) findViewById(MResource.findViewId(mContext,
                "btn_ty_guest_auth_getcode"));

        mback = (ImageView) findViewById(MResource.findViewId(mContext,
                "ty_iv_left_btn"));

        mShowPwdIv = (ImageView) findViewById(MResource.findViewId(mContext,
                "iv_ty_guest_auth_pwd_show"));

        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing goes through BPLoginUtil rather than dismiss(), and the listener is told
                // 2 afterwards.
                BPLoginUtil.dismissGuestAuthDialog();
                if (mListener != null) {
                    mListener.callback(2);
                }
            }
        });
        mShowPwdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHiden) {
                    mShowPwdIv.setImageResource(R.drawable.register_pwd_show);
                    mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    mShowPwdIv.setImageResource(R.drawable.register_pwd_not_show);
                    mPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method redraws the text, so the cursor is moved back
                // to the end to keep typing at the tail.
                isHiden = !isHiden;
                mPwdEditText.postInvalidate();
                CharSequence charSequence = mPwdEditText.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        mGetVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mVerifyCodeEditText.requestFocus();

                // While the countdown runs, no request is made and the user gets the
                // frequent-click toast instead.
                if (!mCountFlag) {
                    mPhone = mPhoneEditText.getText().toString().trim();
                    if ("".equals(mPhone)) {
                        mPhoneEditText.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_input"));
                        return;
                    } else {
                        if (BPCommonUtil.VerifyPhone(mPhone)) {
                            try {
                                // The phone is sent encrypted; if encryption throws, no message is
                                // posted and nothing visible happens.
                                mPhone = DES.encryptDES(mPhone);
                                mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        } else {
                            mPhoneEditText.requestFocus();
                            BPToast.makeText(mContext, MResource.findString(
                                    mContext, "bp_password_bind_phone_wrong_phone_number"));
                            return;
                        }
                    }
                } else {
                    BPToast.makeText(mContext, MResource.findString(
                            mContext, "password_bind_phone_layout_click_frequent"));
                    return;
                }
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order phone, verify code, name, ID card, password, and the first
                // failure focuses its field and stops; the password is not trimmed, so spaces
                // count.
                mUserName = userNameEditText.getText().toString().trim();
                mIdCard = idCardEditText.getText().toString().trim();
                mPhone = mPhoneEditText.getText().toString().trim();
                mPwd = mPwdEditText.getText().toString();
                verifyCode = mVerifyCodeEditText.getText().toString().trim();
                if (!"".equals(mPhone)) {
                    if (!BPCommonUtil.VerifyPhone(mPhone)) {
                        mPhoneEditText.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "bp_password_bind_phone_wrong_phone_number"));
                        return;
                    }
                } else {
                    mPhoneEditText.requestFocus();
                    BPToast.makeText(mContext, MResource.findString(
                            mContext, "bp_password_bind_phone_wrong_phone_number"));
                    return;
                }
                if ("".equals(verifyCode)) {
                    mVerifyCodeEditText.requestFocus();
                    BPToast.makeText(mContext, MResource.findString(
                            mContext, "password_bind_phone_layout_string_verify_code"));
                    return;
                }
                if ("".equals(mUserName)) {
                    userNameEditText.requestFocus();
                    BPToast.makeText(mContext, MResource
                            .findString(mContext, "ty_IDCard_auth_name_empty"));
                    return;
                }
                if ("".equals(mIdCard)) {
                    idCardEditText.requestFocus();
                    BPToast.makeText(mContext, MResource.findString(mContext,
                            "ty_IDCard_auth_idcard_empty"));
                    return;
                }

                // checkPwd receives the context, and this method itself shows no toast when it
                // fails.
                if (!BPCommonUtil.checkPwd(mContext, mPwd)) {
                    mPwdEditText.requestFocus();
                    return;
                }
                // Field values are already stored, so the handler can encrypt and send them.
                mHandler.sendEmptyMessage(CLICK_OK_BTN);
            }
        });
    }

    /**
     * Bound to the main looper so worker threads can post results here and UI updates run on the
     * main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_VERIFY_CODE:
                    // Clearing drops any keys left from the enrollment request, since both
                    // requests share one map.
                    params.clear();
                    params.put("action", "user");
                    params.put("operation", "sendVcode");
                    params.put("type", "1");
                    params.put("phone", mPhone);
                    requestCode();
                    break;
                case AUTH_REQUEST_CALLBACK:
                    hideLoading();
                    // Closes the progress dialog before parsing, as the worker thread may already
                    // have done so.
                    parseRegisterResult(msg.obj.toString());
                    break;
                case BIND_REQUEST_CALLBACK:
                    String ret = msg.obj.toString();
                    // Stays -1 if the body is not JSON or lacks "result", which matches no branch,
                    // so no toast is shown.
                    int resultcode = -1;
                    try {
                        JSONObject obj = new JSONObject(ret);
                        resultcode = obj.getInt("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (resultcode == 0) {
                        // The flag check keeps a second success from starting another timer while
                        // one runs.
                        if (!mCountFlag) {
                            mCountFlag = true;
                            time = null;
                            // 90000 ms total with a tick each 1000 ms, so the button stays
                            // disabled for about 90 seconds.
                            time = new TimeCount(90000, 1000);
                            time.start();
                        }
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "password_bind_phone_layout_click_frequent"));
                    } else if (10004 == resultcode) {
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "bp_find_pwd_network_error"));
                    } else if (20005 == resultcode) {
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "bp_password_bind_phone_been_bind"));
                    } else if (20007 == resultcode) {
                        mPhoneEditText.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "bp_password_bind_phone_wrong_phone_number"));
                    } else if (10001 == resultcode) {
                        mPhoneEditText.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "bp_err_param_can_not_empty"));
                    } else if (10008 == resultcode) {
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "bp_err_frequent_submit"));
                    } else if (20016 == resultcode) {
                        mPhoneEditText.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "bp_err_invalid_phone"));
                    } else if (20010 == resultcode) {
                        // 用户已冻结
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_user_frozen"));
                    } else if (10003 == resultcode) {

                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_mac_frozen"));
                    }
                    break;
                case CLICK_OK_BTN:
                    // Re-reads the code as typed, without trimming.
                    verifyCode = mVerifyCodeEditText.getText().toString();
                    try {
                        // All four values are encrypted in place, so the fields keep plain text
                        // while the members now hold cipher text.
                        mPhone = DES.encryptDES(mPhone);
                        mPwd = DES.encryptDES(mPwd);
                        mUserName = DES.encryptDES(mUserName);
                        mIdCard = DES.encryptDES(mIdCard);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.clear();
                    params.put("action", "user");
                    params.put("operation", "userEnrollment1");
                    // userinfo
                    params.put("uid", BPUserInfo.getInstance().getUid());
                    params.put("token", BPUserInfo.getInstance().getToken());

                    // params
                    params.put("username", mPhone);
                    params.put("password", mPwd);
                    params.put("name", mUserName);
                    params.put("card_no", mIdCard);
                    params.put("type", "1");
                    params.put("vcode", verifyCode);
                    // Shown before the thread starts; requestHttp, the worker thread and the
                    // callback may each hide it.
                    showLoading(mContext);
                    requestHttp();
                default:
                    break;
            }

        }
    };
    private BPProgressDialog mLoginDiag = null;

    private ArrayList<BPAccount> mAccInfoList = null;

    /**
     * Drives the get-code button: disabled with a countdown label during ticks, re-enabled with
     * its original text and mCountFlag cleared on finish.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mCountFlag = false;
            mGetVerifyCodeBtn.setEnabled(true);
            mGetVerifyCodeBtn.setText(MResource
                    .findString(mContext,
                            "password_bind_phone_layout_string_get_verify_code"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds left come first, e.g. 45500 ms left gives "45", followed by the resend
            // string.
            String ts = (millisUntilFinished / 1000) + "";
            ts += mContext
                    .getResources()
                    .getString(
                            MResource
                                    .findString(
                                            mContext,
                                            "password_bind_phone_layout_string_get_verify_code_again"));
            mGetVerifyCodeBtn.setText(ts);
            mGetVerifyCodeBtn.setEnabled(false);
        }

    }

    private void requestCode() {
        // Without a network only a toast is shown and mCountFlag stays false, so the user may
        // retry at once.
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
            return;
        }
        // A worker thread does the blocking POST; Looper.prepare lets code on this thread that
        // needs a looper run, and quit ends it.
        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                    HttpURLConnection conn = (HttpURLConnection) HttpUtil
                            .sendPostRequest(
                                    BPConstant.BP_PATH_SEND_CODE,
                                    params, null);
                    String ret = HttpUtil.read2String(conn.getInputStream())
                            .toString();
                    Log.d("joe", "ret = " + ret);
                    // The raw body goes to BIND_REQUEST_CALLBACK on the main thread; on an
                    // exception nothing is posted, so no toast or timer follows.
                    mHandler.obtainMessage(BIND_REQUEST_CALLBACK, ret)
                            .sendToTarget();
                    // 隐藏
                    hideLoading();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Looper.myLooper().quit();
            }

        }.start();
    }


    /**
     * Same pattern as requestCode but posts the enrollment params to BP_PATH_LOGIN and hands the
     * reply to AUTH_REQUEST_CALLBACK.
     */
    private void requestHttp() {
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
            return;
        }
        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                    HttpURLConnection conn = (HttpURLConnection) HttpUtil
                            .sendPostRequest(
                                    BPConstant.BP_PATH_LOGIN,
                                    params, null);
                    String ret = HttpUtil.read2String(conn.getInputStream())
                            .toString();
                    Log.d("joe", "ret = " + ret);
                    mHandler.obtainMessage(AUTH_REQUEST_CALLBACK, ret)
                            .sendToTarget();
                    hideLoading();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                        hideLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoading();
                    }
                }
                Looper.myLooper().quit();
            }

        }.start();
    }

    /**
     * Reads "result" from the reply; 0 runs the upgrade, listed codes show specific toasts, and
     * anything else, including unparseable JSON (result stays -1), shows the generic failure text.
     */
    private void parseRegisterResult(String ret) {

        Log.d("joe", "guest to normal, ret:" + ret);
        JSONObject jsonObject = null;
        int result = -1;
        try {
            jsonObject = new JSONObject(ret);
            result = jsonObject.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == 0) {
            try {
                // Any missing key or parse error in this block jumps to the outer catch, skipping
                // the remaining account and user updates, but the login flags and dialog handling
                // after it still run.
                JSONObject userInfo = jsonObject.getJSONObject("userInfo");
                String uid = userInfo.getString("uid");
                userInfo.getString("username");
                String registerType = userInfo.getString("registerType");
                String createTime = userInfo.getString("createTime");
                int status = userInfo.getInt("status");
                String phone = userInfo.getString("phone");
                String isAuth = userInfo.getString("is_auth");
                int age = userInfo.getInt("age");

                // Saves the encrypted phone and password, the same encrypted strings sent to the
                // server.
                BPAccountHelper.saveAccount(mContext, mPhone, mPwd);

                // Runs after the new account is saved, so the stored list is reloaded with the new
                // entry in it.
                delGuestAccount();

                BPUserInfo user = BPUserInfo.getInstance();
                user.setUserName(mPhone);
                user.setUid(uid);
                // registerType arrives as a string and must be numeric here, otherwise parseInt
                // throws into the outer catch.
                user.setRegisterType(Integer.parseInt(registerType));
                // Only the exact string "1" marks the user as authenticated; this flag later picks
                // callback 0 or 1.
                user.setAuth("1".equals(isAuth) ? true : false);
                user.setAge(age);
                // A non-empty phone from the server is decrypted before storing; an empty one is
                // stored as is.
                if (!phone.equals("")) {
                    try {
                        phone = DES.decryptDES(phone);
                        user.setPhone(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    user.setPhone(phone);
                }
                user.setStatus(status);
                user.setCreateTime(createTime);
                user.setGuest(false);

                // The default account and password are stored in plain text, so the encrypted
                // copies are decrypted; if that throws, the encrypted values are stored instead.
                String tuser = mPhone;
                String tpwd = mPwd;

                try {
                    tuser = DES.decryptDES(tuser);
                    tpwd = DES.decryptDES(tpwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BPPrivateFile.setDefalutAccount(mContext, tuser);
                BPPrivateFile.setDefalutPassword(mContext, tpwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Marks the session as an auto-login, non-third-party login regardless of whether the
            // block above completed.
            PrefUtil.setAutoTrue(mContext);
            PrefUtil.setIsLoginThird(mContext, false);
            BPUserInfo.getInstance().setLoginBy(0);
            if (!BPUserInfo.getInstance().isLogin()) {
                BPUserInfo.getInstance().setIsLogin(true);
            }
            BPLoginUtil.dismissGuestAuthDialog();

            // Reads the flag set above; if the block failed before setting it, the previous value
            // decides the branch.
            if(!BPUserInfo.getInstance().isAuth()){

                if(mListener!=null){
                    mListener.callback(1);
                }
                BPToast.makeText(mContext.getApplicationContext(),
                        MResource.findString(mContext, "ty_guest_auth_result_fail"));
                // An unauthenticated result opens the account auth dialog so the user can complete
                // verification.
                BPLoginUtil.showAccountAuthDialog(mContext);
            }else{
                if(mListener!=null){
                    mListener.callback(0);
                }
                BPToast.makeText(mContext.getApplicationContext(),
                        MResource.findString(mContext, "ty_guest_auth_result_successed"));
            }

        } else if (10001 == result) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext,
                            "bp_register_result_have_blank"));
        } else if (20001 == result) {
            mPhoneEditText.requestFocus();
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext,
                            "bp_register_result_existed"));
        } else if (10002 == result) {
            mVerifyCodeEditText.requestFocus();
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext,
                            "bp_register_result_err_verifyCode"));
        } else if (20005 == result) {
            mPhoneEditText.requestFocus();
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext,
                            "bp_register_result_phone_existed"));
        } else if (10006 == result) {
            BPToast.makeText(mContext, MResource.findString(
                    mContext, "bp_err_invaild_param_value"));
        } else if (10007 == result) {
            BPToast.makeText(mContext, MResource.findString(
                    mContext, "bp_err_unknown_error"));
        } else if (10008 == result) {
            BPToast.makeText(mContext, MResource.findString(
                    mContext, "bp_err_frequent_submit"));
        } else if (20014 == result) {
            BPToast.makeText(mContext, MResource.findString(
                    mContext, "bp_err_invalid_username"));
        } else if (20015 == result) {
            BPToast.makeText(mContext, MResource.findString(
                    mContext, "bp_err_invalid_password"));
        } else if (10004 == result) {
            BPToast.makeText(mContext, MResource.findString(
                    mContext, "bp_err_register_limited_per_day"));
        } else if (10003 == result) {
            BPToast.makeText(mContext, MResource.findString(
                    mContext, "bp_err_mac_frozen"));
        } else {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext, "bp_register_result_failed"));
        }
    }

    private void showLoading(Context ctx) {
        if (mLoginDiag == null) {
            mLoginDiag = new BPProgressDialog(ctx);
            mLoginDiag.setMessage(MResource.findString(ctx, "ty_IDCard_authing"));
        }
        mLoginDiag.show();
    }

    /**
     * Nulling the reference makes the next showLoading build a fresh dialog, and repeated calls do
     * nothing.
     */
    private void hideLoading() {
        if (mLoginDiag != null) {
            mLoginDiag.dismiss();
            mLoginDiag = null;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private boolean isCalledByCp = false;

    /**
     * Stored accounts hold encrypted user names, so the guest name from prefs is encrypted before
     * comparing; only the first match is removed and the guest pref is cleared only then.
     */
    private void delGuestAccount() {
        String name = PrefUtil.getGusetAccount(mContext);
        try {
            name = DES.encryptDES(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAccInfoList = BPAccountHelper.getAccounts(mContext);
        Iterator<BPAccount> accIterator = mAccInfoList.iterator();
        while (accIterator.hasNext()) {
            BPAccount account = accIterator.next();
            if (account.getUserName().equals(name)) {
                BPAccountHelper.delAccount(mContext, account);
                PrefUtil.setGuestAccount(mContext, "");
                break;
            }
        }
    }

}
