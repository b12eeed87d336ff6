/*
 * A password-recovery screen where the user enters an account name plus a phone number or email
 * address and asks the server to send the password there. The two tabs set mFindWayFlag, and the
 * OK button runs check(). check() tests the username length on the UI thread, then tests formats
 * on a worker thread that reports to mHandler. A passing result leads to sendToGetPassword(),
 * which fills the shared mParams map, and submit() posts it on another worker thread. The reply
 * returns to mHandler, which shows a toast chosen by result code and mode, and navigates back on
 * success.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.util.Base64;
import com.sdk.util.DES;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BPFindPasswordView extends RelativeLayout
{
	/**
	 * Message codes for mHandler: 0–4 come from the local checks and 100/101 carry server replies,
	 * so the two ranges share one switch without colliding.
	 */
	private static final int LABEL_NET_CALL_BACK = 100;
	private static final int LABEL_NET_CALL_BACK_PAY = 101;
	private static final int label_phone = 0;
	private static final int label_mail = 1;
	/**
	 * label_check_failed carries an Integer in msg.obj: 0 means the username failed, 1 means the
	 * phone/email field failed.
	 */
	private static final int label_cancel = 2;
	private static final int label_check_failed = 3;
	private static final int label_check_successed = 4;

	private Context mContext = null;
	private RelativeLayout mView = null;
	private TextView mCancelTextView = null;
	private Button mOkBtn = null;
	private EditText mAccountEditText = null;
	private EditText mWayEditText = null;
	/**
	 * Read twice: when building the request (type "2" or "1") and when picking toast texts for the
	 * reply; written by the tabs and again by the background check.
	 */
	private int mFindWayFlag = 0;// 0标志是手机号码 1标志是邮箱
	// 为true时通过BPLoginViewsHelper返回上一页，否则通过BPViewHelper返回
	private boolean mIsFindPassword = true;

	private TextView mPwdNoBind_tv = null;
	private TextView csTelTextView = null;
	private TextView findPwdByTel;
	private TextView findPwdByEmail;

	/**
	 * Reused per request: sendToGetPassword clears and refills it on the UI thread, then submit's
	 * worker thread reads it.
	 */
	private final Map<String, String> mParams = new HashMap<String, String>();

	/**
	 * The one-argument constructor forces mIsFindPassword to false, so a successful reset returns
	 * through BPViewHelper.showPrevious(mContext); the AttributeSet constructor keeps the default
	 * true.
	 */
	public BPFindPasswordView(Context context)
	{
		super(context);
		mContext = context;
		mIsFindPassword = false;
		init();
	}

	public BPFindPasswordView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init();
	}

	public BPFindPasswordView(Context context, boolean isFindPassword)
	{
		super(context);
		mContext = context;
		mIsFindPassword = isFindPassword;
		init();
	}

	private void init()
	{
		// inflate with this as root attaches the layout and returns this same view, so lookups
		// through mView and plain findViewById search the same tree.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "bp_view_find_password"), this);
		findPwdByTel = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_findpwd_by_tel"));
		findPwdByEmail = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_findpwd_by_email"));
		mCancelTextView = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_back_login"));
		mOkBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_bp_findpwd_ok"));
		mAccountEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "bp_findpwd_inputusername"));
		mWayEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "bp_findpwd_input"));
		csTelTextView = (TextView) findViewById(MResource.findViewId(mContext, "bp_cs_tel_textview"));
		// Each tab highlights itself, dims the other, clears both fields so no text from the other
		// mode is submitted, and relabels the button; the input type of the field is left
		// unchanged.
		findPwdByTel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				findPwdByTel.setBackgroundColor(getResources().getColor(R.color.white));
				findPwdByEmail.setBackgroundColor(getResources().getColor(R.color.register_type_background));
				mWayEditText.setHint(MResource.findString(mContext, "bp_findpwd_input_telstring"));
				mWayEditText.setText("");
				mAccountEditText.setText("");
				mOkBtn.setText(MResource.findString(mContext, "findpwd_layout_string_bytel"));
				mFindWayFlag = 0;
			}
		});
		findPwdByEmail.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				findPwdByEmail.setBackgroundColor(getResources().getColor(R.color.white));
				findPwdByTel.setBackgroundColor(getResources().getColor(R.color.register_type_background));
				mWayEditText.setHint(MResource.findString(mContext, "bp_findpwd_input_byemailstring"));
				mWayEditText.setText("");
				mAccountEditText.setText("");
				mOkBtn.setText(MResource.findString(mContext, "findpwd_layout_string_byemail"));
				mFindWayFlag = 1;
			}
		});
		mOkBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				check();
			}
		});
		// Returning to the login page (child 0) is refused with a toast while the network is down.
		mCancelTextView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (!HttpUtil.checkNetWorkStatus(mContext))
				{
					BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
					return;
				}
				BPLoginViewsHelper.setDisplayedChild(0, true);
			}
		});


	}

	/**
	 * Null or empty names are ignored, so any text already in the field is kept.
	 */
	public void setUserName(String userName)
	{
		if(userName!=null&&!"".equals(userName))
		    mAccountEditText.setText(userName);
	}

	/**
	 * Returns early when already in phone mode, so repeated label_phone messages do not reset the
	 * input type or move focus again.
	 */
	private void setFindPasswordByPhone()
	{
		if (mFindWayFlag == 0)
			return;
		mFindWayFlag = 0;
		mWayEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		mWayEditText.requestFocus();
	}

	/**
	 * Same guard as the phone variant, for mode 1.
	 */
	private void setFindPasswordByMail()
	{
		if (1 == mFindWayFlag)
			return;
		mFindWayFlag = 1;
		mWayEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mWayEditText.requestFocus();
	}



	/**
	 * 校验用户名和手机/邮箱，通过后发送找回密码请求
	 */
	private void check()
	{
		// 同时判断用户名和手机号成功，才允许跳转
		showLoading(this.mContext);
		// Both values are captured as finals so the worker thread below sees exactly what was
		// typed at tap time.
		final String username = mAccountEditText.getText().toString();
		final String wayString = mWayEditText.getText().toString();
		// Length must be 6 to 18 inclusive: a 5-character name is rejected, 18 passes, 19 is
		// rejected; every rejection dismisses the dialog that showLoading just opened.
		if (username != null && !username.equals(""))
		{
			if (username.length() < 6)
			{
				// 不合法
				Toast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_account_illegal"), Toast.LENGTH_SHORT).show();
				hideLoginLoading();
				return;
			}
			else if (username.length() > 18)
			{
				// 不合法
				Toast.makeText(mContext, MResource.findString(mContext, "bp_public_account_illegal"), Toast.LENGTH_SHORT).show();
				hideLoginLoading();
				return;
			}
		}
		else
		{
			Toast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_public_account_illegal"), Toast.LENGTH_SHORT).show();
			hideLoginLoading();
			return;
		}
		if (wayString.length() == 0 || wayString == null || wayString.equals(""))
		{

			// With the field empty, the message follows the current tab mode.
			if (mFindWayFlag == 0)
			{
				Toast.makeText(mContext, MResource.findString(mContext, "bp_findpwd_input_phone_null"), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(mContext, MResource.findString(mContext, "bp_findpwd_input_email_null"), Toast.LENGTH_SHORT).show();
			}
			hideLoginLoading();
			return;
		}
		else
		{
			// 验证用户名和手机是否合法
			new Thread()
			{
				@Override
				public void run()
				{
					// The username passes if it looks like an email or an account; the second
					// field is tried as a phone first, then as an email. The detected kind
					// overrides the tab, e.g. a valid phone typed under the email tab sets the
					// flag to 0 and sends type "2".
					if (BPCommonUtil.verifyEmail(username) || BPCommonUtil.verifyAccount(username))
					{
						if (BPCommonUtil.VerifyPhone(wayString))
						{
							mFindWayFlag = 0;// 电话
							mHandler.sendEmptyMessage(label_check_successed);
						}
						else if (BPCommonUtil.verifyEmail(wayString))
						{
							mFindWayFlag = 1;//邮箱
							mHandler.sendEmptyMessage(label_check_successed);
						}
						else
						{
							mHandler.obtainMessage(label_check_failed, Integer.valueOf(1)).sendToTarget();
						}
					}
					else
					{
						mHandler.obtainMessage(label_check_failed, Integer.valueOf(0)).sendToTarget();
					}
				}
			}.start();
		}
	}

	/**
	 * Bound to the main looper, so messages from both worker threads run on the UI thread where
	 * toasts, dialogs and field reads are allowed.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case label_phone:
				setFindPasswordByPhone();
				break;
			case label_mail:
				setFindPasswordByMail();
				break;
			case label_check_failed:// 如果其中一个没有通过
				hideLoginLoading();
				// msg.obj is the Integer from the check thread; it is converted through toString
				// and parsed back.
				int isNameSuccess = Integer.parseInt(msg.obj.toString());
				// 用户名不合法
				if (isNameSuccess == 0)
				{
					Toast.makeText(mContext, MResource.findString(mContext, "bp_public_account_illegal_format"), Toast.LENGTH_SHORT).show();
				}
				// 手机和邮箱都不合法
				else if (isNameSuccess == 1)
				{
					Toast.makeText(mContext, MResource.findString(mContext, "find_password_layout_mail_phone_input_error"), Toast.LENGTH_SHORT).show();
				}
				break;
			case label_check_successed:// 如果用户名和手机/邮箱验证成功，则提交找回密码请求
				hideLoginLoading();
				sendToGetPassword();
				break;
			case LABEL_NET_CALL_BACK:
				// ret is the reply body, or "" when the request threw; "" makes the JSON parse
				// fail, resultcode stays -1 and the unknown-code toast is shown.
				String ret = msg.obj.toString();
				System.out.printf("---findPwd--ret=%s\n", ret);
				int resultcode = -1;
				try
				{
					JSONObject jObject = new JSONObject(ret);
					resultcode = jObject.getInt("result");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				int duration = 500;
				
				// The same code can map to different texts per mode: 10004 shows the network-error
				// string for phone but the data-error string for email, and 10006 is an invalid
				// parameter for phone but a mismatched email for email.
				if (mFindWayFlag == 0 )
				{// 手机号
					if(resultcode == 0){
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_send_phone"), duration).show();
						// Only result 0 leaves the screen; the back path depends on which
						// constructor built the view.
						if (mIsFindPassword)
							BPLoginViewsHelper.showPrevious();
						else
							BPViewHelper.showPrevious(mContext);
					}else if (10001 == resultcode)// 请输入完整信息
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_have_blank"), duration).show();
					}
					else if (10004 == resultcode)// 某种原因导致 无法获取密码
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"), duration).show();
					}
					else if (20009 == resultcode)// 用户名不存在(未注册 )
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_acc_not_existed"), duration).show();
					}
					else if (10006 == resultcode)// 参数值无效
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_err_invaild_param_value"), duration).show();
					}
					else if (20013 == resultcode)// 手机未绑定
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_not_bind_phone"), duration).show();
					}
					else
					{// 未知状态码
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_failed"), duration).show();
					}

				}
				else if (1 == mFindWayFlag )
				{// 邮箱
					if(resultcode == 0){
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_send_mail"), duration).show();
						if (mIsFindPassword)
							BPLoginViewsHelper.showPrevious();
						else
							BPViewHelper.showPrevious(mContext);
					}else if (10001 == resultcode )// 请输入完整信息
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_have_blank"), duration).show();
					}
					else if (10004 == resultcode)// 某种原因导致 无法获取密码
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_data_error"), duration).show();
					}
					else if (20009 == resultcode)// 用户名不存在(未注册 )
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_acc_not_existed"), duration).show();
					}
					else if (10006 == resultcode)// 邮箱不匹配
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_differ_mail"), duration).show();
					}
					else if (20012 == resultcode)// 邮箱未绑定
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_not_bind_email"), duration).show();
					}
					else
					{// 未知状态码
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_failed"), duration).show();
					}
				}
				break;
			case LABEL_NET_CALL_BACK_PAY:
				// Reply is Base64-decoded as UTF-8 text, then parsed; success needs both status
				// "ok" and msg "done", any other values give the failure toast, and unparsable
				// JSON shows nothing.
				String pay_ret = msg.obj.toString();
				try
				{
					pay_ret = new String(Base64.decode(pay_ret), "utf-8");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				try
				{
					JSONObject jsonobj = new JSONObject(pay_ret);
					String status = jsonobj.getString("status");
					if ("ok".equals(status))
					{
						String resultmsg = jsonobj.getString("msg");
						if ("done".equals(resultmsg))
							Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pay_pw_successed"), Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pay_pw_failed"), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pay_pw_failed"), Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 发送手机号或者邮箱到服务器
	 * */
	private void sendToGetPassword()
	{
		// The fields are read again here, on the UI thread, when the success message arrives
		// rather than when check() began.
		String accString = mAccountEditText.getText().toString();
		String wayString = mWayEditText.getText().toString();

		// The dialog was already dismissed by the handler, so this early return leaves no spinner
		// behind.
		if (!HttpUtil.checkNetWorkStatus(mContext))
		{
			Toast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"), Toast.LENGTH_SHORT).show();
			return;
		}

		try
		{
			// Only the phone/email value is DES-encrypted; the username is sent as typed.
			wayString = DES.encryptDES(wayString);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		mParams.clear();
		// Both branches send the same keys and differ only in type: "2" for phone, "1" for email.
		if (mFindWayFlag == 0 )
		{
			mParams.put("action", "user");
			mParams.put("operation", "resetPassword");
			mParams.put("username", accString);
			System.out.println("====找回密码的username:"+accString);
			mParams.put("value", wayString);
			System.out.println("====找回密码的手机:"+wayString);
			mParams.put("type", "2");
			System.out.println("====找回密码的type:2");
			mParams.put("channelId", BPUserInfo.getInstance().getChannelId());
			System.out.println("====找回密码的channelId:" + BPUserInfo.getInstance().getChannelId());
		}
		else if (1 == mFindWayFlag)
		{
			mParams.put("action", "user");
			mParams.put("operation", "resetPassword");
			mParams.put("username", accString);
			mParams.put("value", wayString);
			mParams.put("type", "1");
			mParams.put("channelId", BPUserInfo.getInstance().getChannelId());
		}
		submit();
	}

	private void submit()
	{
		// Network I/O runs off the UI thread; the reply string is handed to mHandler, and any
		// exception sends "" so the handler still reports a failure.
		new Thread()
		{
			public void run()
			{
				HttpURLConnection conn = null;
				try
				{
					// The reset request is posted to the login endpoint with mParams as form data.
					conn = (HttpURLConnection) HttpUtil.sendPostRequestMixed(BPConstant.BP_PATH_LOGIN, mParams, null);
					String mRequestResult = HttpUtil.read2String(conn.getInputStream()).toString();
					mHandler.obtainMessage(LABEL_NET_CALL_BACK, mRequestResult).sendToTarget();
				}
				catch (Exception e)
				{
					try
					{
						e.printStackTrace();
						mHandler.obtainMessage(LABEL_NET_CALL_BACK, "").sendToTarget();
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
				}

			}
		}.start();
	}

	/**
	 * Created lazily and dropped on hide, so each check() gets a new dialog.
	 */
	private BPProgressDialog mLoginDiag = null;

	private void showLoading(Context ctx)
	{
		if (mLoginDiag == null)
		{
			mLoginDiag = new BPProgressDialog(ctx);
		}
		mLoginDiag.show();
	}

	/**
	 * Safe to call more than once per check; after the first call the field is null and later
	 * calls do nothing.
	 */
	private void hideLoginLoading()
	{
		if (mLoginDiag != null)
		{
			mLoginDiag.dismiss();
			mLoginDiag = null;
		}
	}
}
