/*
 * Reads a password typed twice and checks it. It then sends a registration request through
 * BPHttpAction.manualLogin with the DES-encrypted phone, the encrypted password, register type "3"
 * and the verification code. The reply arrives on a main-thread Handler: message 23 shows a
 * network toast, and message 28 parses the JSON result. Result 0 saves the account to public
 * storage, fills the BPUserInfo singleton, stores decrypted defaults, sets login flags and calls
 * BPLoginUtil's success path; other codes only show a toast. Only the four-argument constructor
 * sets phone and verifyCode, and the other constructors leave them null.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.sdk.account.BPAccountHelper;
import com.sdk.account.BPPrivateFile;
import com.sdk.util.DES;

import org.json.JSONException;
import org.json.JSONObject;

public class TYRegisterSetPwd extends RelativeLayout{
	private Context mContext = null;
	private RelativeLayout mView = null;
	private EditText pwdEditText, pwd2EditText;
	private Button registerOkBtn;
	private ImageView iv_back;
	private BPProgressDialog mProgressDialog = null;
	/**
	 * phone and verifyCode are read on each OK press, while pwd and pwd2 are overwritten from the
	 * text fields on every press.
	 */
	String phone;
	String pwd;
	String verifyCode;
	String pwd2;
	
	public TYRegisterSetPwd(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		mContext = context;
		init();
	}
	
	public TYRegisterSetPwd(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public TYRegisterSetPwd(Context context){
		super(context);
		mContext = context;
		init();
	}
	
	public TYRegisterSetPwd(Context context, String phone, String verifyCode) {
		super(context);
		mContext = context;
		this.phone = phone;
		this.verifyCode = verifyCode;
		init();
	}
	
	private void init() {
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "ty_view_set_pwd"), this);
		iv_back = (ImageView) mView.findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));

		pwdEditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_setpwd_pwd"));
		pwd2EditText = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_setpwd_repwd"));
		registerOkBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_setpwd_ok"));

		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BPLoginViewsHelper.showPrevious();
			}
		});
		
		registerOkBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				okRegisterClick();
			}
		});
	}
	
	private void okRegisterClick() {
		pwd = pwdEditText.getText().toString();
		pwd2 = pwd2EditText.getText().toString();
		// 验证密码
		if (!pwd.equals(pwd2)) {
			Toast.makeText(mContext,
					MResource.findString(mContext, "bp_public_account_illegal_repwd"), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// By this point pwd equals pwd2, so both calls test the same text; a false result stops
		// here without any toast from this method.
		if (BPCommonUtil.checkPwd(mContext, pwd) == false || BPCommonUtil.checkPwd(mContext, pwd2) == false)
			return;
		/* 密码 */
		try {
			String encPhone = DES.encryptDES(phone);
			// The pwd field is replaced by its encrypted form; the next press rereads the plain
			// text from the field, so it is not encrypted twice.
			pwd = DES.encryptDES(pwd);
			registerAccount(encPhone, pwd, "3", verifyCode);
		} catch (Exception e) {
			// If encryption throws, no request is sent and no loading dialog appears, since
			// showLoading runs only inside registerAccount.
			e.printStackTrace();
		}
	}
	
	private void registerAccount(String username, String password, String registerType, String verifyCode) {
		// The dialog is shown before the request and is dismissed only when the handler receives
		// message 23 or 28.
		showLoading();
		BPHttpAction.manualLogin(username, password, registerType, verifyCode, mHandler);
	}
	
	/**
	 * Bound to the main looper so handleMessage runs on the UI thread whatever thread sends the
	 * message, which the toasts and dialog calls need.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 23:
				HideLoading();
				Toast.makeText(mContext, "网络异常，请您稍后再试", Toast.LENGTH_SHORT).show();;
				break;

			case 28:
				HideLoading();
				// msg.obj is turned into text with toString and handed to the JSON parser.
				parseRegisterResult(msg.obj.toString());

				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void parseRegisterResult(String ret) {
		// Starts at -1 so an unparsable reply falls to the generic failure toast. If the result
		// parses but userInfo is missing, result is already set. For example, {"result":20001}
		// still shows the "existed" toast even though getJSONObject throws.
		int result = -1;
		JSONObject userInfo = null;
		try {
			JSONObject json = new JSONObject(ret);
			result = json.getInt("result");
			userInfo = json.getJSONObject("userInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (result == 0) {
			// 注册成功--->将正常账号密码通过持久化存入首选项
			try {
				String uid = userInfo.getString("uid");
				String token = userInfo.getString("token");
				String username = userInfo.getString("username");
				System.out.printf("username=%s\n", username);
				String password = userInfo.getString("password");
				String registerType = userInfo.getString("registerType");
				String createTime = userInfo.getString("createTime");
				int status = userInfo.getInt("status");
				String phone = userInfo.getString("phone");

				System.out.println("保存帐号到公共空间账号：" + username);

				// <!-- 账号存储在公共存储空间（升级） -->
				BPAccountHelper.saveAccount(mContext, username, password);
				// <!-- 保存到公共存储空间（升级） end=============================== -->
				// 保存当前账号和密码到sharedReference
				BPUserInfo user = BPUserInfo.getInstance();
				// The username and password from the reply are stored as received, in
				// BPAccountHelper and BPUserInfo; only the copies given to BPPrivateFile below are
				// decrypted.
				user.setUserName(username);
				// 账户跟密码经过本地解密
				String tuser = username;
				String tpwd = password;
				try {
					// If decryption throws, tuser and tpwd keep the received values, so the
					// defaults are saved undecrypted.
					tuser = DES.decryptDES(tuser);
					tpwd = DES.decryptDES(tpwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				user.setUid(uid);
				user.setToken(token);
				// A registerType that is not numeric throws NumberFormatException, caught below,
				// which skips the remaining setters and the default-account save.
				user.setRegisterType(Integer.parseInt(registerType));
				user.setPhone(phone);
				user.setStatus(status);
				user.setCreateTime(createTime);
				user.setLoginTime(userInfo.getString("time"));
				// optInt gives 0 when "isjiari" is absent, whereas getString("time") above throws
				// and ends the block.
				user.setIsHolidy(userInfo.optInt("isjiari"));
				user.setGuest(false);

				System.out.println("保存当前账号tuser：" + tuser);

				BPPrivateFile.setDefalutAccount(mContext, tuser);
				BPPrivateFile.setDefalutPassword(mContext, tpwd);

				System.out.println("保存到账号列表账号tuser：" + tuser);
			} catch (Exception e) {
				// A failure anywhere in this block is only printed; the login flags and success
				// calls below still run.
				e.printStackTrace();
			}
			// These steps run for every result 0, whether or not the user fields above were
			// filled.
			PrefUtil.setAutoTrue(mContext);

			PrefUtil.setIsLoginThird(mContext, false);

			BPUserInfo.getInstance().setLoginBy(0);

			if (!BPUserInfo.getInstance().isLogin()) {
				BPUserInfo.getInstance().setIsLogin(true);
			}
			BPLoginUtil.dismissDiag();
			BPLoginUtil.doLoginSuccessed();
			
			Toast.makeText(
							mContext
									.getApplicationContext(),
							MResource.findString(mContext, "bp_register_result_successed"),
							500).show();
						
		} else if (10001 == result) {
			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_register_result_have_blank"),
					500).show();
		} else if (20001 == result) {
			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_register_result_existed"),
					500).show();
			} else if (10002 == result) {
				Toast.makeText(mContext.getApplicationContext(), 
						MResource.findString(mContext, "bp_register_result_err_verifyCode"), 
						500).show();
			} else if (20005 == result)
			{
				Toast.makeText(mContext.getApplicationContext(), MResource.findString(mContext, "bp_register_result_phone_existed"), 500).show();
			} else if (10004 == result) {
			Toast.makeText(mContext, MResource.findString(mContext, "bp_find_pwd_network_error"), Toast.LENGTH_SHORT).show();
		}
		else {
			// Any other code ends here, including -1 from a reply that could not be parsed.
			Toast.makeText(
					mContext.getApplicationContext(),
					MResource.findString(mContext, "bp_register_result_failed"),
					500).show();
		}
	}
	
	// 加载提示框
	private void showLoading() {
		// HideLoading clears the reference, so in practice each request builds a new dialog here.
		if (mProgressDialog == null) {

			mProgressDialog = new BPProgressDialog(mContext).setMessage(MResource.findString(mContext, "bp_register_loading"));
		}

		mProgressDialog.show();
	}

	private void HideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Nulling the reference forces the next showLoading to create a fresh dialog rather
			// than reuse a dismissed one.
			mProgressDialog = null;
		}
	}

}
