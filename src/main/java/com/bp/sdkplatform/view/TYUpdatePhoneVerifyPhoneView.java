/*
 * Collects a new phone number and a verification code and submits a phone change for the current
 * user, then updates BPUserInfo with the result. Click listeners only validate input and post
 * messages to mHandler, which runs on the main looper, builds the shared params map and starts one
 * of two request methods. Each request runs on a new thread and posts the response text back as
 * BIND_REQUEST_CALLBACK, and the handler picks the code-send or phone-change branch from the
 * "operation" value still held in params. mCountFlag and the TimeCount timer block a repeat code
 * request for 90 seconds after a successful send.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.TYAccManagerUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from code in every constructor, so it works from XML or from Java; initKey must be called
 * before the change request if a "key" value is to be sent.
 */
public class TYUpdatePhoneVerifyPhoneView extends RelativeLayout{
    private static final String TAG = TYUpdatePhoneVerifyPhoneView.class.getSimpleName();
    private static final int SEND_VERIFY_CODE = 0;
    private static final int BIND_REQUEST_CALLBACK = 1;
    private static final int CLICK_OK_BTN = 2;
    //修改密码相关
    private EditText mPwdEditText;

    /**
     * Holds the raw input from et_phone until a request, when the handler replaces it with the
     * output of DES.encryptDES; the success branch later restores it with DES.decryptDES.
     */
    private String phone;
    private EditText et_phone;
    private EditText et_inputVerifyCode;
    private Button btn_getVerifyCode;
    private RelativeLayout mOkBtn;

    
    /**
     * Non-null only while a countdown started by a successful code send is running; cleanUp
     * cancels it and sets it back to null.
     */
    private TimeCount time = null;
    
    private RelativeLayout mView;
    private Context mContext;
    private String verifyCode;
    /**
     * Shared between the handler, which clears and refills it on the main thread, and the worker
     * threads that send it, so its "operation" entry at callback time decides which response
     * branch runs.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Sent as the "key" parameter of the phone-change request; stays null until initKey is called.
     */
    private String key;
    private ImageView mback;
    
    public TYUpdatePhoneVerifyPhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public TYUpdatePhoneVerifyPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TYUpdatePhoneVerifyPhoneView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    
    private void init() {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // mView and this are the same object, which is why mback can be found on this directly.
        mView = (RelativeLayout) LayoutInflater.from(mContext)
                                     .inflate(MResource.findLayout(mContext, "ty_view_updatephone_verify_newphone"), this);
        et_phone = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_verifyphone_phone_input"));
        et_phone.setFocusable(true);
        et_phone.setFocusableInTouchMode(true);
        et_phone.requestFocus();
        et_phone.requestFocusFromTouch();
        et_inputVerifyCode = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_verifyphone_verifycode_input"));
        btn_getVerifyCode = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_verifyphone_get_verifycode"));
        mPwdEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_bind_phone_pwd_input")); 
        mOkBtn =(RelativeLayout) mView.findViewById(MResource.findViewId(mContext, "btn_ty_verifyphone_bind_phone"));
        mback = (ImageView) findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));
        btn_getVerifyCode.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // While a countdown runs the click only shows a toast, so at most one code request
                // can start per 90-second window after a successful send.
                if (!mCountFlag) {
                    phone = et_phone.getText().toString().trim();
                    if ("".equals(phone)) {
                        et_phone.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_input"));
                        return;
                    }
                    if (!BPCommonUtil.VerifyPhone(phone)) {
                        et_phone.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
                        return;
                    }
                    // Rejects the number already stored as the user's phone before any network
                    // call is made.
                    if (phone.equals(BPUserInfo.getInstance().getPhone())) {
                        et_phone.requestFocus();
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_been_bind"));
                        return;
                    }

                    // Sending a message rather than calling directly moves the request setup onto
                    // mHandler, the same path used by the OK button.
                    mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
                }
                else {
                    BPToast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_click_frequent"));
                }
            }
        });
        
        mOkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickToBindPhone();
            }
        });
        
        mback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyBorad();
                TYAccManagerViewsHelper.showPrevious();
            }
        });
    }
    
    /**
     * Must run before the OK button is pressed for the change request to carry a non-null key.
     */
    public void initKey(String key){
        this.key = key;
    }
    
    /**
     * Reads both fields into the phone and verifyCode fields before posting CLICK_OK_BTN; the
     * handler then relies on these values, since cleanUp clears the code field first.
     */
    private void clickToBindPhone() {
        phone = et_phone.getText().toString().trim();
        verifyCode = et_inputVerifyCode.getText().toString().trim();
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

    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // shown hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyBorad() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so it only works while the view is attached to a window.
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    /**
     * Drives the button label during the lockout; onFinish is the only place besides cleanUp that
     * clears mCountFlag.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        public void onFinish() {
            mCountFlag = false;
            btn_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
        }
        public void onTick(long millisUntilFinished) {
            // Whole seconds remaining, truncated: with 89500 ms left this gives "89", followed by
            // the "get again" string.
            String ts = ((millisUntilFinished / 1000)) + "";
            ts += mContext.getResources().getString(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code_again"));
            btn_getVerifyCode.setText(ts);
        }
    }

    /**
     * Resets the countdown state and clears the typed verification code, so a new code must be
     * requested after each change attempt.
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

    private BPProgressDialog mLoginDiag = null;

    /**
     * Creates the dialog once and reuses it until hideLoading drops it; only the CLICK_OK_BTN path
     * shows it, so in the code-send path hideLoading finds null and does nothing.
     */
    private void showLoading(Context ctx) {
        if (mLoginDiag == null) {
            mLoginDiag = new BPProgressDialog(ctx);
            mLoginDiag.setMessage("正在绑定手机...");
        }
        mLoginDiag.show();
    }

    private void hideLoading() {
        if (mLoginDiag != null) {
            mLoginDiag.dismiss();
            mLoginDiag = null;
        }
    }

    /**
     * True from a successful code send until the timer finishes or cleanUp runs; read by the
     * get-code click listener.
     */
    private boolean mCountFlag = false;

    /**
     * Bound to the main looper so the worker threads can post responses here and the UI updates
     * run on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_VERIFY_CODE:
                    // Checks the number again, requiring exactly 11 characters as well as
                    // VerifyPhone, before the value is transformed for sending.
                    if (phone.length() == 11&& BPCommonUtil.VerifyPhone(phone)) {
                        try {
                            // If this throws, the stack trace is printed and phone keeps its plain
                            // value, which is then sent as is.
                            phone = DES.encryptDES(phone);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing first leaves only the four code-send entries, so "operation"
                        // reads "sendVcode" when the response arrives.
                        params.clear();
                        params.put("action", "user");
                        params.put("operation", "sendVcode");
                        params.put("type", "2");
                        params.put("phone", phone);
                        requestHttp(); //发送请求  
                        return;
                    } else {
                        BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
                    }
                    break;
                    case BIND_REQUEST_CALLBACK:
                        String ret = msg.obj.toString();
                        // Stays -1 if the response is not JSON or has no integer "result"; in the
                        // code-send branch -1 matches no case and nothing is shown, in the change
                        // branch it reaches the generic failure toast.
                        int resultcode = -1;
                        try {
                            JSONObject rs = new JSONObject(ret);
                            resultcode = rs.getInt("result");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reads the operation of the most recent request built, not one carried in
                        // the message, because the response holds only the body text.
                        if (params.get("operation").equals("sendVcode")) {
                            
                            // On success starts a 90000 ms timer ticking every 1000 ms unless one
                            // is already counting, and moves focus to the code field.
                            if (resultcode == 0) {
                                if (!mCountFlag) {
                                    mCountFlag = true;
                                    time = null;
                                    time = new TimeCount(90000, 1000);
                                    time.start();
                                }
                                et_inputVerifyCode.requestFocus();
                                BPToast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_click_frequent"));
                            } else if (10001 == resultcode) {
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_param_can_not_empty"));
                                return;
                            } else if (10004== resultcode) {
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"));
                                return;
                            } else if (20007 == resultcode) {
                                et_phone.requestFocus();
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_wrong_phone_number"));
                                return;
                            } else if (20005 == resultcode) {
                                et_phone.requestFocus();
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_been_bind"));
                                return;
                            } else if (10008 == resultcode) {
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_frequent_submit"));
                                return;
                            } else if (20016 == resultcode) {
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_invalid_phone"));
                                return;
                            } else if (20010 == resultcode) {
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_user_frozen"));
                                return;
                            } else if (10003 == resultcode) {
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_err_mac_frozen"));
                                return;
                            }
                        } else {
                            // On success, closes the account dialog and resets the view stack
                            // before updating the stored user data.
                            if (resultcode == 0) {
                                TYAccManagerUtil.dismissAccDialog();
                                TYAccManagerViewsHelper.cleanUp();
                                //当绑定过手机时候bpUserInfo的user当做手机用户，
                                //绑定后就需要更新user。
                                if (BPUserInfo.getInstance().getUserName().equals(BPUserInfo.getInstance().getPhone())) {
                                    BPUserInfo.getInstance().setUserName(phone);
                                }
                                try {
                                    // Turns the sent value back into the plain number for the
                                    // toast and for setPhone; on failure the sent value is used
                                    // for both.
                                    phone = DES.decryptDES(phone);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                BPToast.makeText(mContext, "新手机:" + phone + "绑定成功！");
                                // Stores the new number, so a later get-code attempt with this
                                // same number is rejected by the check in the click listener.
                                BPUserInfo.getInstance().setPhone(phone);
                                cleanUp();
                            } else if (10002  == resultcode) {
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_verify_code_error"));
                                return;
                            }
                            else {
                                BPToast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_failed"));
                            }
                        }
                        break;
                case CLICK_OK_BTN:
                    // cleanUp runs before the request is built, which is safe because verifyCode
                    // was already read in clickToBindPhone.
                    cleanUp();
                    showLoading(mContext);
                    try {
                        // phone was read fresh from the field in clickToBindPhone, so it is
                        // transformed once here even if an earlier code-send had transformed its
                        // old value.
                        phone = DES.encryptDES(phone);
                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    params.clear();
                    params.put("action", "user");
                    params.put("operation", "changePhone");
                    params.put("phone", phone);
                    params.put("uid", BPUserInfo.getInstance().getUid());
                    params.put("token",BPUserInfo.getInstance().getToken());
                    params.put("vcode", verifyCode);
                    // With initKey never called this puts a null value, which HashMap accepts.
                    params.put("key", key);
                    bindPhone();
                break;
            }

        }
    };
    /**
     * Sends params to the send-code endpoint; with no network it shows a toast and returns without
     * starting a thread or posting any message.
     */
    private void requestHttp() {
        if (HttpUtil.checkNetWorkStatus(mContext) == false) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
            return;
        }
        new Thread() {
            public void run() {
                // Gives the worker thread its own Looper; the loop is never run and the looper is
                // quit at the end of run.
                Looper.prepare();
                try {
                    HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequestMixed(
                             BPConstant.BP_PATH_SEND_CODE, params, null);
                    String ret = HttpUtil.read2String(
                            conn.getInputStream()).toString();
                    Log.d("kim", "ret = " + ret);
                    // The response body goes to the handler as the message object, where toString
                    // on it yields the same text.
                    mHandler.obtainMessage(BIND_REQUEST_CALLBACK, ret).sendToTarget();
                    hideLoading();
                } catch (Exception e) {
                    try {
                    e.printStackTrace();
                    hideLoading();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        hideLoading();
                    }
                }
                Looper.myLooper().quit();
            };
        }.start();
    }
    /**
     * Same flow as requestHttp but posts to the BP_PATH_LOGIN endpoint, and the response is
     * handled by the change branch because params holds "changePhone".
     */
    private void bindPhone() {
        if (HttpUtil.checkNetWorkStatus(mContext) == false) {
            BPToast.makeText(mContext.getApplicationContext(),
                    MResource.findString(mContext, "bp_public_net_unuse"));
            hideLoading();
            return;
        }
        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                    // The connection is not checked for status; a body that fails to parse leaves
                    // resultcode at -1 in the handler and shows the generic failure toast.
                    HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequestMixed(BPConstant.BP_PATH_LOGIN, params,null);
                    String ret = HttpUtil.read2String(
                            conn.getInputStream()).toString();
                    Log.d("kim", "ret = " + ret);
                    mHandler.obtainMessage(BIND_REQUEST_CALLBACK, ret).sendToTarget();
                    hideLoading();
                } catch (Exception e) {
                    try {
                    e.printStackTrace();
                    hideLoading();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        hideLoading();
                    }
                }
                // Runs after both the success and the failure path, since the catch block does not
                // rethrow.
                Looper.myLooper().quit();
            };
        }.start();
    }
    
    
}
