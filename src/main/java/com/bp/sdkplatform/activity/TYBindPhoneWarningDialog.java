/*
 * Prompts the current user to bind a phone number: it picks one of two content views by user
 * status, reads the phone, code and password fields, and sends requests to the server on worker
 * threads. Each worker posts its raw JSON reply to the main-thread mHandler. The message codes
 * drive the flow: SEND_VERIFY_CODE checks and encrypts the phone and then calls requestHttp, and
 * CLICK_OK_BTN builds the bindingPhone parameters and calls bindPhone. BIND_REQUEST_CALLBACK turns
 * result codes into toasts, and its arg1 says which request replied. The shared params map and the
 * phone field are rewritten across these steps, and phone moves between plain and DES-encrypted
 * forms.
 */
package com.bp.sdkplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.view.TYAccManagerBindPhoneView;
import com.bp.sdkplatform.view.TYAccManagerGuest2Normal;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客登录后提示绑定手机对话框
 *
 */
public class TYBindPhoneWarningDialog extends Dialog {
    private EditText et_phone;
    private EditText et_inputVerifyCode;
    private Button btn_getVerifyCode;
    private RelativeLayout mOkBtn;

    private Context mContext;

    /**
     * Request body shared by both requests and cleared and refilled before each one; requestHttp
     * copies it before starting its thread, while bindPhone passes the live map.
     */
    private Map<String, String> params = new HashMap<String, String>();

    private String phone;
    private String verifyCode;

    private static final String TAG = "TYBindPhoneWarningDialog";
    /**
     * Handler message codes. SEND_VERIFY_CODE and CLICK_OK_BTN are also used as arg1 of
     * BIND_REQUEST_CALLBACK to mark which request answered, and mHandler also handles 39, 40 and
     * 41 as bare numbers.
     */
    private static final int SEND_VERIFY_CODE = 0;
    private static final int BIND_REQUEST_CALLBACK = 1;
    private static final int CLICK_OK_BTN = 2;
    private static final int CLICK_OK_BTN_PWD = 3;

    private LinearLayout mSetPwdLayout;
    private EditText mPwdEditText;
    private String password;
    private ImageView mback;
    private ImageView mShowPwdIv;
    private boolean isHiden = true;
    private TextView mOkBtnWithPwd;

    /**
     * True while a resend countdown is running, which stops a second TimeCount from starting;
     * TimeCount.onFinish and cleanUp reset it.
     */
    private boolean mCountFlag;
    private TimeCount time = null;
    /**
     * Read once in onCreate. The value 2 selects the TYAccManagerGuest2Normal view here and the
     * password branch of CLICK_OK_BTN.
     */
    private int status;

    public TYBindPhoneWarningDialog(Context context) {
        super(context);
        mContext = context;
    }

    public TYBindPhoneWarningDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = BPUserInfo.getInstance().getStatus();

        // Width and height come from dp values and are passed as the explicit layout size of the
        // content view chosen below.
        int ww = BPCommonUtil.dip2px(mContext, 310);  // 定义dialog的宽度
        int hh = BPCommonUtil.dip2px(mContext, 235);  // 定义dialog的高度

        if (status == 2) {
            //只有普通用户可以提示绑定手机，游客直接跳转升级
            setContentView(new TYAccManagerGuest2Normal(mContext), new ViewGroup.LayoutParams(ww, hh));
            // The two content views give their phone field different resource ids, so this lookup
            // must match the view set just above it.
            et_phone = (EditText) findViewById(MResource.findViewId(mContext, "et_ty_acc_manager_auth_phone"));
        } else {
            setContentView(new TYAccManagerBindPhoneView(mContext), new ViewGroup.LayoutParams(ww, hh));
            et_phone = (EditText) findViewById(MResource.findViewId(mContext, "et_verifyphone_phone_input"));
        }
        // The back button dismisses through BPLoginUtil, as onBackPressed also does.
        mback = (ImageView) findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));
        mback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("bpdebug", "bindphone warningdialog test back");
                BPLoginUtil.dismissBindPhoneDialog();
            }
        });
    }

    /**
     * Reads all three inputs and stops at the first empty one, checking phone before code, with a
     * focus move and a toast. Otherwise it posts CLICK_OK_BTN so the rest runs in mHandler. The
     * password is not checked here; only the status-2 branch of CLICK_OK_BTN checks it.
     */
    private void clickToBindPhone() {
        phone = et_phone.getText().toString().trim();
        verifyCode = et_inputVerifyCode.getText().toString().trim();
        password = mPwdEditText.getText().toString().trim();
        if ("".equals(phone)) {
            et_phone.requestFocus();
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_input"));
        } else if ("".equals(verifyCode)) {
            et_inputVerifyCode.requestFocus();
            BPToast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_string_verify_code"));
        } else {
            mHandler.sendEmptyMessage(CLICK_OK_BTN);
        }
    }

    /**
     * Clears the phone field and, 600 ms later on a Timer thread, calls toggleSoftInput, which
     * flips the keyboard's current state rather than forcing it open.
     */
    public void showKeyBoard() {
        et_phone.setText("");
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 显示输入法
            }
        }, 600);
    }

    /**
     * Cancels any running countdown, empties the code field and restores the resend button. It
     * runs at the start of every CLICK_OK_BTN and after a successful bind.
     */
    private void cleanUp() {
        if (time != null) {
            time.cancel();
            time = null;
        }
        mCountFlag = false;
        et_inputVerifyCode.setText("");
        btn_getVerifyCode.setEnabled(true);
        btn_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
    }

    /**
     * Sends the sendVcode request built in SEND_VERIFY_CODE. When there is no network it shows a
     * toast and returns without starting a thread; otherwise the worker posts the reply or, on any
     * exception, message 40.
     */
    private void requestHttp() {
        //check net status
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
            return;
        }

        // Snapshot of params, so later clear() calls on the main thread cannot change the body
        // while the request is in flight.
        final Map<String, String> reqParams = new HashMap<String, String>(params);
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequestMixed(BPConstant.BP_PATH_SEND_CODE, reqParams, null);
                    String ret = HttpUtil.read2String(conn.getInputStream()).toString();
                    Log.d("bpdebug", "ret = " + ret);
                    // The reply string travels as msg.obj, and arg1 SEND_VERIFY_CODE routes it to
                    // the send-code branch of the callback.
                    mHandler.obtainMessage(BIND_REQUEST_CALLBACK, SEND_VERIFY_CODE, 0, ret).sendToTarget();
                    hideLoading();
                } catch (Exception e) {
                    // Message 40 hides the loading dialog and shows the network-error toast on the
                    // main thread.
                    mHandler.sendEmptyMessage(40);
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
     * Same pattern as requestHttp, but it posts the bindingPhone parameters to BP_PATH_LOGIN and
     * tags the reply with arg1 CLICK_OK_BTN so the callback takes the bind branch.
     */
    private void bindPhone() {
        //check net status
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
            return;
        }

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequestMixed(BPConstant.BP_PATH_LOGIN, params, null);
                    String ret = HttpUtil.read2String(conn.getInputStream()).toString();
                    Log.d("bpdebug", "ret = " + ret);
                    mHandler.obtainMessage(BIND_REQUEST_CALLBACK, CLICK_OK_BTN, 0, ret).sendToTarget();
                    hideLoading();
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(40);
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
     * Bound to the main looper, so every case can touch views and show toasts even when a worker
     * thread posted the message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_VERIFY_CODE:
                    // Uses the phone stored by the last clickToBindPhone. It must be exactly 11
                    // characters and pass VerifyPhone, or a toast is shown and no request is sent.
                    if (phone.length() != 11 || !BPCommonUtil.VerifyPhone(phone)) {
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
                        break;
                    }

                    try {
                        // If encryption throws, phone keeps its plain value and is sent that way.
                        phone = DES.encryptDES(phone);   // 检测到手机号码
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    params.clear();
                    params.put("action", "user");
                    params.put("operation", "sendVcode");  // 发送验证码
                    params.put("type", "2");               // 绑定手机类型
                    params.put("phone", phone);            // 手机号码

                    requestHttp();
                    break;

                case BIND_REQUEST_CALLBACK:
                    String ret = msg.obj.toString();
                    // Stays -1 when the reply is not JSON or has no integer result. That value
                    // matches no code below, so the send-code branch shows nothing and the bind
                    // branch shows the generic failure toast.
                    int resultcode = -1;
                    try {
                        JSONObject json = new JSONObject(ret);
                        resultcode = json.getInt("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (msg.arg1 == SEND_VERIFY_CODE) {   // 发送验证码
                        if (resultcode == 0) {
                            // Only a success that arrives while no countdown is running starts a
                            // new one; a later success during the countdown just moves focus and
                            // shows the toast.
                            if (!mCountFlag) {
                                mCountFlag = true;
                                time = null;
                                // 90000 ms with a 1000 ms interval gives one onTick per second for
                                // about 90 seconds.
                                time = new TimeCount(90000, 1000);
                                time.start();
                            }
                            et_inputVerifyCode.requestFocus();
                            BPToast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_click_frequent"));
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
                        } else if (20016 == resultcode) {
                            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invalid_phone"));
                        } else if (20010 == resultcode) {
                            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_user_frozen"));
                        } else if (10003 == resultcode) {
                            BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_mac_frozen"));
                        }
                    } else {
                        // Bind reply. On 0 the dialog is dismissed, phone is decrypted back to
                        // plain text and saved in BPUserInfo, and cleanUp resets the countdown
                        // state; 10002 reports a wrong code.
                        if (resultcode == 0) {
                            BPLoginUtil.dismissBindPhoneDialog();

                            BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_success"));
                            try {
                                phone = DES.decryptDES(phone);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BPUserInfo.getInstance().setPhone(phone);  // 保存手机号码
                            cleanUp();
                        } else if (10002 == resultcode) {
                            BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_verify_code_error"));
                        } else {
                            BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_failed"));
                        }
                    }
                    break;

                case CLICK_OK_BTN:
                    // cleanUp runs first and also empties the code field, but verifyCode was
                    // already read in clickToBindPhone, so the request below still carries it.
                    cleanUp();
                    showLoading(mContext);
                    System.out.println("status=" + status);
                    // For status 2, a password that fails checkPwd hides the loading dialog and
                    // returns, which skips super.handleMessage; otherwise password and phone are
                    // DES-encrypted.
                    if (2 == status) {
                        if (!BPCommonUtil.checkPwd(mContext, password)) {
                            hideLoading();
                            return;
                        }
                        try {
                            password = DES.encryptDES(password);
                            phone = DES.encryptDES(phone);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        try {
                            phone = DES.encryptDES(phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The body carries the session uid and token, the plain verification code
                        // and the phone encrypted just above.
                        params.clear();
                        params.put("action", "user");
                        params.put("operation", "bindingPhone");
                        params.put("phone", phone);
                        params.put("uid", BPUserInfo.getInstance().getUid());
                        params.put("token", BPUserInfo.getInstance().getToken());
                        params.put("vcode", verifyCode);
                        bindPhone();
                    }
                    break;


                // 39 hands a registration reply to parseRegisterResult once the loading dialog is
                // hidden.
                case 39:
                    hideLoading();
                    parseRegisterResult(msg.obj.toString());
                    break;

                case 40:
                    hideLoading();
                    BPToast.makeText(mContext.getApplicationContext(),
                            MResource.findString(mContext,
                                    "bp_err_network_error"));
                    break;

                // Posted by parseRegisterResult after a successful registration.
                case 41:
                    BPToast.makeText(mContext.getApplicationContext(),
                            MResource.findString(mContext, "bp_gtn_result_succeed"));
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Expects phone and password to still be DES-encrypted. On result 0 it saves that encrypted
     * pair through BPAccountHelper, decrypts both, and stores the plain values in BPUserInfo and
     * the private file. It also marks the user as non-guest with login type 0, turns auto login on
     * and posts 41. Other codes map to toasts, and an unknown code such as 20002 shows
     * "resultcode20002" followed by the failure text.
     */
    private void parseRegisterResult(String ret) {
        int result = -1;
        JSONObject json;
        try {
            json = new JSONObject(ret);
            result = json.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result == 0) {
            //注册成功，绑定手机设置
            BPLoginUtil.dismissBindPhoneDialog();

            BPUserInfo user = BPUserInfo.getInstance();
            BPAccountHelper.saveAccount(mContext, phone, password);
            try {
                phone = com.sdk.util.DES.decryptDES(phone);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            user.setUserName(phone);   // 绑定手机号码
            user.setPhone(phone);
            user.setGuest(false);
            user.setLoginBy(0);  // 用户注册时为 0
            // phone has already been decrypted above, so tuser holds the plain number.
            String tuser = phone;
            String tpwd = password;

            try {
                tpwd = com.sdk.util.DES.decryptDES(tpwd);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            //存入私有文件
            BPPrivateFile.setDefalutAccount(mContext, tuser);
            BPPrivateFile.setDefalutPassword(mContext, tpwd);
            PrefUtil.setAutoTrue(mContext);   // 用户注册时默认 isAuto = true
            PrefUtil.setIsLoginThird(mContext, false); // 用户注册时默认 为false
            mHandler.obtainMessage(41).sendToTarget();   // 提示注册成功
        } else if (10001 == result) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext,
                            "bp_register_result_have_blank"));
        } else if (20001 == result) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext,
                            "bp_register_result_existed"));
        } else if (10006 == result) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext,
                            "bp_err_invaild_param_value"));
        } else {
            BPToast.makeText(mContext.getApplicationContext(), "resultcode" + result
                    + mContext.getResources().getString(MResource.findString(mContext, "bp_gtn_result_failed")));
        }
    }

    /**
     * Created on demand by showLoading and set to null by hideLoading, so each show that follows a
     * hide builds a new progress dialog.
     */
    private BPProgressDialog mLoginDiag = null;

    /**
     * 显示绑定进度对话框
     *
     * @param ctx
     */
    private void showLoading(Context ctx) {

        if (null == mLoginDiag) {
            mLoginDiag = new BPProgressDialog(ctx);
            mLoginDiag.setMessage("正在绑定手机...");
        }
        mLoginDiag.show();

    }

    /**
     * 隐藏绑定进度对话框
     */
    private void hideLoading() {

        if (null != mLoginDiag) {
            mLoginDiag.dismiss();
            mLoginDiag = null;
        }
    }

    /**
     * After the default cancel, BPLoginUtil is also asked to dismiss, matching the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BPLoginUtil.dismissBindPhoneDialog();
    }

    /**
     * Countdown shown on the resend button. Each tick writes the seconds left followed by a
     * resource suffix, and onFinish restores the button text and clears mCountFlag.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            mCountFlag = false;
            btn_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45999 ms left shows as 45.
            String ts = (millisUntilFinished / 1000) + "";
            ts += mContext.getResources().getString(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code_again"));
            btn_getVerifyCode.setText(ts);
        }
    }
}
