/*
 * A login panel that inflates its own layout, wires four click handlers and passes checked
 * credentials to BPLoginUtil. Tapping Enter reads both fields, then checks the username, the
 * password and the network status, stopping at the first failure; only then does it show a loading
 * indicator and start the login. The eye icon shows or masks the password. The back icon hides the
 * keyboard and returns to the previous panel. The forgot-password link switches BPLoginViewsHelper
 * to child 2 and resets it. Other panels use cleanUp and setPhoneEditText to clear or prefill the
 * fields.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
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
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.MResource;

public class TYLoginByAccountView extends RelativeLayout{

	private Context mContext;
	private RelativeLayout mView;

	private ImageView iv_back;
	private EditText mUserName;
	private EditText mPassWord;
	private ImageView mShowPwdIv;
	private Button mEnterGameBtn;
    private TextView mForgetPwd;
	/**
	 * True while the password is masked; every tap of the eye icon flips it, so the first tap
	 * reveals the password.
	 */
	private boolean isHiden=true;

    /**
     * Hold the values from the last Enter tap; each tap overwrites them, even when a check then
     * fails.
     */
    private String mUsername = null;
    private String mPwd = null;
	
	public TYLoginByAccountView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	public TYLoginByAccountView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		this.mContext = context;
		init();
	}

	public TYLoginByAccountView (Context context,AttributeSet attrs,int x)
	{
		super(context,attrs,x);
		this.mContext = context;
		init();
	}

    /**
     * All three constructors call this. Inflating with this view as root attaches the layout as
     * its children and returns this view, so mView is the same object as this.
     */
    void init() {
    	mView = (RelativeLayout)LayoutInflater.from(mContext).inflate(
    								MResource.findLayout(mContext, "ty_view_login_by_account"), this);
		iv_back = (ImageView) mView.findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));
		mUserName = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_login_by_account_username"));
		mPassWord = (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_login_by_account_password"));
		mShowPwdIv = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_ty_login_pwd_show"));
		mEnterGameBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_login_by_account_enter"));
        mForgetPwd = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_ty_login_forgetpwd"));
		mEnterGameBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

                mUsername = mUserName.getText().toString();
				mPwd = mPassWord.getText().toString();
                //验证用户名
				if (!BPCommonUtil.checkUserName(mContext, mUsername)){
					mUserName.requestFocus();
					return ;
				}
				if (!BPCommonUtil.checkPwd(mContext, mPwd)){
					mPassWord.requestFocus();
                    return ;
				}
 			    if (!HttpUtil.checkNetWorkStatus(mContext)) {
			    	BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
			    	return ;
			    }

 			    // The loading indicator is shown before the login call, so it is already up while
 			    // the request runs.
 			    BPLoginUtil.showLoginLoading(mContext);
                BPLoginUtil.loginByUser(mUsername, mPwd ,mContext);
			}
		});
		
		mShowPwdIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isHiden) {
					mShowPwdIv.setImageResource(R.drawable.register_pwd_show);
					mPassWord.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance()); // 显示密码
				} else {
					mShowPwdIv.setImageResource(R.drawable.register_pwd_not_show);
					mPassWord.setTransformationMethod(PasswordTransformationMethod
							.getInstance()); // 隐藏密码
				}
				// The flag is flipped only after the new mode is applied, so it always describes
				// what is currently on screen.
				isHiden = !isHiden;
				mPassWord.postInvalidate();
				// Changing the transformation method can move the cursor, so it is placed back at
				// the end of the text.
				CharSequence charSequence = mPassWord.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length()); // 设置光标
				}
			}
		});
		
		iv_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			    // Uses this view's window token to close the keyboard before the panel changes.
			    imm.hideSoftInputFromWindow(TYLoginByAccountView.this.getWindowToken(),0);
				BPLoginViewsHelper.showPrevious();
			}
		});

        mForgetPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                BPLoginViewsHelper.setDisplayedChild(2, true);
                // The view at index 2 must be a TYFindPwdView, or this cast throws
                // ClassCastException.
                TYFindPwdView tyFindPwdView = (TYFindPwdView) BPLoginViewsHelper.getView(2);
                tyFindPwdView.cleanUp();
            }
        });

    }

    /**
     * Clears both fields but leaves isHiden and the eye icon as they are.
     */
    public void cleanUp() {
        mUserName.setText("");
        mPassWord.setText("");
    }

    public void setPhoneEditText(String str) {
        mUserName.setText(str);
        // Focus moves to the password field so the user types it right after the prefilled
        // username.
        mPassWord.requestFocus();
    }

}
