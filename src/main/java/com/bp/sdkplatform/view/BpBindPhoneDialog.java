/*
 * Lets a logged-in user bind a phone number in two steps: request a verification code, then submit
 * the number with that code. Each button tap queues a runnable on BPThreadPool. The runnable
 * checks the input, builds a signed parameter map from BPUserInfo and posts it to the server. It
 * then hands the raw reply, or a numbered error, to a main-looper Handler, which parses the JSON,
 * calls the optional BpPhoneVerifyListener and shows toasts. A successful code request stores the
 * server's code for a local check and starts a 90-second TimeCount; mCountFlag blocks repeat
 * requests until the timer finishes or the dialog is dismissed.
 */
package com.bp.sdkplatform.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPBasicHttp;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPThreadPool;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MD5Utils;
import com.bp.sdkplatform.util.MResource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BpBindPhoneDialog extends Dialog {
    private Context context = null;
    private EditText telNumEditText = null;
    private EditText verifyCodeEditText = null;
    private TextView tv_getVerifyCode = null;
    /**
     * Read once in onCreate from the current configuration; initViews uses it to clear the
     * portrait tip, and show uses it to pick the window size.
     */
    private int orentation = 0;
    /**
     * True from a successful code reply until the countdown finishes or dismiss runs; while true,
     * getVerifyCode posts message 5 instead of sending a request.
     */
    private boolean mCountFlag = false;
    /**
     * The running countdown, or null when none is active; dismiss cancels it.
     */
    private TimeCount time = null;

    public BpBindPhoneDialog(Context context, BpPhoneVerifyListener listener) {
        // The theme is looked up by name through MResource; the listener may be null because every
        // callback call is null-checked.
        super(context, MResource.findStyle(context, "BPLoginDialog"));
        this.context = context;
        phoneVerifyListener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(MResource.findLayout(context,
                "bp_view_password_bind_phone"));
        // Must be set before initViews, which reads it.
        orentation = context.getResources().getConfiguration().orientation;
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        telNumEditText = (EditText) findViewById(MResource.findViewId(context,
                "et_phone"));
        telNumEditText.setHint("请输入手机号");
        verifyCodeEditText = (EditText) findViewById(MResource.findViewId(context,
                "et_verify_code_input"));

        // A failure while clearing the portrait tip is only logged, so the rest of initViews still
        // runs.
        try {
            if (orentation == Configuration.ORIENTATION_PORTRAIT) {
                TextView tv_tips1 = (TextView) findViewById(MResource.findViewId(
                        context, "tv_tips1"));
                tv_tips1.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_getVerifyCode = (TextView) findViewById(MResource.findViewId(
                context, "tv_get_verify_code_text"));
        TextView mTitleText = (TextView) findViewById(MResource.findViewId(
                context, "tv_title"));
        mTitleText.setText("手机验证");
        ImageView mBackBtn = (ImageView) findViewById(MResource.findViewId(
                context, "iv_left_btn"));
        mBackBtn.setImageResource(MResource.findDrawable(context,
                "bp_public_selector_cancel"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the phone field's window token, so the keyboard is hidden before the dialog
                // goes away.
                hideKeyBroad();
                dismiss();
            }
        });

        ImageView getVerifyCodeImageView = (ImageView) findViewById(MResource
                .findViewId(context, "iv_get_verify_code"));
        getVerifyCodeImageView
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /** 获取验证码 */
                        getVerifyCode();
                    }
                });

        Button bindBtn = (Button) findViewById(MResource.findViewId(context,
                "btn_bind"));
        bindBtn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /** 绑定手机 */
                bindPhone();
            }
        });

    }


    /** 获取验证码 */
    private void getVerifyCode() {
        // The request runs off the main thread; its results reach the UI only through handler
        // messages.
        BPThreadPool.add(new Runnable() {

            @Override
            public void run() {
                try {
                    String phone = telNumEditText.getText().toString();
                    // Only the length is checked: any text of 11 or more characters passes, while
                    // a 10-character entry posts message 2 and sends nothing.
                    if (phone == null || "".equals(phone) || 11 > phone.length()) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    if (mCountFlag) {
                        handler.sendEmptyMessage(5);
                        return;
                    }

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("action", "user");
                    map.put("operation", "sendVCode");

                    String uid = BPUserInfo.getInstance().getUid();
                    String token = BPUserInfo.getInstance().getToken();
                    // Whole seconds, e.g. 1700000000123 ms gives "1700000000".
                    String rTime = (System.currentTimeMillis() / 1000) + "";
                    map.put("uid", uid);
                    map.put("token", token);
                    map.put("type", "1");
                    map.put("val", phone);
                    map.put("rtime", rTime);

                    // The signed text repeats uid, token, type, val and rtime in that order, each
                    // followed by a semicolon; uid "7", token "t", phone "13800138000", rtime
                    // "100" give "7;t;1;13800138000;100;". The channelId, version and mac values
                    // added next are not part of it.
                    String sign = MD5Utils.toMD5(uid + ";" + token + ";" + "1"
                            + ";" + phone + ";" + rTime + ";");
                    map.put("sign", sign);

                    map.put("channelId", BPUserInfo.getInstance()
                            .getChannelId());
                    map.put("version", BPUserInfo.getInstance().getGameVersion());
                    map.put("mac", BPUserInfo.getInstance().getMacAddress());

                    String result = BPBasicHttp.sendMsgToServer(
                            BPConstant.BP_PATH_APP_CONTENT, map);
                    // Message 0 carries the raw reply; a null reply becomes "null" in the handler,
                    // which JSONObject rejects, so the parse error path reports code 0.
                    handler.obtainMessage(0, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sent with arg1 0, so the handler reports onGetVerifycodeFailed(0).
                    handler.sendEmptyMessage(6);
                }
            }
        });

    }

    /**
     * Runs on the main thread from handler case 0. A reply without "result" returns silently, with
     * no callback or toast.
     */
    private void parseGetVerifyCode(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.isNull("result")) {
                return;
            }

            int resultCode = jsonObject.getInt("result"); // 服务器定义的错误码
            switch (resultCode) {
                case 1:
                    if (!jsonObject.isNull("vcode")) {
                        // Kept so that bindPhone can reject a mismatched code locally.
                        serverVerifyCode = jsonObject.getString("vcode");
                    }
                    if (phoneVerifyListener != null) {
                        phoneVerifyListener.onGetVerifycodeSucceed();
                    }
                    // Starts a timer only when none is running. With 90000 ms and a 1000 ms
                    // interval, onTick updates the label about once a second.
                    if (!mCountFlag) {
                        mCountFlag = true;
                        time = null;
                        time = new TimeCount(90 * 1000, 1000);
                        time.start();
                    }

                    BPToast.makeText(context, "验证码已发送给手机，请稍候");
                    break;

                default:
                    if (phoneVerifyListener != null) {
                        phoneVerifyListener.onGetVerifycodeFailed(resultCode);
                    }
                    // The listener always gets the raw code; only -15 gets its own toast, and
                    // every other failure code shows the generic retry message.
                    if (-15 == resultCode) {
                        BPToast.makeText(context, "Token已过期，请重新登陆");
                    } else {
                        BPToast.makeText(context, "获取验证码失败,请重试");
                    }
                    break;
            }
            Log.i("bpsdk", resultCode + "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("bpsdk", "getverifycode json exception");
            // Malformed JSON is reported to the listener as code 0, without a toast.
            if (phoneVerifyListener != null) {
                phoneVerifyListener.onGetVerifycodeFailed(0);
            }
        }
    }

    /** 绑定手机 */
    private void bindPhone() {
        BPThreadPool.add(new Runnable() {

            @Override
            public void run() {
                try {
                    String phone = telNumEditText.getText().toString();
                    // Uses the same length-only phone rule as getVerifyCode.
                    if (phone == null || "".equals(phone) || 11 > phone.length()) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    String verifyCode = verifyCodeEditText.getText().toString();
                    if (verifyCode == null || "".equals(verifyCode)) {
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    // The local comparison applies only after a code reply has supplied vcode. If
                    // the server sent "1234" and "1243" was typed, message 4 is posted and no
                    // request is made. If no code was stored, the typed code goes to the server
                    // unchecked.
                    if (serverVerifyCode != null && !"".equals(serverVerifyCode)
                            && !serverVerifyCode.equals(verifyCode)) {
                        handler.sendEmptyMessage(4);
                        return;
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("action", "user");
                    map.put("operation", "verifyPhoneBound");

                    String uid = BPUserInfo.getInstance().getUid();
                    String token = BPUserInfo.getInstance().getToken();
                    String rTime = System.currentTimeMillis() / 1000 + "";
                    map.put("uid", uid);
                    map.put("token", token);
                    map.put("rtime", rTime);
                    map.put("vcode", verifyCode);
                    map.put("phone", phone);
                    // The field order here is uid, token, vcode, phone, rtime, which differs from
                    // the sendVCode signature. This request carries no channelId, version or mac.
                    String sign = MD5Utils.toMD5(uid + ";" + token + ";"
                            + verifyCode + ";" + phone + ";" + rTime + ";");
                    map.put("sign", sign);


                    String result = BPBasicHttp.sendMsgToServer(
                            BPConstant.BP_PATH_APP_CONTENT, map);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // arg1 = 1 marks the bind path, so handler case 6 calls onVerifyPhoneFailed
                    // rather than onGetVerifycodeFailed.
                    handler.obtainMessage(6, 1, 0).sendToTarget();
                }
            }
        });
    }

    private void parseBindPhone(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.isNull("result")) {
                return;
            }
            int resultCode = jsonObject.getInt("result");

            switch (resultCode) {
                case 1:
                    if (phoneVerifyListener != null) {
                        phoneVerifyListener.onVerifyPhoneSucceed();
                    }
                    BPToast.makeText(context, "手机号已通过验证");
                    // Dismissing also cancels any running countdown through the overridden
                    // dismiss.
                    dismiss();
                    break;

                default:
                    if (phoneVerifyListener != null) {
                        phoneVerifyListener.onVerifyPhoneFailed(resultCode);
                    }
                    // Only -15, -25 and -30 get specific toasts; all other codes share one failure
                    // message.
                    if (-15 == resultCode) {
                        BPToast.makeText(context, "Token已过期，请重新登陆");
                    } else if (-25 == resultCode) {
                        BPToast.makeText(context, "验证码不正确，请检查输入");
                    } else if (-30 == resultCode) {
                        BPToast.makeText(context, "手机号不正确，请检查输入");
                    } else {
                        BPToast.makeText(context, "手机号验证失败，请稍候重试");
                    }
                    break;
            }
            Log.i("bpsdk", resultCode + " :bindphone");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("bpsdk", "bindphone json exception");
            if (phoneVerifyListener != null) {
                phoneVerifyListener.onVerifyPhoneFailed(0);
            }
        }
    }

    /**
     * 发送消息执行结果处理
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so parsing, toasts, listener calls and dismiss all run on the
        // UI thread, whichever pool thread sent the message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what codes are: 0 code reply, 1 bind reply, 2 bad phone, 3 empty code, 4 local
            // code mismatch, 5 countdown still running, 6 request exception.
            switch (msg.what) {
                case 0:
                    // 获取验证码结果
                    String result = String.valueOf(msg.obj);
                    parseGetVerifyCode(result);
                    break;
                case 1:
                    // 绑定手机结果
                    String json = String.valueOf(msg.obj);
                    parseBindPhone(json);
                    break;
                case 2:
                    // 请检查手机号码是否正确
                    BPToast.makeText(context, "请输入正确的手机号码");
                    break;
                case 3:
                    // 请输入验证码
                    BPToast.makeText(context, "请输入验证码");
                    break;
                case 4:
                    // 验证码错误下,请检查
                    BPToast.makeText(context, "验证码不正确，请检查输入");
                    break;
                case 5:
                    // 请等待倒计时结束后再次获取验证码
                    BPToast.makeText(context, "请等待倒计时结束后再次获取验证码");
                    break;
                case 6:
                    // 请检查网络或请求失败
                    if (phoneVerifyListener != null) {
                        // getVerifyCode sends message 6 empty, so arg1 is 0; only bindPhone sets
                        // it to 1.
                        if (msg.arg1 == 1) {
                            phoneVerifyListener.onVerifyPhoneFailed(0);
                        } else {
                            phoneVerifyListener.onGetVerifycodeFailed(0);
                        }
                    }
                    BPToast.makeText(context, "请检查网络或请求失败");
                    break;
                default:
                    break;
            }

        }
    };

    /** 用于保存服务端提供的验证码 */
    private String serverVerifyCode = null;

    /**
     * A non-static inner class, so it reads and writes the dialog's mCountFlag and label directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clearing the flag lets the next tap send a new code request.
            mCountFlag = false;
            tv_getVerifyCode.setText(MResource.findString(context,
                    "password_bind_phone_layout_string_get_verify_code"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, e.g. 45300 ms left shows "45" followed by the
            // resend-again text.
            String ts = millisUntilFinished / 1000 + "";
            ts += context.getResources().getString(
                    MResource.findString(context,
                            "password_bind_phone_layout_string_get_verify_code_again"));
            tv_getVerifyCode.setText(ts);
        }
    }

    private void hideKeyBroad() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Uses the phone field's token; any view attached to the dialog window would identify the
        // same window.
        imm.hideSoftInputFromWindow(telNumEditText.getWindowToken(), 0);
    }

    @Override
    public void show() {
        // super.show runs first because the first show triggers onCreate, which sets orentation;
        // the window attributes are read only after that.
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Landscape uses a fixed 480 by 220 dp window; portrait keeps the content width and a 220
        // dp height, both converted to pixels by dip2px.
        if (orentation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = BPCommonUtil.dip2px(context, 480);
            layoutParams.height = BPCommonUtil.dip2px(context, 220);
        } else {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = BPCommonUtil.dip2px(context, 220);
        }
        window.setAttributes(layoutParams);

    }

    /** 绑定手机验证监听器 */
    public BpPhoneVerifyListener phoneVerifyListener = null;

    public BpPhoneVerifyListener getPhoneVerifyListener() {
        return phoneVerifyListener;
    }

    /**
     * Callbacks read this field when a reply arrives, so a listener set after a request starts
     * still receives that request's result.
     */
    public void setPhoneVerifyListener(BpPhoneVerifyListener phoneVerifyListener) {
        this.phoneVerifyListener = phoneVerifyListener;

    }

    @Override
    public void onBackPressed() {
        // The default back handling cancels the dialog, which passes through the overridden
        // dismiss below.
        super.onBackPressed();
    }


    @Override
    public void dismiss() {
        super.dismiss();

        if (time != null) {
            // Cancelling stops further onTick updates on the label. Resetting the flag lets a
            // reopened dialog request a code at once.
            time.cancel();
            time = null;
        }

        mCountFlag = false;
    }
}
