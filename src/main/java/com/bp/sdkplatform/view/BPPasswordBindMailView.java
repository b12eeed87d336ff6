/*
 * Binds an email address to the signed-in account in two steps: the user asks for a verification
 * code sent to the address, then submits that code. Click listeners post messages to a main-looper
 * Handler, which fills the shared params map and calls requestHttp. That method posts the form on
 * a worker thread and sends the raw reply back to the Handler as BIND_REQUEST_CALLBACK. The
 * callback tells a code-send reply from a bind reply by reading params' operation entry, so params
 * must still describe the last request when its reply arrives. The email field is shared too: it
 * holds plain text while typing and a DES-encrypted value while a request is pending.
 */
package com.bp.sdkplatform.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BPPasswordBindMailView extends RelativeLayout
{
	private static final String TAG = "BPPasswordBindMailView";

	private Context mContext;

	private TextView mTitle;
	private ImageView mBackBtn;

	private EditText et_email;

	// 验证码输入框
	private EditText et_inputVerifyCode;
	// 获得验证码Image
	private ImageView iv_getVerifyCode;
	// 获得验证码
	private TextView tv_getVerifyCode;

	private Button mOKBtn;

	private RelativeLayout mView;

	private String uid;
	private String verifyCode;

	/**
	 * Static, so it is visible across instances; this class only sets it to true, after a bind
	 * reply with result 0.
	 */
	public static boolean isFixedMail=false;
	
	private String email;

	/**
	 * Body of the current request: each request step clears and refills it, and the reply handler
	 * reads it back.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * The request steps post SEND_VERIFY_CODE and BIND_EMAIL; the worker thread posts
	 * BIND_REQUEST_CALLBACK with the reply text as obj.
	 */
	private static final int SEND_VERIFY_CODE = 0;
	private static final int BIND_REQUEST_CALLBACK = 1;
	private static final int BIND_EMAIL = 2;

	private TimeCount time=null;
	/**
	 * True while a countdown runs, so a repeated successful send does not start a second timer;
	 * onFinish and cleanUp clear it.
	 */
	private boolean mCountFlag = false;
	
	/**
	 * Bound to the main looper so toasts, label updates and the countdown run on the UI thread
	 * even though replies come from the worker thread.
	 */
	private Handler mHandler=new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what){
				case SEND_VERIFY_CODE:
					// Checks the address the click listener has just copied into email; only a
					// valid address goes on to be encrypted and sent.
					if(BPCommonUtil.verifyEmail(email)){
						// 需要对邮箱进行加密
						try {
							// If encryption throws, email keeps its plain value and the request is
							// still sent.
							email=DES.encryptDES(email);
						} catch (Exception e) {
							e.printStackTrace();
						}
						params.clear();
						params.put("action", "user");
						params.put("operation", "sendVcode");
						params.put("type", "1");
						params.put("key", email);
						requestHttp();
						
					}else{
						
						Toast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_mail_wrong_mail"), Toast.LENGTH_SHORT).show();
					}
					break;
				case BIND_REQUEST_CALLBACK:
					// obj is the reply text, or "" when the request failed; an empty or unparsable
					// reply leaves resultcode at -1, which reaches the final else of whichever
					// operation is pending.
					String rst = msg.obj.toString();
					int resultcode = -1;
					System.out.println(rst);
					try
					{
						JSONObject object = new JSONObject(rst);
						resultcode = object.getInt("result");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					// The pending operation is read from params, so params must not be refilled by
					// another request before this message is handled.
					if(params.get("operation").equals("sendVcode")){
						//验证码发送回调
						if(resultcode == 0){
							// 开始倒计时
							if(!mCountFlag){
								mCountFlag = true;
								time = null;
								// Ticks every 1000 ms for 90000 ms; onTick and onFinish drive the
								// get-code label.
								time = new TimeCount(90000, 1000);
								time.start();
							}
							
							Toast.makeText(mContext, "发送成功，请注意查收", Toast.LENGTH_SHORT).show();
							
						}
						else if(10004==resultcode)
						{
							Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"), Toast.LENGTH_SHORT).show();
						}else if(20006==resultcode)
						{
							Toast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_mail_wrong_mail"), Toast.LENGTH_SHORT).show();
						}else if(20004==resultcode)
						{
							Toast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_mail_been_bind"), Toast.LENGTH_SHORT).show();
						}else
						{
							Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"), Toast.LENGTH_SHORT).show();
						}
					}else if (params.get("operation").equals("bindingUserInfo")){
						// 邮箱绑定回调
						if(resultcode == 0){
							// 提示绑定成功
							isFixedMail=true;
							Toast.makeText(mContext, MResource.findString(mContext,"bp_password_bind_email_success"), Toast.LENGTH_SHORT).show();
							//保存绑定信息到本地，这里需要对邮箱进行解密
							try {
								// email still holds the encrypted value sent with the bind
								// request, so it is decrypted before being saved in BPUserInfo.
								email=DES.decryptDES(email);
							} catch (Exception e) {
								e.printStackTrace();
							}
							BPUserInfo.getInstance().setEmail(email);
							//刷新界面，回到管理页面
							BPAccManagerView ma= (BPAccManagerView) BPViewHelper.getView(3);
							ma.initEmail();
							cleanUp();
							BPViewHelper.showPrevious(mContext);
						}else if (10002==resultcode){
							Toast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_phone_verify_code_error"), Toast.LENGTH_SHORT).show();
						}else if (20004==resultcode){
							Toast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_mail_been_bind"), Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_email_failed"), Toast.LENGTH_SHORT).show();
						}
						
					}
					break;
				case BIND_EMAIL:
					// 发送邮箱绑定请求
					email=et_email.getText().toString().trim();
					try {
						email=DES.encryptDES(email);
					} catch (Exception e) {
						e.printStackTrace();
					}
					params.clear();
					params.put("action", "user");
					params.put("operation", "bindingUserInfo");
					params.put("type", "1");
					params.put("value", email);
					// uid and token come from BPUserInfo at send time rather than from the uid
					// field captured in init.
					params.put("uid", BPUserInfo.getInstance().getUid());
					params.put("token", BPUserInfo.getInstance().getToken());
					params.put("vcode", verifyCode);
					requestHttp();
					break;
			}
			super.handleMessage(msg);
		}
		
	};

	/**
	 * Created on demand by showLoading and set back to null by hideLoading, so each request shows
	 * a new dialog.
	 */
	private BPProgressDialog mLoginDiag = null;

	public BPPasswordBindMailView(Context context)
	{
		super(context);
		mContext = context;
		init();
	}

	public BPPasswordBindMailView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init()
	{
		Log.d(TAG, "BPPasswordBindMailView  init !---------");
		uid = BPUserInfo.getInstance().getUid();
		
		// Inflating with this as root attaches the layout to this view and returns it, so mView
		// and this find the same children.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "bp_view_password_bind_mail"), this);
		mTitle = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_title"));
		mTitle.setText(MResource.findString(mContext, "password_bind_mail_layout_string_title"));
		// 获得验证码 输入框
		et_inputVerifyCode = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_verify_code_input"));
		// 获得验证码图片
		iv_getVerifyCode = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_get_verify_code"));
		// 获得验证码文本
		tv_getVerifyCode = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_get_verify_code_text"));
		// OK
		mOKBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_bind"));
		// back
		mBackBtn = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_left_btn"));
		
		//绑定邮箱处理
		et_email=(EditText) findViewById(MResource.findViewId(mContext, "et_email"));
		String temail=BPUserInfo.getInstance().getEmail();
		// Prefills the box only when BPUserInfo has a non-empty email.
		if(!"".equals(temail)){
			et_email.setText(temail);
		}
		et_email.setFocusable(true);  
		et_email.setFocusableInTouchMode(true);  
		et_email.requestFocus();  
		et_email.requestFocusFromTouch();
		et_email.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only a hint: the image turns red once the text contains "@" and brown otherwise;
				// full validation happens on click.
				email=et_email.getText().toString().trim();
				if(email.contains("@")){
					iv_getVerifyCode.setImageResource(MResource.findDrawable(mContext, "bp_bind_phone_label_red"));
				}else{
					iv_getVerifyCode.setImageResource(MResource.findDrawable(mContext, "bp_bind_phone_label_brown"));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		iv_getVerifyCode.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 检查邮箱是否非法
				email=et_email.getText().toString().trim();
				if("".equals(email)){
					Toast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_mail_no_mail"), Toast.LENGTH_SHORT).show();
				}else if (!BPCommonUtil.verifyEmail(email)){
					Toast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_mail_wrong_mail"), Toast.LENGTH_SHORT).show();
				}else{
					//检查是否已经绑定
					String tpMail=BPUserInfo.getInstance().getEmail();
					// A code request for the address already bound is refused here, before any
					// request is made.
					if(email.equals(tpMail)){
						Toast.makeText(mContext, MResource.findString(mContext, "bp_password_bind_mail_been_bind_now"), Toast.LENGTH_SHORT).show();
						return;
					}
					// 发送验证码
					mHandler.sendEmptyMessage(SEND_VERIFY_CODE);
					
				}
			}
		});
		
		// 确定按钮
		mOKBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only checks that some code was typed; the address is read from the input box
				// when BIND_EMAIL is handled.
				verifyCode = et_inputVerifyCode.getText().toString().trim();
				if (!"".equals(verifyCode))
				{
					mHandler.sendEmptyMessage(BIND_EMAIL);
				}
				else
				{
					Toast.makeText(mContext, MResource.findString(mContext, "password_bind_phone_layout_string_verify_code"), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 返回
		mBackBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//关闭键盘
				InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before leaving so it does not stay open over the
				// previous view.
				imm.hideSoftInputFromWindow(BPPasswordBindMailView.this.getWindowToken(), 0);
				// 返回上一界面
				BPViewHelper.showPrevious(mContext);
			}
		});
	}

	//显示键盘
	public void showKeyBoard(){
		//如果当前用户没有邮箱，设置保存过的邮箱
		String nowMail=BPUserInfo.getInstance().getEmail();
		String tmail=BPPrivateFile.getDefaultEmail(mContext);
		// The saved default email fills the box only when it is non-empty and the account has no
		// email; in every other case the box is cleared.
		if(!"".equals(tmail)&&"".equals(nowMail)){
			et_email.setText(tmail);
		}else{
			et_email.setText("");
		}
		
		// Toggles the soft keyboard 600 ms later on a Timer thread, after this method has
		// returned.
		Timer timer = new Timer();    //设置定时器
        timer.schedule(new TimerTask() {  

            @Override  
            public void run() {  
                //弹出软键盘的代码  
                InputMethodManager inputManager =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS) ; 
                    
            }  
        }, 600);  
		
	}
	
	/**
	 * Stops any countdown, allows a new one to start, empties the code box and restores the
	 * get-code label, so a later visit starts fresh.
	 */
	private void cleanUp(){
		if(time!=null){
			time.cancel();
			time=null;
		}
		mCountFlag=false;
		et_inputVerifyCode.setText("");
		tv_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
	}
	
	private void requestHttp()
	{
		// With no network nothing is sent and no callback is posted; only the toast appears.
		if (!HttpUtil.checkNetWorkStatus(mContext))
		{
			Toast.makeText(mContext.getApplicationContext(), "网络异常", 0x1f4).show();
			return;
		}
		showLoading(mContext);
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					HttpURLConnection conn =
						(HttpURLConnection) HttpUtil.sendPostRequestMixed(BPConstant.BP_PATH_LOGIN, params, null);
					String rst =  HttpUtil.read2String(conn.getInputStream()).toString();
					//一个回调收到所有成功失败请求的返回
					mHandler.obtainMessage(BIND_REQUEST_CALLBACK,rst).sendToTarget();
					hideLoading();
				}
				catch (Exception e)
				{
					// A failure still posts an empty reply, so the UI thread runs the callback and
					// shows the fallback toast for the pending operation.
					try
					{
						e.printStackTrace();
						hideLoading();
						mHandler.obtainMessage(BIND_REQUEST_CALLBACK, "").sendToTarget();
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
						hideLoading();
					}
				}
			}
		}.start();
	
	}
	
	// 显示菊花
	private void showLoading(Context ctx)
	{
		if (mLoginDiag == null)
		{
			mLoginDiag = new BPProgressDialog(ctx);
		}
		mLoginDiag.show();
	}

	private void hideLoading()
	{
		// Safe to call when no dialog is showing; the null check makes a second call do nothing.
		if (mLoginDiag != null)
		{
			mLoginDiag.dismiss();
			mLoginDiag = null;
		}
	}

	/**
	 * Countdown for the get-code label: for example, with 45300 ms left onTick shows "45" followed
	 * by the try-again suffix string, and onFinish restores the label and clears mCountFlag.
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			mCountFlag=false;
			tv_getVerifyCode.setText(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code"));
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			String cutdown= millisUntilFinished / 1000 + "";
			cutdown+=mContext.getResources().getString(MResource.findString(mContext, "password_bind_phone_layout_string_get_verify_code_again"));
			tv_getVerifyCode.setText(cutdown);
		}
	}
}
