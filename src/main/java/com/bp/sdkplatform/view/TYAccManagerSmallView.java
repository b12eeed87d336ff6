/*
 * Builds the compact account-management panel: it inflates a layout and fills in the user name,
 * registration time, masked phone and real-name status from BPUserInfo. It shows either the guest
 * function block or the regular one. Each constructor runs initView, then initListener, then
 * initData. The voucher count passes through the preference key voucher_num: initData starts a
 * request whose reply reaches mHandler as message 43, the handler stores the parsed count and
 * posts UPADATE_VOUCHER_NUM, and refreshVoucherNum reads the preference back into the button
 * label. Most click handlers switch pages through TYAccManagerViewsHelper by child index.
 */
package com.bp.sdkplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.activity.BPChargeRecordActivity;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.listener.TYRealNameAuthListener;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.TYAccManagerUtil;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** @Description 这是SmallView的账户管理界面显示的View   
**/
public class TYAccManagerSmallView extends RelativeLayout {

	
	/**票劵张数更新**/
	private static final int UPADATE_VOUCHER_NUM = 0x01;
	
	
	/**
	 * Context from the constructor, used for resource lookup, dialogs and starting activities.
	 */
	private Context mContext = null;
	
	private RelativeLayout mView = null;
	private ImageView mBackIv = null;
	//用户名
	private TextView mAccountTv = null;
	//注册时间
	private TextView mRegisterTimeTv = null;
	//绑定手机
	private RelativeLayout mUserPhoneLayouout = null;

	private TextView mUserPhoneTv = null;
	private TextView mModifyPhoneTv = null;
	private TextView mDelAccountTv = null; 
	//客服信息
	private TextView mKFInfo = null;
	//实名制认证
	private TextView mRealNameAuthTv = null;
	//代金券功能
	private Button mQueryVoucherBtn = null;
	
	private LinearLayout mGuestFunctionLayout = null;
	private LinearLayout mOtherFunctionLayout = null;
	
	//修改密码
	private Button mModifyPwdBtn = null;
	//充值记录
	private Button mChargeRecordBtn = null;
	//游客转正式会员
	private Button mGuest2NormalBtn = null;
	//游客账户充值记录
	private Button mGuestChargeRecoedBtn = null;
	
	/**
	 * Cached voucher count, overwritten from the preference by refreshVoucherNum and from the
	 * reply list length by the handler.
	 */
	private int mVouchersNum;
	
	/**
	 * On a return code of 0 the label switches to the authenticated string and colour; any other
	 * code leaves the label as it is.
	 */
	TYRealNameAuthListener mRealNameAuthListener =new TYRealNameAuthListener() {
		
		@Override
		public void callback(int retCode) {
			if(retCode == 0){
				mRealNameAuthTv.setText(MResource.findString(mContext, "ty_IDCard_authed_str"));
				mRealNameAuthTv.setTextColor(mContext.getResources().getColor(R.color.ty_account_manager_title3));
			}
			
		}
	};
	
	
	/**
	 * Bound to the main looper, so refreshVoucherNum changes the button on the UI thread whichever
	 * thread sends the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPADATE_VOUCHER_NUM:
				{
					refreshVoucherNum();
					break;
				}
				//代金券详情请求返回
				case 43:
				{
					// The reply arrives as JSON text in msg.obj; a result of 0 means the length of
					// its list array becomes the voucher count.
					String result = msg.obj.toString();
					Log.i("getVoucherNum", result);
					try{
						JSONObject jsonObject=new JSONObject(result);
						int ret =  jsonObject.getInt("result");
						// For any other result, or on a parse error, mVouchersNum keeps its
						// earlier value (the preference value loaded in initData), and that value
						// is written back.
						if(ret==0){
							JSONArray jsonVoucherInfo = jsonObject.getJSONArray("list");
							mVouchersNum = jsonVoucherInfo.length();
						}
						
					}catch(JSONException e){
						e.printStackTrace();
						
					}finally{
						// Runs on every path, so after any reply the preference holds
						// mVouchersNum, which the UPADATE_VOUCHER_NUM message then reads back for
						// the label.
						PrefUtil.setPref("voucher_num", mVouchersNum);
					}
					//通知重新加载票劵张数
					mHandler.sendEmptyMessage(UPADATE_VOUCHER_NUM);
					break;
				}
					
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};
	
	
	
/**
 * @Description 构造方法   
 */
	public TYAccManagerSmallView(Context context) {
		super(context);	
		mContext = context;
        // initListener needs the widgets that initView assigns, so the two calls must stay in this
        // order. initData comes last so the request's reply finds mQueryVoucherBtn already bound.
        initView();
        initListener();
        initData();
	}
	
	public TYAccManagerSmallView(Context context, AttributeSet attrs) {
		   super(context, attrs);
		   mContext = context;
		   initView();
		   initListener();
		   initData();
	}
	
	public TYAccManagerSmallView(Context context, AttributeSet attrs,
		   int defStyle) {
		   super(context, attrs, defStyle);
		   mContext = context;
	       initView();
	       initListener();
	       initData();
	   }

	
	/**
	 * Seeds the count from the preference, defaulting to 0, so the label has a value until the
	 * request's reply reaches mHandler.
	 */
	private void initData(){
		mVouchersNum = PrefUtil.getPref("voucher_num", 0);		
		//获取代金券的张数
		BPHttpAction.getVoucherDetail(mHandler);
		
	}
	
	
	
	/**
	 * @Description  初始化View 
	 */
	private void initView() { 

		// Inflating with this as root attaches the layout to this view and returns the root, so
		// mView is this panel itself.
		mView = (RelativeLayout)LayoutInflater.from(mContext).inflate(MResource.findLayout(mContext, "ty_smallview_normal_acc_manager"),this);
		
		//返回按键
		mBackIv = (ImageView)mView.findViewById(MResource.findViewId(mContext, "ty_iv_left_btn"));
		
		mAccountTv = (TextView)mView.findViewById(MResource.findViewId(mContext, "ty_tv_account_info_username"));
	    
	    mRegisterTimeTv = (TextView)mView.findViewById(MResource.findViewId(mContext, "ty_tv_account_info_registertime"));
	   
	   
	    mUserPhoneLayouout = (RelativeLayout)mView.findViewById(MResource.findViewId(mContext, "ty_rl_account_info_user_phone"));
	    
	    mUserPhoneTv = (TextView)mView.findViewById(MResource.findViewId(mContext, "ty_tv_account_info_user_phone"));
	   
	    mModifyPhoneTv = (TextView)mView.findViewById(MResource.findViewId(mContext, "ty_tv_account_info_bind_phone"));
	    
	   
	    mDelAccountTv = (TextView)mView.findViewById(MResource.findViewId(mContext, "ty_tv_account_info_del_account"));
	    
	   
	    mKFInfo =  (TextView)mView.findViewById(MResource.findViewId(mContext, "ty_tv_account_info_kf"));
	    
	    mRealNameAuthTv  = (TextView)mView.findViewById(MResource.findViewId(mContext, "ty_tv_account_info_realname_auth"));
	    
	    mQueryVoucherBtn  = (Button) mView.findViewById(MResource.findViewId(mContext, "ty_btn_account_info_voucher"));
	    
	    // Shows the stored count at once; refreshVoucherNum reads the preference itself, so it
	    // does not depend on initData having run yet.
	    refreshVoucherNum();
	    
	    mGuestFunctionLayout = (LinearLayout)mView.findViewById(MResource.findViewId(mContext, "ty_guest_acc_manager_functions"));
	    mOtherFunctionLayout = (LinearLayout)mView.findViewById(MResource.findViewId(mContext, "ty_normal_acc_manager_functions"));
	    mModifyPwdBtn = (Button)mView.findViewById(MResource.findViewId(mContext, "ty_normal_acc_manager_modify_pwd"));
	    mChargeRecordBtn = (Button)mView.findViewById(MResource.findViewId(mContext, "ty_normal_acc_manager_charge_record"));
	    mChargeRecordBtn.setVisibility(View.GONE); //隐藏充值记录
	    mGuest2NormalBtn = (Button)mView.findViewById(MResource.findViewId(mContext, "ty_btn_guest2normal"));
	    
	    mGuestChargeRecoedBtn = (Button)mView.findViewById(MResource.findViewId(mContext, "ty_guest_acc_manager_charge_record"));
		
		initAccName();
	    mRegisterTimeTv.setText(BPUserInfo.getInstance().getCreateTime());
		
		// Guests get only the guest function block and no phone row; other users get the phone row
		// and the regular block.
		if(BPUserInfo.getInstance().isGuest()){
			mUserPhoneLayouout.setVisibility(View.GONE);
			mOtherFunctionLayout.setVisibility(View.GONE);
			mGuestFunctionLayout.setVisibility(View.VISIBLE);
		}else{
			mUserPhoneLayouout.setVisibility(View.VISIBLE);
			mOtherFunctionLayout.setVisibility(View.VISIBLE);
			mGuestFunctionLayout.setVisibility(View.GONE);
		}		
		String phone=BPUserInfo.getInstance().getPhone();
		Log.d("acc_dev", "TYAccManagerSmallView  phone==="+phone);
		// Only numbers of 11 or more characters are masked: characters 0 to 2, four stars, then
		// characters 7 to 10, e.g. 12345678901 becomes 123****8901, and anything after the
		// eleventh character is dropped. Shorter or empty values are shown as not bound.
		if(!phone.equals("") && phone.length()>=11){
			String tmp = phone.substring(0, 3);
			tmp += "****";
			tmp += phone.substring(7, 11);
			mUserPhoneTv.setText(tmp);
			mModifyPhoneTv.setText(Html.fromHtml("<u>"+"更换手机"+"</u>"));
		}else{
			mUserPhoneTv.setText("尚未绑定");
			mModifyPhoneTv.setText(Html.fromHtml("<u>"+"绑定手机"+"</u>"));
		}
		
		//设置认证用户样式
		final boolean isAuth = BPUserInfo.getInstance().isAuth();
		// Authenticated users see the plain authenticated string; others see the not-authenticated
		// text underlined in orange, which invites a tap.
		if (isAuth) {
			mRealNameAuthTv
					.setText(MResource.findString(mContext, "ty_IDCard_authed_str"));
		} else {
			mRealNameAuthTv.setTextColor(mContext.getResources().getColor(R.color.bp_color_orange));					
			mRealNameAuthTv.setText(Html.fromHtml("<u>"
					+ mContext.getResources().getString(MResource.findString(mContext, "ty_IDCard_not_auth_str"))
					+ "</u>"));
		}
		
	}
	
	/** 初始化控件事件监听器 */
	private void initListener() {
		
		// Steps back to the previously displayed page of the helper.
		mBackIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TYAccManagerViewsHelper.showPrevious();
			}
		});
		
		//绑定或更换手机号
		mModifyPhoneTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TYUpdatePhoneVerifyPwdView updatePhoneVerifyPwdView;
				String phone=BPUserInfo.getInstance().getPhone();
				// With a bound phone, page 3 is shown with the keyboard raised and the number
				// pre-filled; with no phone, page 2 is shown to bind one.
				if(!phone.equals("")){
						TYAccManagerViewsHelper.setDisplayedChild(3, true);
				    	updatePhoneVerifyPwdView = (TYUpdatePhoneVerifyPwdView) TYAccManagerViewsHelper.getView(3);
				    	updatePhoneVerifyPwdView.showKeyBoard();
				    	//自动填充user_phone
				    	updatePhoneVerifyPwdView.initUserNameEdtTxt(phone);
				  }else{
					  //没有绑定过手机进行绑定
					   TYAccManagerViewsHelper.setDisplayedChild(2, true);
				  }
				
			}
		});
		
		mKFInfo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				TYAccManagerViewsHelper.setDisplayedChild(7, true);
			}
		});
		
		mDelAccountTv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// On confirm, the steps run in this order: request deletion, destroy the floating
				// windows, clear window references, dismiss the account dialog, log out of the
				// SDK, then remove the first locally stored account. Cancel only closes the
				// dialog.
				new AlertDialog.Builder(mContext)
				.setTitle("确认删除账号吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("action", "user");
						params.put("operation", "delUser");
						params.put("uid", BPUserInfo.getInstance().getUid());
						//发送请求
						BPHttpAction.delAccount(null);
						
						//将两个悬浮窗进行清除	
						BPPlatformEntry.getInstance().BPDestroyPendant(mContext);
						// 同时清理所有window的引用
						BPViewHelper.cleanUp();		
						TYAccManagerUtil.dismissAccDialog();
						// 同时退出SDK登录
						BPPlatformEntry.getInstance().BPLogout(mContext);
						
						// Only the first stored account entry is removed; an empty list removes
						// nothing.
						ArrayList<BPAccount> accInfoList = BPAccountHelper.getAccounts(mContext);	
						if (accInfoList.size() > 0) {
							//删除本地保存的账户信息
							BPAccountHelper.delAccount(mContext, accInfoList.get(0));
						}
						
				
					}
				})
				.setNegativeButton("返回",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.show();
				
			}

		});
		
		mQueryVoucherBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//查询代金券
				TYAccManagerViewsHelper.setDisplayedChild(6, true); 
				
			}
		});
		

		// The account dialog is dismissed and the helper's pages are cleared before the real-name
		// registration flow opens.
		mGuest2NormalBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//实名制认证游客转正式会员
				//隐藏悬浮框
				TYAccManagerUtil.dismissAccDialog();
				TYAccManagerViewsHelper.cleanUp();
				BPPlatformEntry.getInstance().showRealNameRegistration(mContext, BPPlatformEntry.realnameAuthListener);
			}
		});
		
		//修改密码
		mModifyPwdBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                //检测用户是否绑定过手机号
				if(BPUserInfo.getInstance().getPhone().equals("")){
					// Changing the password needs a bound phone, so an empty phone gets a toast
					// and no page switch.
					BPToast.showToast(mContext, MResource.findString(mContext, "modify_pwd_without_bindphone_tips"));
					
				}else{
					// Page 5 is re-initialised on each visit through its initView when the helper
					// returns it.
					TYAccManagerViewsHelper.setDisplayedChild(5, true);
					TYModifyPwdView modifyPwdView = (TYModifyPwdView) TYAccManagerViewsHelper.getView(5);
					if(modifyPwdView != null){
						modifyPwdView.initView();
					}
				}
			
			}
		});
		
		//充值记录
		mChargeRecordBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		//游客账户充值记录
		mGuestChargeRecoedBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guest charge records open in a separate activity rather than a helper page.
				Intent intent = new Intent(mContext, BPChargeRecordActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		
		//实名制认证
		mRealNameAuthTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Already authenticated users get no action; otherwise it follows the same
				// dismiss, clean-up and registration path as the guest upgrade button.
				if (BPUserInfo.getInstance().isAuth()) {
					return;
				}
				//隐藏对话框,清理
				TYAccManagerUtil.dismissAccDialog();
				TYAccManagerViewsHelper.cleanUp();
				BPPlatformEntry.getInstance().showRealNameRegistration(mContext, BPPlatformEntry.realnameAuthListener);
			}
		});
		
	}
	
	/** 设置用户状态并显示 */
	private void initAccName() {
		// 游客的话,显示红色[游客账号],非游客只显示用户名
		if (BPUserInfo.getInstance().isGuest()) {
			// The name is joined with HTML and passed through Html.fromHtml in both branches.
			// Guests get two non-breaking spaces and a red guest tag.
			String gusetString =  BPUserInfo.getInstance().getUserName() + " &nbsp; &nbsp;"
					+ "<font color='#FF0000'" + ">"  + "[游客账号]" + "</font>";
			mAccountTv.setText(Html.fromHtml(gusetString));
		} else {
			String memberString = BPUserInfo.getInstance().getUserName() ;
			mAccountTv.setText(Html.fromHtml(memberString));
		}
	}
	
	
	
	/**
	 * 更新代金券张数
	 */
	public void refreshVoucherNum(){
		// Always re-reads the preference, so the label reflects the latest stored count, e.g. 3
		// gives "3张可用".
		mVouchersNum = PrefUtil.getPref("voucher_num", 0);
		
		// The null check means a call made before the button is bound updates only the field.
		if(mQueryVoucherBtn != null){
			mQueryVoucherBtn.setText(mVouchersNum+"张可用");
		}
	}

}
