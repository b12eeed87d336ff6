/*
 * Inflates a warning screen into this RelativeLayout and wires its three controls to screen
 * switches through BPLoginViewsHelper. The back icon hides the soft keyboard and shows the
 * previous screen. The find-password link switches to child 9 and clears it. The login button
 * switches to child 5 and fills in the stored phone. setPhone should run before the login button
 * is tapped, since it supplies both the phone passed on and the tip text; both constructors run
 * init, so the child views exist once construction ends.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;

/**
 * 
 * <p>
 * Description:
 * 注册手机号已经被占用提示view
 */
public class TYRegisterPhoneOccupiedWarningView extends RelativeLayout{

	private Context mContext = null;
	private RelativeLayout mView = null;
	private TextView contentTv = null;
	
	private ImageView mBack = null;
	private TextView mFindPwdTv = null;
	private Button mJump2LoginBtn = null;
	
	/**
	 * Starts as an empty string rather than null, so tapping the login button before setPhone
	 * passes "" to the login screen.
	 */
	private String mPhone = "";
	
	public TYRegisterPhoneOccupiedWarningView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TYRegisterPhoneOccupiedWarningView(Context context, AttributeSet attrs) {
		super(context ,attrs);
		mContext = context;
		init();
	}
	
	private void init() {
		
		// With this view given as root, the layout is attached here and inflate returns this view,
		// so mView and this are the same object.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "ty_register_warning_account_occupied"), this);
		mBack = (ImageView) mView.findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));
		contentTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_account_occupied_tips"));
		mFindPwdTv= (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_findpwd_enter"));
		mJump2LoginBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_login_account_occupied_enter"));
		
		mFindPwdTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The switch happens first so that getView(9) returns the screen now shown; the
				// cast requires that child to be a TYFindPwdView.
				BPLoginViewsHelper.setDisplayedChild(9, true);				
				TYFindPwdView tyFindPwdView = (TYFindPwdView) BPLoginViewsHelper.getView(9);
				tyFindPwdView.cleanUp();
			}
		});
		
		// 后退
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is closed through this view's window token before leaving, so it is
				// not left open over the previous screen.
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						TYRegisterPhoneOccupiedWarningView.this.getWindowToken(),
						0);
				BPLoginViewsHelper.showPrevious();
			}
		});
		
		// 使用已存在手机号登录
		mJump2LoginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BPLoginViewsHelper.setDisplayedChild(5, true);
				// The cast requires child 5 to be a TYLoginByAccountView; the switch happens
				// before the phone is written into it.
				TYLoginByAccountView registerView = (TYLoginByAccountView) BPLoginViewsHelper.getView(5);
				//使用编辑已存在手机号
				registerView.setPhoneEditText(mPhone);
			}
		});
	}
	
	/**
	 * A null phone would appear as the text "null" inside the brackets, because string
	 * concatenation prints null that way.
	 */
	public void setPhone(String phone){
		mPhone = phone;
		
		contentTv.setText("您的手机号码[" + mPhone + "]已经被注册，您可以直接使用该手机号码作为账户名登录游戏，如果您忘记了该账号密码，可以通过下面找回密码功能找回密码。");
	}
}
