/*
 * Lets the logged-in user bind a phone number. The user types an 11-digit number and taps the
 * verify-code icon, which asks the server to text a code. The user then enters that code and
 * confirms. Clicks only post messages to a main-looper Handler, which refills the shared params
 * map and calls requestHttp or bindPhone. Those methods copy the map and post it from a worker
 * thread, which replies with BIND_REQUEST_CALLBACK (the originating step in arg1) or with message
 * 40 on failure. phone is rewritten as plain text on every edit and replaced by its DES cipher
 * text when a code is requested. A 90-second TimeCount with mCountFlag blocks re-sending, and
 * cleanUp resets both before leaving.
 */
package com.bp.sdkplatform.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.activity.BPPlatformActivity;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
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

public class BPPasswordBindPhoneView extends RelativeLayout {
    private static final String TAG = "BPPasswordBindPhoneView";
    /**
     * Message codes for mHandler. SEND_VERIFY_CODE and CLICK_OK_BTN also travel as arg1 of
     * BIND_REQUEST_CALLBACK, to tell which request the reply belongs to.
     */
    private static final int SEND_VERIFY_CODE = 0;
    private static final int BIND_REQUEST_CALLBACK = 1; //请求回调
    private static final int CLICK_OK_BTN = 2;
    private static final int CLICK_OK_BTN_PWD = 3;

    /**
     * Holds the number from the phone field as plain text, then its DES cipher text once a code is
     * requested. The bind request sends whatever it holds at that moment.
     */
    private String phone;
    private String verifyCode;
    private String password;
    private ImageView iv_getVerifyCode;
    private TextView tv_getVerifyCode;
    private Button mOKBtn;
    private LinearLayout mSetPwdLayout;
    private EditText mPwdEditText;
    private Button mOkPwdBtn;
    private ImageView mBackBtn;
    private EditText et_phone;
    private EditText et_inputVerifyCode;

    /**
     * Shared request parameters that each handler step clears and refills on the main thread. The
     * request methods copy it before starting their thread, so a later refill does not reach a
     * request already in flight.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Countdown that drives the resend label, or null when none runs. cleanUp cancels it and sets
     * it back to null.
     */
    private TimeCount time = null;
    private TextView mTitle;
    private RelativeLayout mView;
    private String uid;
    /**
     * True while a countdown runs. It blocks new send clicks and stops a second timer from
     * starting.
     */
    private boolean mCountFlag = false;
    /**
     * User status, read once in init. A value of 2 switches the layout to the password form.
     */
    private int stauts;

    /**
     * Bound to the main looper, so worker threads can post results here and every UI and params
     * update runs on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //向服务端请求发送验证码
                case SEND_VERIFY_CODE:
                    // Adds BPCommonUtil.VerifyPhone to the click listener's length test. An
                    // 11-digit string that fails VerifyPhone shows the wrong-number toast and
                    // sends nothing.
                    if (phone.length() == 11 && BPCommonUtil.VerifyPhone(phone)) {
                        try {
                            // Encrypts in place, so phone keeps the cipher text for the bind
                            // request and the later decrypt. If encryption throws, phone stays
                            // plain text and is still sent.
                            phone = DES.encryptDES(phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        params.clear();
                        params.put("action", "user");
                        params.put("operation", "sendVcode");
                        params.put("type", "1");
                        params.put("phone", phone);
                        requestHttp();
                    } else {
                        Toast.makeText(mContext, MResource.findString(
                                mContext, "bp_password_bind_phone_wrong_phone_number"),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                //请求的回调
                case BIND_REQUEST_CALLBACK:
                    // msg.obj is the raw response body read by requestHttp or bindPhone.
                    String ret = msg.obj.toString();
                    System.out.println("ret:" + ret);
                    // Stays -1 when the body is not JSON or lacks an integer "result". On the send
                    // branch that shows no toast, and on the bind branch it shows the generic
                    // failure toast.
                    int resultcode = -1;
                    try {
                        JSONObject result = new JSONObject(ret);
                        resultcode = result.getInt("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // arg1 names the request: SEND_VERIFY_CODE comes from requestHttp, anything
                    // else (CLICK_OK_BTN) from bindPhone.
                    if (msg.arg1 == SEND_VERIFY_CODE) {
                        if (resultcode == 0) {
                            // Only a success while no countdown runs starts a timer. It is a fresh
                            // 90000 ms timer ticking every 1000 ms, so the label counts down from
                            // about 90 seconds.
                            if (!mCountFlag) {
                                mCountFlag = true;
                                time = null;
                                time = new TimeCount(90000, 1000);
                                time.start();
                            }
                            Toast.makeText(mContext, "发送成功，请注意查收", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (10004 == resultcode) {
                            Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (20007 == resultcode) {
                            Toast.makeText(mContext, "手机格式不合法", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (20005 == resultcode) {
                            Toast.makeText(mContext, MResource.findString(
                                    mContext, "bp_password_bind_phone_been_bind"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (resultcode == 0) {
                            Toast.makeText(mContext, MResource.findString(
                                    mContext, "bp_password_bind_phone_success"), Toast.LENGTH_SHORT)
                                    .show();
                            try {
                                // Restores the plain number before storing it in BPUserInfo, where
                                // the account-management view reads it through initPhone.
                                phone = DES.decryptDES(phone);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BPUserInfo.getInstance().setPhone(phone);
                            ((BPAccManagerView) BPViewHelper.getView(3)).initPhone();
                            // Stops the timer and clears the code field before returning to the
                            // previous view.
                            cleanUp();
                            BPViewHelper.showPrevious(mContext);
                        } else if (10002 == resultcode) {
                            Toast.makeText(mContext, MResource.findString(
                                            mContext, "bp_password_bind_phone_verify_code_error"),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, MResource.findString(
                                    mContext, "bp_password_bind_phone_failed"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Sends phone as currently held (cipher text after a code request), the session
                // uid and token, and the entered code.
                case CLICK_OK_BTN:
                    showLoading(mContext);
                    params.clear();
                    params.put("action", "user");
                    params.put("operation", "bindingPhone");
                    params.put("phone", phone);
                    params.put("uid", BPUserInfo.getInstance().getUid());
                    params.put("token", BPUserInfo.getInstance().getToken());
                    params.put("vcode", verifyCode);
                    bindPhone();
                    break;
                // Encrypts password in place. parseRegisterResult later decrypts a copy of it for
                // the private file and passes the encrypted form to saveAccount.
                case CLICK_OK_BTN_PWD:
                    showLoading(mContext);
                    try {
                        password = DES.encryptDES(password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Hides the dialog, then lets parseRegisterResult act on the response body carried
                // in msg.obj.
                case 39:
                    hideLoading();
                    parseRegisterResult(msg.obj.toString());
                    break;
                // Posted by either worker thread when connecting, reading or dismissing throws.
                case 40:
                    hideLoading();
                    Toast.makeText(mContext.getApplicationContext(),
                            MResource.findString(mContext, "bp_err_network_error"), Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Posted by parseRegisterResult after a successful bind. It closes the hosting
                // activity only when that activity is a BPPlatformActivity.
                case 41:
                    Toast.makeText(mContext.getApplicationContext(),
                            MResource.findString(mContext, "bp_gtn_result_succeed"), Toast.LENGTH_SHORT)
                            .show();
                    if (mContext != null) {
                        Activity act = (Activity) mContext;
                        if (act instanceof BPPlatformActivity) {
                            Log.d(TAG, "BPPlatformActivity finish !");
                            act.finish();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private BPProgressDialog mLoginDiag = null;
    private Context mContext;

    public BPPasswordBindPhoneView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BPPasswordBindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Reads uid and status once, builds the layout, then wires the phone watcher and the click
     * listeners. Nothing here sends a request.
     */
    private void init() {
        uid = BPUserInfo.getInstance().getUid();
        stauts = BPUserInfo.getInstance().getStatus();
        // Inflating with this as root attaches the layout to this view and returns this, so mView
        // is the view itself.
        mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext,"bp_view_password_bind_phone"),this);
        //绑定手机标题
        mTitle = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_title"));
        mTitle.setText(MResource.findString(mContext,
                "password_bind_phone_layout_string_title"));
        //输入验证码的编辑框
        et_inputVerifyCode = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_verify_code_input"));
        //获取验证码的图标按钮
        iv_getVerifyCode = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_get_verify_code"));
        //获取验证码的提示文字
        tv_getVerifyCode = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_get_verify_code_text"));
        //绑定按钮
        mOKBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_bind_without_pwd"));
        //绑定手机-手机号密码编辑框所在布局
        mSetPwdLayout = (LinearLayout) mView.findViewById(MResource.findViewId(mContext, "layout_bind_phone_pwd"));
        mPwdEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_bind_phone_pwd_input"));
        mOkPwdBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_bind_with_pwd"));
        // Status 2 shows the password form and hides the plain bind button, and every other status
        // does the reverse.
        if(2 == stauts){
            mOKBtn.setVisibility(View.GONE);
            mSetPwdLayout.setVisibility(View.VISIBLE);
        }else{
            mOKBtn.setVisibility(View.VISIBLE);
            mSetPwdLayout.setVisibility(View.GONE);
        }
        //顶部返回键
        mBackBtn  = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_left_btn"));
        et_phone = (EditText)mView.findViewById(MResource.findViewId(mContext, "et_phone"));
        // Requests focus so that typing goes to the phone field first.
        et_phone.setFocusable(true);
        et_phone.setFocusableInTouchMode(true);
        et_phone.requestFocus();
        et_phone.requestFocusFromTouch();
        /**
         * 监听输入手机号输入框，如果位数达到11位，切换获取验证码图标
         */
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every keystroke and stores the trimmed text. This overwrites any
                // encrypted value left from an earlier send request.
                phone = et_phone.getText().toString().trim();
                // The icon turns red at exactly 11 characters as a hint that a code can be
                // requested. The click listener uses the same length test.
                if (phone.length() == 11) {
                    iv_getVerifyCode.setImageResource(MResource
                            .findDrawable(mContext, "bp_bind_phone_label_red"));
                } else {
                    iv_getVerifyCode.setImageResource(MResource
                            .findDrawable(mContext, "bp_bind_phone_label_brown"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /**
         * 倒计时进行中时，再点不能再触发发送验证码
         */
        iv_getVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et_phone.getText().toString().trim();
                // Does nothing while a countdown runs or unless the trimmed input has 11
                // characters. For example, 10 digits do nothing and show no toast.
                if (input.length() == 11 && !mCountFlag) {
                    phone = input;
                    // Compares the plain input with the number already on the account. A match
                    // shows a toast instead of requesting a code.
                    if (phone.equals(BPUserInfo.getInstance().getPhone())) {
                        Toast.makeText(mContext, MResource.findString(mContext,
                                        "bp_password_bind_phone_been_bind_now"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Routed through the handler, so the format check, encryption and params
                        // fill happen in handleMessage.
                        mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
                    }
                }
            }
        });
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = et_inputVerifyCode.getText().toString().trim();
                // A code that is empty after trimming shows the prompt toast. Any non-empty text
                // is sent without further checks.
                if (!"".equals(verifyCode)) {
                    mHandler.sendEmptyMessage(CLICK_OK_BTN);
                } else {
                    Toast.makeText(mContext, MResource.findString(mContext,
                            "password_bind_phone_layout_string_verify_code"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        mOkPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = et_inputVerifyCode.getText().toString().trim();
                password = mPwdEditText.getText().toString().trim();
                if (!"".equals(verifyCode)) {
                    // When checkPwd returns false, nothing is posted from here.
                    if(BPCommonUtil.checkPwd(mContext,password))
                        mHandler.sendEmptyMessage(CLICK_OK_BTN_PWD);
                } else {
                    Toast.makeText(mContext, MResource.findString(mContext,
                                    "password_bind_phone_layout_string_verify_code"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        /**
         * 设置返回键的监听事件
         * 自动隐藏软键盘
         */
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard tied to this view's window before leaving the screen.
                imm.hideSoftInputFromWindow(
                        BPPasswordBindPhoneView.this.getWindowToken(), 0);
                // cleanUp runs first, so a running countdown does not keep rewriting the label
                // after the screen is left.
                cleanUp();
                BPViewHelper.showPrevious(mContext);
            }
        });
    }
    /*调出软键盘插入手机号*/
    public void showKeyBoard() {
        // Clears the phone field, which also runs the watcher and turns the icon back to brown.
        et_phone.setText("");
        // A one-shot Timer delays the keyboard toggle by 600 ms, then cancels itself so its thread
        // ends. toggleSoftInput shows the keyboard when it is hidden and hides it when it is
        // shown.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 600);
    }
    /*清除输入框内容*/
    private void cleanUp() {
        // Cancelling the timer stops onTick from rewriting the label. Clearing mCountFlag
        // re-enables the send icon at once.
        if (time != null) {
            time.cancel();
            time = null;
        }
        mCountFlag = false;
        et_inputVerifyCode.setText("");
        tv_getVerifyCode.setText(MResource.findString(mContext,
                "password_bind_phone_layout_string_get_verify_code"));
    }

    /**
     * 请求服务器，发送短信验证码
     */
    private void requestHttp() {
        // Posts the sendVcode params to BP_PATH_SEND_CODE. Without a network it shows a toast and
        // returns before any thread starts.
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            Toast.makeText(
                    mContext.getApplicationContext(),
                    MResource.findString(mContext, "bp_public_net_unuse"),
                    Toast.LENGTH_SHORT).show();

            hideLoading();
            return;
        }

        // A snapshot of params taken on the main thread at call time.
        final Map<String, String> reqParams = new HashMap<String, String>(params);
        // 开启一个线程，来进行网络请求
        Thread conn = new Thread() {
            @Override
            public void run() {
                // The worker prepares its own Looper and quits it before the thread ends. Results
                // reach the UI only through mHandler.
                Looper.prepare();
                try {
                    HttpURLConnection connection = (HttpURLConnection) HttpUtil.sendPostRequestMixed(
                            BPConstant.BP_PATH_SEND_CODE, reqParams, null);
                    String ret = HttpUtil.read2String(connection.getInputStream())
                            .toString();
                    Log.d("sam", "ret = " + ret);
                    // arg1 SEND_VERIFY_CODE tells the callback branch that this reply answers a
                    // code request.
                    mHandler.obtainMessage(BIND_REQUEST_CALLBACK, SEND_VERIFY_CODE, 0, ret)
                            .sendToTarget();
                    hideLoading();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        hideLoading();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        hideLoading();
                    }
                    // Any exception ends here. The caller sees only message 40 and its
                    // network-error toast, whatever the actual cause.
                    mHandler.obtainMessage(40).sendToTarget();
                }
                Looper.myLooper().quit();
            }
        };
        conn.start();
    }

    /**
     * 请求服务器，发送绑定手机的请求
     */
    private void bindPhone() {
        // Follows the same pattern as requestHttp, but posts the bind params to BP_PATH_LOGIN and
        // tags the reply with CLICK_OK_BTN.
        if (!HttpUtil.checkNetWorkStatus(mContext)) {
            Toast.makeText(
                    mContext.getApplicationContext(),
                    MResource.findString(mContext, "bp_public_net_unuse"),
                    Toast.LENGTH_SHORT).show();

            hideLoading();
            return;
        }

        final Map<String, String> reqParams = new HashMap<String, String>(params);
        // 开启一个线程，来进行网络请求
        Thread conn = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    HttpURLConnection connection = (HttpURLConnection) HttpUtil.sendPostRequestMixed(
                            BPConstant.BP_PATH_LOGIN, reqParams, null);
                    String ret = HttpUtil.read2String(connection.getInputStream())
                            .toString();
                    Log.d("sam", "ret = " + ret);
                    mHandler.obtainMessage(BIND_REQUEST_CALLBACK, CLICK_OK_BTN, 0, ret)
                            .sendToTarget();
                    hideLoading();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        hideLoading();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        hideLoading();
                    }
                    mHandler.obtainMessage(40).sendToTarget();
                }
                Looper.myLooper().quit();
            }
        };
        conn.start();
    }

    /**
     * 解析结果，并根据返回的result进行反馈
     * @param ret 服务端返回的JSON字符串
     */
    private void parseRegisterResult(String ret) {
        // Stays -1 when parsing fails, which leads to the generic toast, e.g. "resultcode-1"
        // followed by the failure text.
        int result = -1;
        try {
            JSONObject json = new JSONObject(ret);

            result = json.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result == 0) {
            System.out.println("--------游客绑定手机成功！--------");
            BPUserInfo user = BPUserInfo.getInstance();

            // 保存账号
            BPAccountHelper.saveAccount(mContext, phone, password);

            try {
                // Decrypted so that the user name and the default account are stored as plain
                // text.
                phone = DES.decryptDES(phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            user.setUserName(phone);
            user.setGuest(false);
            // Marks the user as no longer a guest, with login type 0.
            user.setLoginBy(0);

            // 存入到文件中
            String tuser = phone;
            String tpwd = password;

            // Decrypts a copy, so the private file gets the plain password while password itself
            // keeps its encrypted value.
            try {
                tpwd = DES.decryptDES(tpwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BPPrivateFile.setDefalutAccount(mContext, tuser);
            BPPrivateFile.setDefalutPassword(mContext, tpwd);

            // Turns on auto-login and clears the third-party flag, then message 41 shows success
            // and closes the platform activity.
            PrefUtil.setAutoTrue(mContext);
            PrefUtil.setIsLoginThird(mContext, false);
            mHandler.obtainMessage(41).sendToTarget();
        } else if (10001 == result) {
            Toast.makeText(
                    mContext.getApplicationContext(),
                    MResource.findString(mContext,
                            "bp_register_result_have_blank"),
                    Toast.LENGTH_SHORT).show();
        }else if (20001 == result) {
            Toast.makeText(mContext.getApplicationContext(), MResource
                    .findString(mContext, "bp_register_result_existed"),
                    Toast.LENGTH_SHORT).show();
        }else if (10006 == result) {
                Toast.makeText(
                        mContext.getApplicationContext(),
                        MResource.findString(mContext,
                                "bp_err_invaild_param_value"),
                        Toast.LENGTH_SHORT).show();
        } else {
                // Any code not matched above is shown in the toast next to the failure text.
                Toast.makeText(mContext.getApplicationContext(), "resultcode"
                                + result
                                + mContext.getString(MResource.findString(mContext, "bp_gtn_result_failed")),
                        Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *   定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Counts down the resend wait. onTick shows the whole seconds left followed by the "again"
         * text, and onFinish restores the get-code text and unlocks the send icon.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            mCountFlag = false;
            tv_getVerifyCode.setText(MResource.findString(mContext,
                    "password_bind_phone_layout_string_get_verify_code"));
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates. For example, 45500 ms left shows "45".
            String ts = ""+millisUntilFinished / 1000L;
            ts += mContext.getResources().getString(MResource.findString(mContext,
                    "password_bind_phone_layout_string_get_verify_code_again"));
            tv_getVerifyCode.setText(ts);
        }
    }

    //加载动画
    private void showLoading(Context ctx) {
        // Reuses an open dialog. hideLoading nulls the field, so the next call creates a new
        // dialog.
        if (mLoginDiag == null)
            mLoginDiag = new BPProgressDialog(ctx);
        mLoginDiag.show();
    }
    //取消loading动画
    private void hideLoading() {
        // Does nothing when no dialog is open, so repeated calls after the first have no effect.
        if (mLoginDiag != null) {
            mLoginDiag.dismiss();
            mLoginDiag = null;
        }
    }
}
