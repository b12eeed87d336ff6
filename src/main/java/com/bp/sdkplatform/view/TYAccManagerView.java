/*
 * Builds the full-size account-management page: it inflates a layout and shows the user name with
 * a guest or member tag, the registration time, the masked phone and a game/SDK version line. Each
 * constructor runs initView and then initListener, which attaches clicks to the widgets initView
 * bound. The status from BPUserInfo drives visibility: statuses 2 and 0 hide the password row, and
 * in initView they also hide the phone row and show the guest upgrade row. Page changes go through
 * BPViewHelper by child index. refreshView can be called later to redraw the name, phone and
 * password row after user info changes.
 */
package com.bp.sdkplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.activity.BPChargeRecordActivity;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.MResource;

/**
 * @Description   这是账户管理的View   
**/
public class TYAccManagerView extends RelativeLayout {
	
	@SuppressWarnings("unused")
	private static final String TAG = "TYAccMangerView";

	private Context mContext;
	private RelativeLayout mView;

	// 页面控件
	private ImageView mTitleLeftBtn;
	private TextView mTitleText;
	private TextView mAccountTv;//用户名称textView
	private TextView mRegisterTimeTv;//用户注册时间

	private RelativeLayout mModifyPwdLayout;
	private ImageView mBindPhoneIv;
	private RelativeLayout mBindPhoneLayout;
	private RelativeLayout mChargeRecordLayout;
	private RelativeLayout mLogoutLayout;
	private RelativeLayout mGuest2Normal;
	
	private TextView mUserPhoneTv; // 显示用户手机号
	
    private TextView mVersionCodeTv;

	
	private TextView mUpdatePhoneTv; //更换手机

	public TYAccManagerView(Context context) {
		super(context);
		mContext = context;
		initView();
		initListener();
	}

	public TYAccManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		initView();
		initListener();
	}

	public TYAccManagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		initView();
		initListener();
	}



	/** 设置用户状态并显示 */
	private void initAccName() {
		// 游客的话,显示红色[游客账号],非游客显示橙色[正式会员]
		if (BPUserInfo.getInstance().getStatus() == 2) {
			String gusetString =  BPUserInfo.getInstance().getUserName() + " &nbsp; &nbsp;"
					+ "<font color='#FF0000'" + ">"  + "[游客账号]" + "</font>";
			mAccountTv.setText(Html.fromHtml(gusetString));
		} else {
			String memberString = BPUserInfo.getInstance().getUserName() + " &nbsp; &nbsp;"
					+ "<font color='#d77e00'>[正式会员]</font>";
			mAccountTv.setText(Html.fromHtml(memberString));
		}
	}

	/**
	 * 刷新账户管理显示,重新获取并显示用户手机号等信息
	 */
	public void refreshView() {
		//显示用户名
		System.out.println("===refreshView()");
		initAccName();
		String phone=BPUserInfo.getInstance().getPhone();
	    System.out.println("RefreshView--------phone="+phone);
		// An empty phone shows the orange, enabled bind-now prompt with the triangle icon.
		// Otherwise the number is masked, e.g. 12345678901 becomes 123****8901, drawn black and
		// disabled.
		if("".equals(phone) || mUserPhoneTv == null || mBindPhoneIv == null){
			mBindPhoneIv.setVisibility(View.VISIBLE);
			mUserPhoneTv.setText(R.string.acc_manager_bind_phone_now);
			mUserPhoneTv.setTextColor(getResources().getColor(R.color.bp_color_orange));
			mUserPhoneTv.setEnabled(true);
		}else {
			String tmp = phone.substring(0, 3);
			tmp += "****";
			tmp += phone.substring(7, 11);
			mUserPhoneTv.setText(tmp);
			mUserPhoneTv.setTextColor(getResources().getColor(R.color.black));
			mUserPhoneTv.setEnabled(false);
			mBindPhoneIv.setVisibility(View.GONE);
		}
		// Re-evaluated on each call, so the password row follows status changes; the guest upgrade
		// and phone rows set in initView are not touched here.
		if(BPUserInfo.getInstance().getStatus() == 2||BPUserInfo.getInstance().getStatus() == 0){
			if(mModifyPwdLayout != null){
				mModifyPwdLayout.setVisibility(View.GONE);
			}
		}else{
			if(mModifyPwdLayout != null){
				mModifyPwdLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化布局文件
	 */
	private void initView() {
		// Inflating with this as root attaches the layout to this view, and mView is that same
		// root.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				 MResource.findLayout(mContext, "ty_view_acc_manager"), this);

		mTitleLeftBtn = (ImageView) mView
				.findViewById(MResource.findViewId(mContext, "iv_left_btn"));
		mTitleText = (TextView) mView.findViewById(MResource.findViewId(
				mContext, "tv_title"));
		mAccountTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "ty_tv_account_name"));
		
		//注册时间
		mRegisterTimeTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "ty_tv_register_time"));
		// Runs after mAccountTv is bound, because initAccName writes into it.
		initAccName();
		mRegisterTimeTv.setText(BPUserInfo.getInstance().getCreateTime());
		
		mBindPhoneLayout = (RelativeLayout) mView
				.findViewById(MResource.findViewId(mContext, "ty_rl_account_safety"));
		mGuest2Normal = (RelativeLayout) mView
				.findViewById(MResource.findViewId(mContext, "ty_rl_account_guest2normal"));
		mUserPhoneTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "ty_tv_user_phone"));
		mBindPhoneIv = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_triangle_bindphone"));
		mUpdatePhoneTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "ty_tv_update_phone"));
		
		mUpdatePhoneTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "ty_tv_update_phone"));
		
	    String phone=BPUserInfo.getInstance().getPhone();
		  // Same masking as refreshView, except that the masked branch leaves the text colour at
		  // the layout default instead of black.
		  if(!phone.equals("")){
				String tmp = phone.substring(0, 3);
				tmp += "****";
				tmp += phone.substring(7, 11);
				mUserPhoneTv.setText(tmp);
				mUserPhoneTv.setEnabled(false);
				mBindPhoneIv.setVisibility(View.GONE);
			}else{		
	     
		    	mBindPhoneIv.setVisibility(View.VISIBLE);
		    	mUserPhoneTv.setText(R.string.acc_manager_bind_phone_now);
				mUserPhoneTv.setTextColor(getResources().getColor(R.color.bp_color_orange));
				mUserPhoneTv.setEnabled(true);
				
			}
		

		mModifyPwdLayout = (RelativeLayout) mView
				.findViewById(MResource.findViewId(mContext, "ty_rl_account_modify_pwd"));
		
		// For statuses 2 and 0 the password and phone rows are hidden and the guest upgrade row is
		// shown; other statuses keep the layout's default visibility.
		if(BPUserInfo.getInstance().getStatus() == 2||BPUserInfo.getInstance().getStatus() == 0){
			mModifyPwdLayout.setVisibility(View.GONE);
			mBindPhoneLayout.setVisibility(View.GONE);
			mGuest2Normal.setVisibility(View.VISIBLE);
		}
		
		mChargeRecordLayout = (RelativeLayout) mView
				.findViewById(MResource.findViewId(mContext, "ty_rl_account_charge_record"));
		
	    mVersionCodeTv = (TextView)mView.findViewById(MResource.findViewId(mContext, "ty_tv_app_versioncode"));
		mVersionCodeTv.setText("游戏:"+BPUserInfo.getInstance().getGameVersion()+"    SDK:3.4.0");
		
		mLogoutLayout = (RelativeLayout) mView
				.findViewById(MResource.findViewId(mContext, "ty_rll_account_logout"));
	}

	/**
	 * 初始化控件事件监听器
	 */
	private void initListener() {
		// Calls the SDK exit entry first, then returns to the previous page.
		mTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退出SDK窗口并返回上一页面
				BPPlatformEntry.getInstance().BPDoExit();

				BPViewHelper.showPrevious(mContext);
			}
		});

		// 修改密码Layout
		mModifyPwdLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is brought forward first, then its fields are cleared and the keyboard
				// raised, so each visit starts empty.
				BPViewHelper.showNext(8, mContext);
				BPFixPasswordView view = (BPFixPasswordView) BPViewHelper
						.getView(8);
				view.cleanUp();
				view.showKeyBoard();
			}
		});

		// 充值记录Layout
		mChargeRecordLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//打开充值记录的Activity
				Intent intent = new Intent(mContext, BPChargeRecordActivity.class);
				// Charge records open in a separate activity rather than a helper page.
				mContext.startActivity(intent);
			}
		});
		
		mGuest2Normal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		// Logging out goes through a confirmation dialog rather than acting immediately.
		mLogoutLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//退出登录
				showLogoutWarning();
			}
		});
	}

	/**
	 * 显示绑定手机号界面
	 */
	private void bindPhoneView() {
		// Shows page 6 and raises its keyboard for entering a phone number.
		BPViewHelper.showNext(6, mContext);
		TYPasswordBindPhoneView tview = (TYPasswordBindPhoneView) BPViewHelper.getView(6);
		tview.showKeyBoard();
		
	}
	

	/**显示退出警告*/
	private void showLogoutWarning() {
		// On confirm, the floating windows are destroyed and window references cleared before the
		// SDK logout; cancel only closes the dialog.
		new AlertDialog.Builder(mContext, 5)
              .setTitle("确认退出吗？")
              .setIcon(android.R.drawable.ic_dialog_info)
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                    public void onClick(DialogInterface dialog, int which) {
                	BPPlatformEntry.getInstance().BPDestroyPendant(mContext);
                    // 同时清理所有window的引用
                    BPViewHelper.cleanUp();     
                	BPPlatformEntry.getInstance().BPLogout(mContext);
                    }
            })
            .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
            })
            .show();
        }

}
