/*
 * Builds a login screen that offers quick entry, account login, registration, and QQ, Sina, WeChat
 * and TanYu icons. All of the work happens in init, which reads the three channel flags from
 * preferences, inflates the layout into this view and attaches one click listener per control.
 * Most controls switch the displayed child through BPLoginViewsHelper and then call a method on
 * the view they reveal, so each child index must match the type it is cast to. The public Sina and
 * QQ listeners turn a completed third-party sign-in into a login through BPLoginUtil.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.activity.TYQQLoginActivity;
import com.bp.sdkplatform.activity.TYSinaLoginActivity;
import com.bp.sdkplatform.login.BPQQLoginListener;
import com.bp.sdkplatform.login.BPSinaLoginListener;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.WXAPI;
import com.sdk.account.BPAccountHelper;

public class TYLoginInitView extends RelativeLayout {
  private RelativeLayout mView;
  private Button mFastEnterBtn,mSafeEnterBtn;
  private ImageView mQQ,mWechat,mSina,mTanYu;
  private TextView mRegisterTv;
  private Context mContext;
  
  public TYLoginInitView(Context context) {
    super(context);
    mContext = context;
    init();
  }

  public TYLoginInitView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    init();
  }

  public TYLoginInitView(Context context, AttributeSet attrs, int defStyle) {
    super(context,attrs,defStyle);
    mContext = context;
    init();
  }

  /**
   * The flags are read once, into locals, so later preference changes don't affect a view that
   * already exists.
   */
  void init() {
    boolean isSupportQQ = PrefUtil.isLoginByQQ(mContext);
    boolean isSupportSina = PrefUtil.isLoginByWEIBO(mContext);
    boolean isSupportWx = PrefUtil.isLoginByWx(mContext);


    // With this view as the root, inflate attaches the layout and returns this view, so the cast
    // to RelativeLayout holds.
    mView =
      (RelativeLayout) LayoutInflater.from(mContext).inflate(
          MResource.findLayout(mContext, "ty_view_init"), this);
    mFastEnterBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_login_by_fastenter"));
    mSafeEnterBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_login_by_safeenter"));
    mRegisterTv = (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_login_init_register"));
    mWechat = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_login_by_wechat"));
    // Default WeChat icon, replaced further down when WeChat login is enabled.
    mWechat.setImageDrawable(getResources().getDrawable(R.drawable.wechat_unsupported));
    mQQ = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_login_by_qq"));
    mSina = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_login_by_sina"));
    mTanYu = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_login_by_tanyu"));

    mFastEnterBtn.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // Child 6 is a BPFastEnterView; submit is called right after it is shown, with no further
        // input on that screen.
        BPLoginViewsHelper.setDisplayedChild(6, true);
        BPFastEnterView fv = (BPFastEnterView) BPLoginViewsHelper.getView(6);
        fv.submit();
      }
    });
    
    mSafeEnterBtn.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
          // Child 3 is the TYLoginByAccountView, which gets cleanUp after it is shown.
          BPLoginViewsHelper.setDisplayedChild(3, true);
          TYLoginByAccountView loginByAccountView = (TYLoginByAccountView) BPLoginViewsHelper.getView(3);
          loginByAccountView.cleanUp();
      }
    });
    
    mRegisterTv.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // Child 1 is the TYRegisterView, which gets cleanUp after it is shown.
        BPLoginViewsHelper.setDisplayedChild(1, true);
        TYRegisterView tyRegisterView = (TYRegisterView) BPLoginViewsHelper.getView(1);
        tyRegisterView.cleanUp();
      }
    });

    //qq
    if(isSupportQQ){
      // A QQ login activity is started only after the network check passes; offline taps get a
      // toast.
      mQQ.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View arg0) {
          if(!HttpUtil.checkNetWorkStatus(mContext)){
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
          } else {
            mContext.startActivity(new Intent(mContext, TYQQLoginActivity.class));
          }
        }
      });
    }else{
      // Disabled QQ: the icon is greyed and a tap only shows a toast.
      mQQ.setImageDrawable(getResources().getDrawable(R.drawable.qq_unsupported));
      mQQ.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View v) {
          BPToast.makeText(mContext, "目前暂不支持QQ登录");
        }
      });
    }

    //sina
    if(isSupportSina){
      // Same pattern for Sina: network check, then the Sina login activity.
      mSina.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          if(!HttpUtil.checkNetWorkStatus(mContext)){
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
          } else {
            mContext.startActivity(new Intent(mContext, TYSinaLoginActivity.class));
          }
        }
      });
    }else{
      mSina.setImageDrawable(getResources().getDrawable(R.drawable.weibo_unsupported));
      mSina.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          BPToast.makeText(mContext, "目前暂不支持新浪微博登录");
        }
      });
    }

    //tanyu

    mTanYu.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // With no saved accounts the TanYu icon opens child 3, the account login view; otherwise
        // it opens child 7.
        if(BPAccountHelper.isAccountEmpty(mContext)){
          BPLoginViewsHelper.setDisplayedChild(3, false);
        }else{
          BPLoginViewsHelper.setDisplayedChild(7,true);
        }
      }
    });


    //wx
    if(isSupportWx){
      // Enabled WeChat: the normal icon replaces the default one, and a tap starts WXAPI.WXLogin
      // once the network check passes.
      mWechat.setImageDrawable(getResources().getDrawable(R.drawable.ty_login_by_wechat));
      mWechat.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          if(!HttpUtil.checkNetWorkStatus(mContext)){
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
          } else {
            WXAPI.WXLogin();
          }
        }
      });
    }else{
      mWechat.setImageDrawable(getResources().getDrawable(R.drawable.wechat_unsupported));
      mWechat.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          BPToast.makeText(mContext, "目前暂不支持微信登录");
        }
      });
    }
    
  
    
  }

  /**
   * On success it records the Sina id in BPUserInfo, then calls BPLoginUtil.sinaLogin. Failure
   * only logs, and cancel does nothing.
   */
  public BPSinaLoginListener sinaLoginListener = new BPSinaLoginListener() {

    @Override
    public void onFailed(String exceptionReason) {
      Log.e("onFailed", "onFailed");
    }

    @Override
    public void onComplete(String userSinaId, String sinaNickName) {
      BPUserInfo.getInstance().setSinaUserId(userSinaId);
      BPLoginUtil.sinaLogin(mContext, userSinaId, sinaNickName, null);
    }

    @Override
    public void onCancel() {

    }
  };

  /**
   * On success it records the QQ open id in BPUserInfo before calling BPLoginUtil.qqLogin. Both
   * outcomes also print a line to standard output.
   */
  public BPQQLoginListener qqLoginListener = new BPQQLoginListener() {

    @Override
    public void onFailed(String exceptionReasion) {
      Log.e("onFailed", exceptionReasion);
      System.out.println("QQ Authed Failed");
    }

    @Override
    public void onComplete(String openSdkId, String nickName) {
      System.out.println("QQ Authed Complete!");
      BPUserInfo.getInstance().setQqOpenId(openSdkId);
      BPLoginUtil.qqLogin(mContext, openSdkId, nickName, null);
    }

  };

}
