/*
 * Presents a change-password form for a logged-in account: the user requests an SMS code for a
 * phone number, types the code and the new password twice, then submits. Button clicks validate
 * input on the main thread and post message codes to mHandler, which fills the shared params map
 * and starts a worker thread for the POST. The worker posts the response body back to mHandler
 * under a callback code, where it is parsed and turned into toasts. params is rebuilt before each
 * request and read by the worker, and a 90-second TimeCount blocks repeat code requests while
 * mCountFlag is true. On success the form is reset, the account dialog is closed and the new
 * password is saved locally.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.TYAccManagerUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆通行证后,在修改密码中
 */
public class TYModifyPwdView extends RelativeLayout {

    private static final String TAG = "TYModifyPwdView";
    private RelativeLayout mView;
    private EditText et_phone, et_inputVerifyCode;
    private Context mContext;
    private Button btn_getVerifyCode;
    /**
     * True while the resend countdown runs. It is set when a code request succeeds and cleared by
     * TimeCount.onFinish or cleanUp; while it is set, the get-code button only shows the
     * too-frequent toast.
     */
    private boolean mCountFlag;
    private ImageView mback, mShowPwdIv1, mShowPwdIv2;
    private Button mOkBtn;
    private EditText mPwdEditText, mPwd2EditText;
    /**
     * Request form shared by both requests. It is cleared and refilled on the main thread right
     * before each worker thread starts, and the worker reads it while posting.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Message codes for mHandler: the even values start a request from user input, and the odd
     * values carry a response body in msg.obj back from a worker thread.
     */
    private static final int SEND_VERIFY_CODE = 0;
    private static final int GET_CODE_CALLBACK = 1;
    private static final int CLICK_OK_BTN = 2;
    private static final int MODIFY_PHONE_CALLBACK = 3;

    private String phone;
    private String verifyCode;
    private String newPwd;
    private String newPwd2;

    /**
     * True while the matching password field is masked; each eye-icon click flips it after
     * switching the transformation method.
     */
    private boolean isHiden1 = true;
    private boolean isHiden2 = true;

    /**
     * The running resend countdown, or null when none is running; cleanUp cancels it.
     */
    private TimeCount time = null;
    /**
     * Bound to the main looper, so messages posted from worker threads are parsed, and their
     * toasts shown, on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SEND_VERIFY_CODE:
                    // phone is set by the get-code click just before this message. This check also
                    // requires exactly 11 characters, so a 10-character number is rejected here
                    // even if VerifyPhone accepts it.
                    if (!(phone.length() == 11 && BPCommonUtil.VerifyPhone(phone))) {
                        BPToast.makeText(mContext,
                                MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
                        return;
                    }
                    String encryptPhone = phone;
                    try {
                        // If encryption throws, encryptPhone keeps the plain number and the
                        // request is still sent.
                        encryptPhone = DES.encryptDES(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Cleared first so that no keys from an earlier change-password request remain
                    // in the shared map.
                    params.clear();
                    params.put("action", "user");
                    params.put("operation", "sendVcode");
                    params.put("type", "3");
                    params.put("phone", encryptPhone);

                    // The loading dialog is closed by hideLoading inside the worker thread, or at
                    // once when no network is available.
                    showLoading(mContext, "");
                    requestCodeHttp();
                    break;
                case GET_CODE_CALLBACK: {//获取短信验证码的回调
                    String ret = msg.obj.toString();
                    // Stays -1 if the body is not JSON or lacks an integer result. Since -1
                    // matches no branch below, no toast is shown; any other unlisted code is also
                    // silent.
                    int resultcode = -1;
                    try {
                        JSONObject jsobj = new JSONObject(ret);
                        resultcode = jsobj.getInt("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (resultcode == 0) {
                        // A second success while a countdown runs does not restart it, so the
                        // timer keeps its first 90-second window.
                        if (!mCountFlag) {
                            mCountFlag = true;
                            time = null;
                            // 90 * 1000 ms with 1000 ms ticks gives roughly one button label
                            // update per second for 90 seconds.
                            time = new TimeCount(90 * 1000, 1000);
                            time.start();
                        }

                        // Focus moves to the code box so the SMS code can be typed; the toast
                        // reuses the too-frequent string resource.
                        et_inputVerifyCode.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext,
                                "password_bind_phone_layout_click_frequent"));
                    } else if (10001 == resultcode) {
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_param_can_not_empty"));
                    } else if (10004 == resultcode) {
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"));
                    } else if (20007 == resultcode) {
                        et_phone.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
                    } else if (20005 == resultcode) {
                        et_phone.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_been_bind"));
                    } else if (10008 == resultcode) {
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_frequent_submit"));
                    } else if (20016 == resultcode) {//手机号格式不正确
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invalid_phone"));
                    } else if (20010 == resultcode) {//用户被冻结
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_user_frozen"));
                    } else if (10003 == resultcode) {//mac被冻结
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_mac_frozen"));
                    } else if (20017 == resultcode) {//手机号未注册
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_error_phone_not_register"));
                    }

                    break;
                }
                case CLICK_OK_BTN: {
                    // This message is used only if no dialog exists yet, because showLoading sets
                    // the text only when it creates one.
                    showLoading(mContext, "修改密码中...");
                    String myPhone = phone;
                    String myNewPwd = newPwd;
                    try {
                        myPhone = DES.encryptDES(phone);
                        myNewPwd = DES.encryptDES(newPwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    params.clear();
                    params.put("action", "user");
                    params.put("operation", "changePasswordByMsg");

                    // Phone and new password are sent encrypted when DES succeeds; vcode, uid and
                    // token are sent as plain values.
                    params.put("phone", myPhone);
                    params.put("uid", BPUserInfo.getInstance().getUid());
                    params.put("token", BPUserInfo.getInstance().getToken());
                    params.put("vcode", verifyCode);
                    params.put("newpassword", myNewPwd);

                    // Posts to BP_PATH_LOGIN with these params; the reply comes back as
                    // MODIFY_PHONE_CALLBACK.
                    requestModifyPhoneHttp();
                    break;
                }
                case MODIFY_PHONE_CALLBACK: {
                    String ret = msg.obj.toString();
                    parseModifyResult(ret);
                    break;
                }
                default:
                    break;
            }

        }
    };
    /**
     * The single loading dialog shared by both requests; null when none is shown.
     */
    private BPProgressDialog mLoginDiag = null;

    /**
     * Each constructor stores the context and calls init, so the view is wired up the same way
     * whether it is created in code or inflated from XML.
     */
    public TYModifyPwdView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TYModifyPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TYModifyPwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children to this view, so mView
        // refers to this view itself.
        mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "ty_view_modify_pwd"), this);
        et_phone = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_modify_pwd_phone"));
        et_phone.setFocusable(true);
        et_phone.setFocusableInTouchMode(true);
        et_phone.requestFocus();
        et_phone.requestFocusFromTouch();

        et_inputVerifyCode = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_modify_pwd_verifycode"));
        btn_getVerifyCode = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_ty_modify_pwd_getcode"));

        mPwdEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_modify_pwd_input"));
        mPwd2EditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_modify_pwd_input2"));

        mOkBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_ty_modify_pwd_ok"));
        mback = (ImageView) findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));

        mShowPwdIv1 = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_ty_modify_pwd_pwd_show"));
        mShowPwdIv2 = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_ty_modify_pwd_pwd_show2"));
        // Reads the phone field at click time. The empty and format checks run, and
        // SEND_VERIFY_CODE is posted, only when no countdown is running.
        btn_getVerifyCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCountFlag) {
                    phone = et_phone.getText().toString().trim();
                    if ("".equals(phone)) {
                        et_phone.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_input"));
                    } else if (!BPCommonUtil.VerifyPhone(phone)) {
                        et_phone.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
                    } else {
                        mHandler.sendEmptyMessage(SEND_VERIFY_CODE);// 发送短信验证码
                    }
                } else {

                    BPToast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_click_frequent"));
                }
            }
        });
        mOkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModifyPhone();
            }
        });
        // Back hides the keyboard first, then asks TYAccManagerViewsHelper to show the previous
        // view; the form fields are not reset here.
        mback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyBorad();
                TYAccManagerViewsHelper.showPrevious();
            }
        });
        mShowPwdIv1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isHiden1 true means the field is masked, so this branch reveals the text and
                // shows the open-eye icon.
                if (isHiden1) {
                    mShowPwdIv1.setImageResource(R.drawable.register_pwd_show);
                    mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mShowPwdIv1.setImageResource(R.drawable.register_pwd_not_show);
                    mPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHiden1 = !isHiden1;
                mPwdEditText.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = mPwdEditText.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        // The same toggle as above for the confirmation field. It has its own isHiden2 flag, so
        // the two fields switch independently.
        mShowPwdIv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isHiden2) {
                    mShowPwdIv2.setImageResource(R.drawable.register_pwd_show);
                    mPwd2EditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mShowPwdIv2.setImageResource(R.drawable.register_pwd_not_show);
                    mPwd2EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHiden2 = !isHiden2;
                mPwd2EditText.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = mPwd2EditText.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        // Starts with an empty code and password form and no countdown; the phone field is left as
        // it is and is filled later by initView.
        cleanUp();
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty phone,
     * empty code, checkPwd on both password fields, then equality. Values are trimmed, so "abc123
     * " and "abc123" count as a match.
     */
    private void clickModifyPhone() {
        phone = et_phone.getText().toString().trim();
        verifyCode = et_inputVerifyCode.getText().toString().trim();
        if ("".equals(phone)) {
            et_phone.requestFocus();
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_input"));
            return;
        }

        if ("".equals(verifyCode)) {
            et_inputVerifyCode.requestFocus();
            BPToast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_string_verify_code"));
            return;
        }
        newPwd = mPwdEditText.getText().toString().trim();
        newPwd2 = mPwd2EditText.getText().toString().trim();
        if (!BPCommonUtil.checkPwd(mContext, newPwd) ||
                !BPCommonUtil.checkPwd(mContext, newPwd2)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_password_illegal_format"));
            return;
        }
        if (!newPwd.equals(newPwd2)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_not_match"));
            return;
        }

        // The handler reads the phone, verifyCode and newPwd fields set above, so they must be
        // assigned before this message is sent.
        mHandler.sendEmptyMessage(CLICK_OK_BTN);
    }

    /**
     * toggleSoftInput flips the keyboard, opening it when hidden and closing it when shown, so two
     * calls return it to the first state.
     */
    public void showKeyBoard() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses this view's window token to close the keyboard for the window that holds this form.
     */
    private void hideKeyBorad() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    //进入到修改密码的界面，初始化帐户数据
    public void initView() {

        // This local phone shadows the field. A non-empty stored phone fills the phone box and
        // moves focus to the code box; an empty one leaves the form unchanged.
        String phone = BPUserInfo.getInstance().getPhone();
        if (!phone.equals("")) {
            et_phone.setText(phone);
            et_inputVerifyCode.requestFocus();
        }
    }

    //清除数据
    private void cleanUp() {
        // Cancelling here stops pending onTick and onFinish calls from changing the button after
        // the reset.
        if (time != null) {
            time.cancel();
            time = null;
        }
        mCountFlag = false;
        et_inputVerifyCode.setText("");
        btn_getVerifyCode.setEnabled(true);
        // Restores the button label that onTick overwrote with the countdown.
        btn_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));

        mPwdEditText.setText("");
        mPwd2EditText.setText("");
    }

    /**
     * With no network, shows a toast and closes the loading dialog opened by SEND_VERIFY_CODE;
     * otherwise a new thread posts params to BP_PATH_SEND_CODE.
     */
    private void requestCodeHttp() {
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
        } else {
            new Thread() {
                @Override
                public void run() {
                    // Prepares a Looper for this worker thread and quits it before the thread
                    // ends.
                    Looper.prepare();
                    try {
                        final HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequestMixed(BPConstant.BP_PATH_SEND_CODE, params,
                                null);
                        // The body is handed to mHandler as msg.obj. On any exception no message
                        // is sent, so the only visible effect is the closed loading dialog.
                        String ret = HttpUtil.read2String(conn.getInputStream()).toString();
                        Log.d("ned", "ret = " + ret);
                        mHandler.obtainMessage(GET_CODE_CALLBACK, ret).sendToTarget();
                        hideLoading();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            hideLoading();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            hideLoading();
                        }
                    }
                    Looper.myLooper().quit();
                }

            }.start();
        }
    }

    /**
     * The same flow as requestCodeHttp, but it posts to BP_PATH_LOGIN and returns the body as
     * MODIFY_PHONE_CALLBACK.
     */
    private void requestModifyPhoneHttp() {
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
        } else {
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {
                        final HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequestMixed(
                                BPConstant.BP_PATH_LOGIN, params, null);
                        String ret = HttpUtil.read2String(conn.getInputStream()).toString();
                        Log.d("ned", "ret = " + ret);
                        mHandler.obtainMessage(MODIFY_PHONE_CALLBACK, ret).sendToTarget();
                        hideLoading();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            hideLoading();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            hideLoading();
                        }
                    }
                    Looper.myLooper().quit();
                }

            }.start();
        }
    }

    /**
     * Replaces ret with the result field read as a string. If the body is not JSON, ret keeps the
     * raw body and ends up in tip's generic message.
     */
    void parseModifyResult(String ret) {
        try {
            JSONObject data = new JSONObject(ret);
            ret = data.getString("result");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Log.e("ned", "modify pwd ret: " + ret);
        // On success, the keyboard and form are cleared before the account dialog and views are
        // torn down, and then the new password is stored.
        if ("0".equals(ret)) {
            hideKeyBorad();
            cleanUp();
            TYAccManagerUtil.dismissAccDialog();// dismiss账户管理界面
            TYAccManagerViewsHelper.cleanUp();// clear界面

            BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_successed"));
            String newPass = newPwd;
            // newPwd is the trimmed value that passed checkPwd and matched the confirmation field.
            BPPrivateFile.setDefalutPassword(mContext, newPass);

            String tAccount = BPPrivateFile.getDefaultAccount(mContext);
            Log.d("ned", "修改的用户名：" + tAccount);
            // Saved account copies are updated only when the default account equals the logged-in
            // user name; otherwise only the default password changes.
            if (tAccount.equals(BPUserInfo.getInstance().getUserName())) {
                BPPrivateFile.saveMyAccByFixPassword(mContext, tAccount, newPass);

                String currentUserName;
                // If encryption fails, the exception is swallowed and BPAccountHelper is not
                // updated, although the local saves above have already run.
                try {
                    currentUserName = DES.encryptDES(tAccount);
                    newPass = DES.encryptDES(newPass);

                    BPAccountHelper.updatePasswd(mContext, currentUserName, newPass);
                } catch (Exception e) {
                }
            }

        } else {
            tip(ret);
        }

    }

    /**
     * Maps a result code string to a toast, testing branches top to bottom so the first match
     * wins. Any other code, such as "20099", shows the generic failure text followed by
     * "errcode=20099".
     */
    private void tip(String ret) {
        if ("20008".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_not_match"));
        } else if ("20002".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_old_pwd_error"));
        } else if ("20013".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_phone_not_match"));// 要修改密码要绑定的手机号与查询到的不一致
        } else if ("10004".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_network_error"));// 网络异常，请稍后再试
        } else if ("20010".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_acc_frozen"));// 帐户已被冻结
        } else if ("20015".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invalid_password"));
        } else if ("10008".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_frequent_submit"));
        } else if ("20003".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_user_not_login"));
        } else if ("10007".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_unknown_error"));
        } else if ("10006".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invaild_param_value"));
        } else if ("10002".equals(ret)) {
            // A wrong verification code also moves focus back to the code field so it can be typed
            // again.
            et_inputVerifyCode.requestFocus();
            BPToast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_register_result_err_verifyCode"));
        } else if ("10006".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invaild_param_value"));
        } else if ("10007".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_unknown_error"));
        } else if ("10008".equals(ret)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_frequent_submit"));
        } else {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_fix_password_error") + "errcode=" + ret);
        }
    }

    /**
     * Reuses an existing dialog, so content applies only when a new one is created. After
     * hideLoading nulls the field, the next call builds a fresh dialog with its own text.
     */
    private void showLoading(Context ctx, String content) {
        if (mLoginDiag == null) {
            mLoginDiag = new BPProgressDialog(ctx);
            mLoginDiag.setMessage(content);
        }
        mLoginDiag.show();
    }

    /**
     * Nulling the field lets the next showLoading create a new dialog.
     */
    private void hideLoading() {

        if (mLoginDiag != null) {
            mLoginDiag.dismiss();
            mLoginDiag = null;
        }

    }

    /**
     * Drives the resend countdown shown on the get-code button; mCountFlag stays true until
     * onFinish runs.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            /* 参数1为计时总长;参数2为计时间隔 */
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            // Clearing the flag lets the next get-code click send a request again.
            mCountFlag = false;
            btn_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 显示倒数时间
            // Integer division drops the remainder, so 89600 ms left shows 89 followed by the
            // resend text.
            String ts = millisUntilFinished / 1000 + "";
            ts = ts + mContext.getResources().getString(
                    MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code_again"));
            btn_getVerifyCode.setText(ts);
        }

    }

}
