/*
 * Runs a registration dialog that also collects real-name details: the user enters name, ID card
 * number, phone, SMS verification code and password, and the dialog sends two kinds of request to
 * the server. Click listeners set up in onCreate check the fields and post message codes to
 * mHandler, which runs on the main looper. The handler fills the shared params map and starts a
 * worker thread, and that thread posts the raw response back under a callback code. A successful
 * code send starts a 90-second TimeCount that blocks further code requests through mCountFlag. A
 * successful registration stores the account locally, fills the BPUserInfo singleton and reports
 * login success through BPLoginUtil.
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
 * 注册实名认证框
 */
public class TYRegisterAuthDialog extends Dialog{

    private Context mContext;
    /**
     * True while the resend countdown runs. It is set in the send-code callback when the result is
     * 0 and cleared in TimeCount.onFinish; while it is true, the get-code button only shows a
     * toast.
     */
    private boolean mCountFlag = false;
    private static final String TAG = "TYRegisterAuthDialog";
    /**
     * Message codes for mHandler. SEND_VERIFY_CODE and CLICK_OK_BTN start requests, while
     * BIND_REQUEST_CALLBACK and AUTH_REQUEST_CALLBACK carry the response string as msg.obj back
     * from the worker threads.
     */
    private static final int SEND_VERIFY_CODE = 0;
    private static final int BIND_REQUEST_CALLBACK = 2;
    private static final int CLICK_OK_BTN = 3;
    private static final int AUTH_REQUEST_CALLBACK = 4;


    /**
     * Request parameters shared between the handler and the worker threads. Each request path
     * clears and refills it on the main thread just before starting the thread that posts it.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private String ret;
    /**
     * Countdown for the resend lock. A new 90-second instance replaces it each time a code send
     * succeeds while no countdown is running.
     */
    private TimeCount time = null;
    private EditText userNameEditText;
    private EditText idCardEditText;
    private EditText mPhoneEditText;
    private EditText mVerifyCodeEditText;
    private EditText mPwdEditText;
    private Button mOkBtn;

    /**
     * Form values read on OK. The CLICK_OK_BTN case replaces mPhone, mPwd, mUserName and mIdCard
     * with their DES-encrypted forms, so after a registration request they hold ciphertext, and
     * parseRegisterResult saves and decrypts them in that form.
     */
    private String mUserName;
    private String mIdCard;
    private String mPwd;
    private String verifyCode;
    private Button mGetVerifyCodeBtn;
    private ImageView mShowPwdIv;
    private ImageView mback;
    /**
     * Tracks whether the password field masks its text. It starts true to match the masked field
     * and flips on each tap of mShowPwdIv.
     */
    private boolean isHiden = true;

    /**
     * Progress dialog that showLoading creates lazily and hideLoading nulls, so the next
     * showLoading builds a fresh one.
     */
    private BPProgressDialog mLoginDiag = null;

    /**
     * The get-code path encrypts this in place before SEND_VERIFY_CODE. The OK path rereads the
     * plain number from the field, and CLICK_OK_BTN then encrypts that copy for the registration
     * request.
     */
    private String mPhone;

    private TYRealNameAuthListener mListener;

    /**
     * Filled by delGuestAccount with the locally stored accounts.
     */
    private ArrayList<BPAccount> mAccInfoList = null;

    /**
     * Keeps the context for resource lookups, toasts and the progress dialog.
     */
    public TYRegisterAuthDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Same as the one-argument form, but applies the given theme resource.
     */
    public TYRegisterAuthDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void setAuthListener(TYRealNameAuthListener mListener){
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name through MResource at runtime, not through R
        // constants.
        setContentView(MResource.findLayout(mContext, "ty_view_regist_auth"));

        // Because the dialog is not cancelable, the back key and outside taps do not close it; the
        // back icon is the way out to the login dialog.
        setCancelable(false);

        userNameEditText = (EditText)findViewById(MResource.findViewId(mContext,"et_ty_regist_auth_name"));
        idCardEditText = (EditText)findViewById(MResource.findViewId(mContext,"et_ty_regist_auth_cardnumber"));
        mPhoneEditText = (EditText)findViewById(MResource.findViewId(mContext,"et_ty_regist_auth_phone"));
        mVerifyCodeEditText = (EditText)findViewById(MResource.findViewId(mContext,"et_ty_regist_auth_verifycode"));
        mPwdEditText = (EditText)findViewById(MResource.findViewId(mContext,"et_ty_regist_auth_pwd"));


        mOkBtn = (Button)findViewById(MResource.findViewId(mContext,"btn_ty_regist_auth_ok"));
        mGetVerifyCodeBtn = (Button)findViewById(MResource.findViewId(mContext,"btn_ty_regist_auth_getcode"));
        mback = (ImageView)findViewById(MResource.findViewId(mContext,"ty_iv_left_btn"));
        mShowPwdIv = (ImageView)findViewById(MResource.findViewId(mContext,"iv_ty_regist_auth_pwd_show"));

        //返回
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog and shows the login dialog through BPLoginUtil before telling
                // it to dismiss its register-auth dialog.
                dismiss();
                BPLoginUtil.showDiag(mContext);
                BPLoginUtil.dismissRegisterAuthDialog();
            }
        });

        mShowPwdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isHiden true means the text is masked now, so this tap reveals it; the flag is
                // flipped only after the transformation has been swapped.
                if (isHiden) {
                    //设置EditText文本为可见的
                    mShowPwdIv.setImageResource(R.drawable.register_pwd_show);
                    mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置EditText文本为隐藏的
                    mShowPwdIv.setImageResource(R.drawable.register_pwd_not_show);
                    mPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                isHiden = !isHiden;
                mPwdEditText.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = mPwdEditText.getText();
                // Only a Spannable text can carry a selection, so other CharSequence types are
                // left as they are.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });

        //获取验证码
        mGetVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Focus moves to the code field first; the failing branches below move it back to
                // the phone field.
                mVerifyCodeEditText.requestFocus();

                if (!mCountFlag) {//只有计时结束后(可获取验证码)才可以点击获取验证码
                    // The empty check comes before the format check so each case gets its own
                    // message.
                    mPhone = mPhoneEditText.getText().toString().trim();
                    if ("".equals(mPhone)) {
                        mPhoneEditText.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext,
                                "bp_password_bind_phone_input"));
                    } else {
                        if (!BPCommonUtil.VerifyPhone(mPhone)) {
                            mPhoneEditText.requestFocus();
                            //判断手机号格式是否正常
                            BPToast.makeText(mContext, MResource.findString(mContext,
                                    "bp_password_bind_phone_wrong_phone_number"));

                        } else {
                            try {
                                // The phone is encrypted in place before the handler builds the
                                // sendVcode request. If encryption throws, the stack trace is
                                // printed and no request is sent.
                                mPhone = DES.encryptDES(mPhone);
                                mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    BPToast.makeText(mContext, MResource.findString(mContext,
                            "password_bind_phone_layout_click_frequent"));
                }

            }
        });


        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other fields, the password is not trimmed, so leading and trailing
                // spaces count as part of it.
                mUserName = userNameEditText.getText().toString().trim();
                mIdCard = idCardEditText.getText().toString().trim();
                mPhone = mPhoneEditText.getText().toString().trim();
                mPwd = mPwdEditText.getText().toString();
                verifyCode = mVerifyCodeEditText.getText().toString().trim();
                // Checks run in the order phone, code, name, ID card, password, and only the first
                // failing one gets focus and a message. For example, with a valid phone and an
                // empty code, it stops at the code even if the name is also empty.
                if (!"".equals(mPhone) && BPCommonUtil.VerifyPhone(mPhone)){

                    if ("".equals(verifyCode)) {
                        mVerifyCodeEditText.requestFocus();
                        //验证码不能为空
                        BPToast.makeText(mContext, MResource.findString(mContext,
                                "password_bind_phone_layout_string_verify_code"));
                    } else {
                        //验证用户名，身份证号，密码符合规则后，进行注册
                        if("".equals(mUserName)) {
                            userNameEditText.requestFocus();
                            BPToast.makeText(mContext,MResource.findString(mContext,
                                    "ty_IDCard_auth_name_empty"));
                        } else if("".equals(mIdCard)){
                            idCardEditText.requestFocus();
                            BPToast.makeText(mContext,MResource.findString(mContext,
                                    "ty_IDCard_auth_idcard_empty"));
                        } else {
                            // BPCommonUtil.checkPwd decides validity. When it fails, this branch
                            // only moves focus and shows no toast itself.
                            if (BPCommonUtil.checkPwd(mContext, mPwd))
                            {
                                mHandler.sendEmptyMessage(CLICK_OK_BTN);
                            }else {
                                mPwdEditText.requestFocus();
                            }
                        }
                     }
                    }
                else {
                    mPhoneEditText.requestFocus();
                    //手机号不合法
                    BPToast.makeText(mContext, MResource.findString(mContext,
                            "bp_password_bind_phone_wrong_phone_number"));
                }
                }
        });
    }

    /**
     * Bound to the main looper, so messages posted by worker threads are handled on the UI thread,
     * where views and toasts are touched.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BIND_REQUEST_CALLBACK:
                    // resultcode stays -1 if the body is not JSON or lacks an integer result; -1
                    // matches none of the branches below, so no message is shown.
                    String ret = msg.obj.toString();
                    int resultcode = -1;
                    try {
                        JSONObject res = new JSONObject(ret);
                        resultcode = res.getInt("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (resultcode == 0) {
                        // Only the first success while no countdown runs starts a timer of 90 000
                        // ms with 1 000 ms ticks; the toast below is shown for every success.
                        if (!mCountFlag) {
                            mCountFlag = true;
                            time = null;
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
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "bp_err_user_frozen"));
                    } else if (10003 == resultcode) {
                        BPToast.makeText(mContext, MResource.findString(
                                mContext, "bp_err_mac_frozen"));
                    }
                    break;
                case CLICK_OK_BTN:
                    // The code is read again here without trimming, while the OK listener checked
                    // the trimmed value.
                    verifyCode = mVerifyCodeEditText.getText().toString();
                    // An exception stops the remaining encryptions and is only printed; the
                    // request below is still built from whatever the fields hold.
                    try {

                        mPhone = DES.encryptDES(mPhone);
                        mPwd = DES.encryptDES(mPwd);
                        mUserName = DES.encryptDES(mUserName);
                        mIdCard = DES.encryptDES(mIdCard);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Cleared so the type and phone keys left from a sendVcode request are not
                    // sent with the registration.
                    params.clear();

                    //接口参数
                    params.put("action", "user");
                    params.put("operation", "userReg1");
                    // Uid, device id and channel are taken from the BPUserInfo singleton as it
                    // stands at submit time.
                    params.put("uid",BPUserInfo.getInstance().getUid());
                    params.put("username", mPhone);
                    params.put("password", mPwd);
                    params.put("name", mUserName);
                    params.put("card_no",mIdCard);
                    params.put("deviceId",BPUserInfo.getInstance().getMacAddress());
                    params.put("channelId", BPUserInfo.getInstance().getChannelId());
                    params.put("registerType", "3");
                    params.put("vcode",verifyCode);
                    params.put("deviceType", "1");

                    // Shown on the main thread before the worker starts. It is hidden again by
                    // requestHttp when there is no network, or in the AUTH_REQUEST_CALLBACK case.
                    showLoading(mContext);
                    requestHttp();
                    break;
                case AUTH_REQUEST_CALLBACK:
                    hideLoading();
                    // msg.obj is the raw response body posted by requestHttp.
                    parseRegisterResult(msg.obj.toString());
                    break;
                case SEND_VERIFY_CODE:
                    // By this point, the get-code listener has already encrypted mPhone.
                    params.clear();

                    //接口参数
                    params.put("action", "user");
                    params.put("operation", "sendVcode");
                    params.put("type", "1");
                    params.put("phone", mPhone);
                    requestCode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the sendVcode params to BP_PATH_SEND_CODE on a new thread and hands the body to
     * mHandler as BIND_REQUEST_CALLBACK; with no network it shows a toast and returns before any
     * request. On an exception the trace is printed and no callback is posted, so the countdown
     * does not start.
     */
    private void requestCode() {
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
            return;
        }
        new Thread() {
            public void run() {
                // Prepares a looper for this thread, which run quits before returning.
                Looper.prepare();
                try {
                    HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(
                            BPConstant.BP_PATH_SEND_CODE, params, null);

                    String ret = HttpUtil.read2String(conn.getInputStream())
                            .toString();

                    // The whole send-code response body goes to the debug log.
                    Log.d("dev", "ret = " + ret);
                    mHandler.obtainMessage(BIND_REQUEST_CALLBACK, ret)
                            .sendToTarget();
                    hideLoading();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                Looper.myLooper().quit();
            }
        }.start();
    }

    /**
     * Same pattern as requestCode, but it posts the registration params to BP_PATH_LOGIN and
     * returns the body as AUTH_REQUEST_CALLBACK. On an exception the loading dialog is dismissed
     * and no callback is posted, so the form stays as it was with no message.
     */
    private void requestHttp() {
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
            return;
        }
        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                    HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(
                            BPConstant.BP_PATH_LOGIN, params, null);

                    String ret = HttpUtil.read2String(conn.getInputStream())
                            .toString();

                    // 响应中含有token，不记录其内容
                    Log.d("dev", "ret length = " + ret.length());
                    mHandler.obtainMessage(AUTH_REQUEST_CALLBACK, ret)
                            .sendToTarget();
                    hideLoading();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        hideLoading();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        hideLoading();
                    }
                }
                Looper.myLooper().quit();
            }
        }.start();
    }

    /**
     * Parses the registration response on the main thread. result stays -1 when parsing fails,
     * which ends in the final generic failure toast; for example, a body of {"result":20001}
     * focuses the phone field and shows the bp_register_result_existed string.
     */
    private void parseRegisterResult(String ret) {
        int result = -1;
        JSONObject json = null;
        try {
            json = new JSONObject(ret);
            result = json.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result == 0) {
            try {
                // Every key read here must be present. A missing key throws into the outer catch,
                // which skips the rest of the account setup, but the login-success steps after the
                // catch still run.
                JSONObject userInfo = json.getJSONObject("userInfo");
                String uid = userInfo.getString("uid");
                String token = userInfo.getString("token");
                // The username value is not kept, but the read still throws if the key is missing.
                userInfo.getString("username");
                String registerType = userInfo.getString("registerType");
                final String createTime = userInfo.getString("createTime");
                int status = userInfo.getInt("status");
                String phone = userInfo.getString("phone");
                String isAuth = userInfo.getString("is_auth");
                int age = userInfo.getInt("age");

                // mPhone and mPwd still hold the encrypted values from CLICK_OK_BTN, so the
                // account is saved in encrypted form.
                BPAccountHelper.saveAccount(mContext, mPhone, mPwd);
                BPUserInfo user = BPUserInfo.getInstance();
                user.setUserName(mPhone);
                user.setUid(uid);
                user.setToken(token);
                // registerType arrives as a string; a non-numeric value throws
                // NumberFormatException into the outer catch.
                user.setRegisterType(Integer.parseInt(registerType));
                // Only the exact string "1" marks the user as authenticated.
                user.setAuth("1".equals(isAuth));
                user.setAge(age);
                // An empty phone is stored as is. Otherwise it is DES-decrypted, and a failed
                // decrypt leaves the user's phone unset.
                if (phone.equals(""))
                    user.setPhone(phone);
                else {
                    try {
                        phone = DES.decryptDES(phone);
                        user.setPhone(phone);
                    } catch (Exception ede) {
                        ede.printStackTrace();
                    }
                }

                user.setStatus(status);
                user.setCreateTime(createTime);
                user.setGuest(false);

                // Local copies are decrypted so the default account and password are kept in plain
                // form while mPhone and mPwd keep their ciphertext. If a decrypt throws, that copy
                // and any after it keep the encrypted value.
                String tuser = mPhone;
                String tpwd = mPwd;
                try {
                    // 账号密码需要解密
                    tuser = DES.decryptDES(tuser);
                    tpwd = DES.decryptDES(tpwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 设置缺省账号
                BPPrivateFile.setDefalutAccount(mContext, tuser);
                // 设置缺省密码
                BPPrivateFile.setDefalutPassword(mContext, tpwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Marks the session as not a third-party login and sets login source 0 before closing
            // both dialogs.
            PrefUtil.setIsLoginThird(mContext, false);
            BPUserInfo.getInstance().setLoginBy(0);
            BPLoginUtil.dismissDiag();
            BPLoginUtil.dismissRegisterAuthDialog();

            // The toast follows is_auth from the response, so registration can succeed even when
            // real-name authentication did not.
            if(!BPUserInfo.getInstance().isAuth()) {
                BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "ty_guest_auth_result_fail"));
            } else {
                BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "ty_guest_auth_result_successed"));
            }
            BPLoginUtil.doLoginSuccessed();
        } else if (10001 == result) {
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext,
                    "bp_register_result_have_blank"));
        } else if (20001 == result) {
            mPhoneEditText.requestFocus();
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext,
                    "bp_register_result_existed"));
        } else if (10002 == result) {
            mVerifyCodeEditText.requestFocus();
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext,
                    "bp_register_result_err_verifyCode"));
        } else if (20005 == result) {
            mPhoneEditText.requestFocus();
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext,
                        "bp_register_result_phone_existed"));
        } else if (10006 == result) {
            BPToast.makeText(mContext, MResource.findString(mContext,
                    "bp_err_invaild_param_value"));
        }else if (10007 == result) {
            BPToast.makeText(mContext, MResource.findString(mContext,
                    "bp_err_unknown_error"));
        }else if (10008 == result) {
            BPToast.makeText(mContext, MResource.findString(mContext,
                    "bp_err_frequent_submit"));
        }else if (20014 == result) {
            BPToast.makeText(mContext, MResource.findString(mContext,
                    "bp_err_invalid_username"));
        }else if (20015 == result) {
            BPToast.makeText(mContext, MResource.findString(mContext,
                    "bp_err_invalid_password"));
        }else if (10004 == result) {
            BPToast.makeText(mContext, MResource.findString(mContext,
                    "bp_err_register_limited_per_day"));
        }else if (10003 == result){
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_mac_frozen"));
        } else {
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext,
                    "bp_register_result_failed"));
        }
    }

    // 开始动画
    private void showLoading(Context ctx) {
        // An existing dialog is reused; its message is set only when it is created.
        if (mLoginDiag == null) {
            mLoginDiag = new BPProgressDialog(ctx);
            mLoginDiag.setMessage(MResource.findString(ctx, "ty_IDCard_authing"));
        }
        mLoginDiag.show();
    }

    // 结束动画
    private void hideLoading() {
        // A second call does nothing, because the field is nulled after dismissing.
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
        // Defers to Dialog; since the dialog is not cancelable, a back press does not close it.
        super.onBackPressed();
    }

    /**
     * Inner class so it can update mGetVerifyCodeBtn and clear mCountFlag on the enclosing dialog.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clearing the flag lets the get-code listener send requests again, and the button
            // label is restored.
            mCountFlag = false;
            mGetVerifyCodeBtn.setEnabled(true);
            mGetVerifyCodeBtn.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so with 89 500 ms left the label shows 89 followed by
            // the resend text; each tick also keeps the button disabled.
            String ts = millisUntilFinished / 1000 + "";
            ts = ts
                    + mContext.getResources().getString(MResource.findString(
                            mContext, "password_bind_phone_layout_string_get_verify_code_again"));
            mGetVerifyCodeBtn.setText(ts);
            mGetVerifyCodeBtn.setEnabled(false);
        }
    }

    /**
     * Reads the stored guest account name from PrefUtil and encrypts it to match the encrypted
     * names saveAccount receives. It then deletes the stored account with that user name and
     * clears the guest preference. If encryption throws, the unencrypted name is compared instead.
     */
    private void delGuestAccount(){

        String guestAccount = PrefUtil.getGusetAccount(mContext);

        try {
            guestAccount = DES.encryptDES(guestAccount);
        } catch (Exception e){
            e.printStackTrace();
        }

        mAccInfoList = BPAccountHelper.getAccounts(mContext);
        Iterator<BPAccount> accIterator = mAccInfoList.iterator();
        while (accIterator.hasNext()){
            BPAccount account = accIterator.next();

            // The loop stops at the first match, so at most one account with that name is removed.
            if (account.getUserName().equals(guestAccount)){
                BPAccountHelper.delAccount(mContext, account);
                PrefUtil.setGuestAccount(mContext, "");
                break;
            }
        }
    }
}
