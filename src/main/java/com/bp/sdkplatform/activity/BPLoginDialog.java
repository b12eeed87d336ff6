/*
 * Login dialog built on a ViewFlipper whose pages BPLoginViewsHelper switches. onCreate inflates
 * the layout, gives the flipper to the helper, records the orientation and looks up three ad
 * views. With no stored account it shows page 0 and writes isfirst=false to the sharpandroid
 * preferences; otherwise it shows page 7. Ad data comes as a JSON string in message 38 on a
 * main-looper Handler, and parseLoginAdResult fills the bottom banner in landscape or the left and
 * right banners otherwise. Back presses step the helper to its previous page.
 */
package com.bp.sdkplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ViewFlipper;

import com.bp.sdkplatform.common.BPHAdView;
import com.bp.sdkplatform.common.BPVAdView;
import com.bp.sdkplatform.dao.BPAd;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPLoginViewsHelper;
import com.sdk.account.BPAccountHelper;

import org.json.JSONObject;

/**
 * LoginDialog 平台登录界面
 * 
 */
public class BPLoginDialog extends Dialog {

	private Context mContext = null;
	/**
	 * Static, so getViewFlipper returns the flipper of the most recently created dialog until
	 * another dialog's onCreate replaces it.
	 */
	private static ViewFlipper mViewFlipper = null;
	private Boolean isfirst;
	
	private BPVAdView leftAdView = null;
	private BPVAdView rightAdView = null;
	private BPHAdView bottomHadView = null;
	
	
	/**
	 * Captured once in onCreate; parseLoginAdResult chooses the banners from this value, not from
	 * the current configuration.
	 */
	private int orentation = 0;

	public BPLoginDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public BPLoginDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public static ViewFlipper getViewFlipper() {
		return mViewFlipper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.findLayout(mContext, "bp_activity_login"));
		mViewFlipper = (ViewFlipper) this.findViewById(MResource.findViewId(mContext, "viewflipper"));
		// The helper must hold the flipper before setDisplayedChild and showPrevious are used.
		BPLoginViewsHelper.init(mViewFlipper, mContext);
		orentation = mContext.getResources().getConfiguration().orientation;
		initViews();
		this.setCanceledOnTouchOutside(false);
		SharedPreferences sp = mContext.getSharedPreferences("sharpandroid", 0);
		isfirst = sp.getBoolean("isfirst", true);
		// The page depends only on whether an account is stored.
		if (BPAccountHelper.isAccountEmpty(mContext)){
			//第一次安装用户直接转到 注册界面
			BPLoginViewsHelper.setDisplayedChild(0, true);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isfirst", false);
			// commit writes the preference synchronously before the dialog continues.
			editor.commit();
		} else{
			BPLoginViewsHelper.setDisplayedChild(7, true);
		}

	}

	/**
	 * Must run after setContentView, because the ad views are looked up in the inflated layout.
	 */
	private void initViews(){
		leftAdView = (BPVAdView)this.findViewById(MResource.findViewId(mContext, "bp_v_left_ad_view"));
		rightAdView = (BPVAdView)this.findViewById(MResource.findViewId(mContext, "bp_v_right_ad_view"));
		bottomHadView = (BPHAdView)this.findViewById(MResource.findViewId(mContext, "bp_h_ad_view"));
	}
	
	
	/**
	 * 初始化数据
	 * 
	 */
	private void initData(){
		BPHttpAction.getLoginAd(handler);
	}
	
	
	//登录页面广告
	Handler handler = new Handler(Looper.getMainLooper()){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only what=38 is handled. String.valueOf turns a null obj into the text "null", which
			// the JSON parser rejects; the catch below absorbs that.
			case 38:
				String result = String.valueOf(msg.obj);
				parseLoginAdResult(result);
				break;
			}
		}
	};
	
	
	/**
	 * 解析登录窗口广告
	 * @param result
	 */
	private void parseLoginAdResult(String result){
		// Null, empty or blank input is ignored before any parsing.
		if (result == null||"".equals(result.trim())) {
			return;
		}
		try {
			JSONObject jo=new JSONObject(result);
			if(jo.isNull("result")){
				return;
			}
			String s=jo.getString("result");
			// Only a result of "1" fills ads. The horizontal and vertical objects must both be
			// present with all six keys, because getJSONObject and getString throw on a missing
			// key, and the catch then skips every banner.
			if("1".equals(s)){
				JSONObject joh = jo.getJSONObject("horizontal");
				String hImage = joh.getString("image");
				String hUrl = joh.getString("url");
				
				
				JSONObject jov = jo.getJSONObject("vertical");
				String lImage = jov.getString("lImage");
				String lUrl = jov.getString("lUrl");
				String rImage = jov.getString("rImage");
				String rUrl = jov.getString("rUrl");
				
				BPAd hBpAd = new BPAd();
				hBpAd.setImageUrl(hImage);
				hBpAd.setClickUrl(hUrl);
				
				BPAd vrBpAd = new BPAd();
				vrBpAd.setImageUrl(rImage);
				vrBpAd.setClickUrl(rUrl);
				
				BPAd vlBpAd = new BPAd();
				vlBpAd.setImageUrl(lImage);
				vlBpAd.setClickUrl(lUrl);
				
				// Landscape uses only the horizontal ad; any other orientation uses the left and
				// right vertical ads. Each view is made visible only when its image string is
				// non-empty.
				if(orentation == Configuration.ORIENTATION_LANDSCAPE){
					//横屏
					if(hImage != null && !"".equals(hImage)){
						bottomHadView.setVisibility(View.VISIBLE);
						bottomHadView.setAd(hBpAd);
					}
				}else{
					//竖屏
					if(lImage != null && !"".equals(lImage)){
						leftAdView.setVisibility(View.VISIBLE);
						leftAdView.setAd(vlBpAd);
					}
					if(rImage != null && !"".equals(rImage)){
						rightAdView.setVisibility(View.VISIBLE);
						rightAdView.setAd(vrBpAd);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	@Override
	public void onBackPressed() {
		// Steps back one flipper page and does not call the default handler, so the back key does
		// not dismiss the dialog.
		BPLoginViewsHelper.showPrevious();
	}

}
