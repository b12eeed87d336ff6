/*
 * Shows the login screen used when saved accounts exist. The first saved account is decrypted into
 * the user name field, a triangle button opens a shared account drop-down, and icons lead to
 * third-party login, registration or another account. Construction runs setup, which reads the
 * enabled login channels, inflates the layout, loads the accounts and then wires the listeners.
 * That order matters because the listeners branch on the channel flags and the account load writes
 * into views that must already be inflated. The selected account's decrypted name and password
 * live in mUserName and mPassword, which the drop-down callbacks write and the login button reads.
 * The drop-down's delete callback edits mAccInfoList and can switch to another screen through
 * BPLoginViewsHelper.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.activity.TYQQLoginActivity;
import com.bp.sdkplatform.activity.TYSinaLoginActivity;
import com.bp.sdkplatform.login.BPQQLoginListener;
import com.bp.sdkplatform.login.BPSinaLoginListener;
import com.bp.sdkplatform.util.BPCommonUtil;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.util.UUIDFactory;
import com.bp.sdkplatform.util.WXAPI;
import com.bp.sdkplatform.widget.BPAccListView;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;
import com.sdk.util.DES;

import java.util.ArrayList;

public class TYInitWithAccView extends RelativeLayout {

  // UI references.
  private RelativeLayout mView;
  
   //用户名的背景
  private LinearLayout mUserNameLayout = null;

  /**
   * Plain-text user name of the selected account, written only by setAccountOnTextview;
   * normalLogin sends this value and never reads mUsernameEditText.
   */
  private String mUserName = null;
  /**
   * Plain-text password of the selected account, set together with mUserName and sent by
   * normalLogin.
   */
  private String mPassword = null;
  private ImageView mUserIcon = null;
  private EditText mUsernameEditText = null;
  private TextView mChangeOtherAccTv;

  private ImageView iv_tringle = null;
  private Button mLoginBtn = null;
  private TextView mRegisterAccTv;
  private Context mContext;
  /**
   * These initial values are replaced from preferences by initConfig before any listener is
   * attached, so only the stored settings take effect.
   */
  private boolean isSupportQQ = true, isSupportSina = true, isSupportWechat = false;
  private ImageView mLoginByQQ = null, mLoginByWx = null, mLoginBySina = null, mLoginByTanYu =
      null;
  private String guestAccount = null;

  /**
   * Set true by rotationBegin and false by rotationEnd; the public isAccDialogShown() method does
   * not read it and asks the popup instead.
   */
  private boolean isAccDialogShown = false;

  /**
   * Saved accounts from BPAccountHelper; index 0 is shown at startup, and drop-down positions
   * index straight into this list.
   */
  private ArrayList<BPAccount> mAccInfoList = null;

  public TYInitWithAccView(Context context) {
    super(context);
    mContext = context;
    setup();
  }


  public TYInitWithAccView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    setup();
  }

  public TYInitWithAccView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    setup();
  }
  
  /**
   * Reads the shared drop-down's popup, returning false while no popup has been created yet.
   */
  public boolean isAccDialogShown() {  
	    return BPAccListView.getInstance().mPopupWindow != null ? BPAccListView.getInstance().mPopupWindow.isShowing() : false;  	   
  }

  /**
   * initConfig must come before initListeners, whose branches read the flags, and initViews before
   * initAccoutArray, which writes into the EditText and the triangle.
   */
  private void setup() {
    initConfig();
    initViews();
    initAccoutArray();
    initListeners();
  }

  private void initConfig() {
    isSupportQQ = PrefUtil.isLoginByQQ(mContext);
    isSupportSina = PrefUtil.isLoginByWEIBO(mContext);
    isSupportWechat = PrefUtil.isLoginByWx(mContext);
    guestAccount = PrefUtil.getGusetAccount(mContext);
  }

  private void initViews() {
    // Inflating with this view as the root attaches the layout and returns the root itself, so
    // mView is this view and the RelativeLayout cast holds.
    mView =
      (RelativeLayout) LayoutInflater.from(mContext).inflate(
          MResource.findLayout(mContext, "ty_view_login_with_account"), this);

    mLoginBtn = (Button) mView.findViewById(MResource.findViewId(mContext, "btn_login_with_account_enter"));

    mUserNameLayout = (LinearLayout) findViewById(MResource.findViewId(mContext, "ll_ty_login_with_account_username"));
    mUsernameEditText =
      (EditText) mView.findViewById(MResource.findViewId(mContext, "et_ty_login_with_account_username"));
    mUserIcon = (ImageView) mView.findViewById(MResource.findViewId(mContext, "ty_login_with_acc_user_icon"));
    mChangeOtherAccTv =
      (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_login_with_other_account"));
    mRegisterAccTv =
      (TextView) mView.findViewById(MResource.findViewId(mContext, "tv_login_with_account_register"));

    iv_tringle = (ImageView) mView.findViewById(MResource.findViewId(mContext, "ty_iv_tringle"));

    mLoginByWx = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_login_by_wechat"));
    // Starts as the unsupported WeChat icon; initListeners swaps in the normal icon when WeChat
    // login is enabled.
    mLoginByWx.setImageDrawable(getResources().getDrawable(R.drawable.wechat_unsupported));
    mLoginBySina = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_login_by_sina"));
    mLoginByQQ = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_login_by_qq"));
    mLoginByTanYu = (ImageView) mView.findViewById(MResource.findViewId(mContext, "iv_login_by_tanyu"));
  }

  /**
   * Loads the first saved account into the fields; with a null or empty list the triangle is made
   * INVISIBLE, which hides it but keeps its layout space.
   */
  private void initAccoutArray() {
    mAccInfoList = BPAccountHelper.getAccounts(mContext);
    if (mAccInfoList != null && mAccInfoList.size() >= 1) {
      BPAccount account = mAccInfoList.get(0);
      setAccountOnTextview(account);
    } else {
      iv_tringle.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Stored names and passwords are DES-encrypted; each non-empty one is decrypted in place, an
   * empty one stays empty, and only the name is shown. Any exception is ignored, so a failure
   * partway leaves the fields as far as they were assigned.
   */
  private void setAccountOnTextview(BPAccount account) {
    try {
      mUserName = account.getUserName();
      mPassword = account.getPasswd();
      if (!"".equals(mUserName)) {
        mUserName = DES.decryptDES(mUserName);
        mUsernameEditText.setText(mUserName);
      }
      if (!"".equals(mPassword)) {
        mPassword = DES.decryptDES(mPassword);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Each of QQ, Sina and WeChat gets one of two listeners, chosen by its flag: a network-checked
   * login, or a greyed icon whose tap only shows a toast.
   */
  private void initListeners() {

    iv_tringle.setOnClickListener(onClickListener);
    mLoginBtn.setOnClickListener(onClickListener);
    // Hands this view's item and delete handlers to the shared BPAccListView singleton.
    BPAccListView.getInstance().setOnListItemClickListener(onListItemClickListener);

    mChangeOtherAccTv.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Child 3 is the TYLoginByAccountView; cleanUp is called on it after it is displayed.
        BPLoginViewsHelper.setDisplayedChild(3, true);
        TYLoginByAccountView loginByAccountView =
          (TYLoginByAccountView) BPLoginViewsHelper.getView(3);
        loginByAccountView.cleanUp();
      }
    });

    mRegisterAccTv.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Child 1 is the TYRegisterView, which gets cleanUp after being shown.
        BPLoginViewsHelper.setDisplayedChild(1, true);
        TYRegisterView tyRegisterView = (TYRegisterView) BPLoginViewsHelper.getView(1);
        tyRegisterView.cleanUp();
      }
    });

    // qq
    if (isSupportQQ) {
      // Checks the network first, so an offline tap only shows the network toast and no login
      // activity is started.
      mLoginByQQ.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View arg0) {
          if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
          } else {
            mContext.startActivity(new Intent(mContext, TYQQLoginActivity.class));
          }
        }
      });
    } else {
      // Disabled channel: the icon is greyed and a tap only shows a toast.
      mLoginByQQ.setImageDrawable(getResources().getDrawable(R.drawable.qq_unsupported));
      mLoginByQQ.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          BPToast.makeText(mContext, "目前暂不支持QQ登录");
        }
      });
    }

    // sina
    if (isSupportSina) {
      mLoginBySina.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
          } else {
            mContext.startActivity(new Intent(mContext, TYSinaLoginActivity.class));
          }
        }
      });
    } else {
      mLoginBySina.setImageDrawable(getResources().getDrawable(R.drawable.weibo_unsupported));
      mLoginBySina.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          BPToast.makeText(mContext, "目前暂不支持新浪微博登录");
        }
      });
    }

    // tanyu
   
      mLoginByTanYu.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The TanYu icon is wired whatever the flags say, and switches to child 3 without
            // calling cleanUp.
            BPLoginViewsHelper.setDisplayedChild(3, true);
        }
      });


    // wx
    if (isSupportWechat) {
      // The enabled branch restores the normal WeChat icon that initViews replaced.
      mLoginByWx.setImageDrawable(getResources().getDrawable(R.drawable.ty_login_by_wechat));
      mLoginByWx.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          if (!HttpUtil.checkNetWorkStatus(mContext)) {
            BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
          } else {
            WXAPI.WXLogin();
          }
        }
      });
    } else {
      mLoginByWx.setImageDrawable(getResources().getDrawable(R.drawable.wechat_unsupported));
      mLoginByWx.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          BPToast.makeText(mContext, "目前暂不支持微信登录");
        }
      });
    }
  }

  /**
   * Logs in with the selected account once its user name and password pass
   * validation and the network is available.
   */
  private void normalLogin() {

    // If either check fails, nothing further happens here. On success the loading indicator is
    // shown before loginWithUser is called.
    if (BPCommonUtil.checkUserName(mContext, mUserName) && BPCommonUtil.checkPwd(mContext, mPassword)) {
      if (!HttpUtil.checkNetWorkStatus(mContext)) {
        BPToast.makeText(mContext, MResource.findString(mContext, "bp_public_net_unuse"));
      } else {
        BPLoginUtil.showLoginLoading(mContext);
        BPLoginUtil.loginWithUser(mUserName, mPassword, mContext);
      }
    }
  }
  /**
   * One listener serves both the login button and the triangle, telling them apart by reference.
   */
  private OnClickListener onClickListener = new OnClickListener() {

    @Override
    public void onClick(View v) {
      if (v == mLoginBtn) {
        normalLogin();
      } else if (v == iv_tringle) {
        tringleClick();
      }
    }
  };

  /**
   * Flips the arrow, then opens the drop-down under the user name row with mAccInfoList. The
   * dismiss callback flips it back, so the arrow follows the popup.
   */
  private void tringleClick() {
	    //三角箭头旋转动画
	    rotationBegin();
	
	    BPAccListView.getInstance().showWindow(mContext,mAccInfoList, mUserNameLayout,new BPAccListView.OnPopWindowDismissClick(){
			@Override
			public void callback() {
				TYInitWithAccView.this.rotationEnd();				
			}});
	}
  private BPAccListView.OnListItemClickListener onListItemClickListener =
    new BPAccListView.OnListItemClickListener() {

      @Override
      public void itemClick(int position) {
        // The drop-down must list accounts in the same order as mAccInfoList, because position is
        // used directly as the index.
        BPAccount account = mAccInfoList.get(position);
        setAccountOnTextview(account);
      }

      @Override
      public void deleteClick(final int position) {
        try {
          // The stored name is decrypted so it can be compared with the guest account and
          // mUserName, both of which are compared as plain text.
          String deleteUserName = mAccInfoList.get(position).getUserName();
          deleteUserName = DES.decryptDES(deleteUserName);
          
          // The account is deleted from storage before its list entry is removed, while position
          // still points at it.
          BPAccountHelper.delAccount(mContext, mAccInfoList.get(position));
          Log.d("dev", "删除账号："+deleteUserName);
          
          // Deleting the guest account clears the saved guest name and makes UUIDFactory generate
          // a new id.
          if (deleteUserName.equals(PrefUtil.getGusetAccount(mContext))){
          	PrefUtil.setGuestAccount(mContext, "");
          	UUIDFactory.generateNewId();
          }

          // Example: with accounts [a, b] and a selected, deleting position 0 leaves [b]. The
          // deleted name equals mUserName, so b is then loaded into the fields and the EditText.
          mAccInfoList.remove(position);
          
          // Once the last account is gone, the screen switches to child 0.
          if (mAccInfoList.size() < 1) {
            BPAccListView.getInstance().notifyDataSetChanged();
            BPLoginViewsHelper.setDisplayedChild(0, false);
          } else{
        	  
        	if (deleteUserName.equals(mUserName)){
        		BPAccount account = mAccInfoList.get(0);
        		setAccountOnTextview(account);
        	}
            BPAccListView.getInstance().notifyDataSetChanged();
          }
        } catch (Exception e) {
          // Any exception stops the remaining steps and is only printed.
          e.printStackTrace();
        }
      }
    };


  /**
   * Rotates the arrow from 0 to 180 degrees about its centre over 400 ms; setFillAfter keeps it at
   * 180, and rotationEnd turns it back from there.
   */
  private void rotationBegin() {
    Animation rotation =
      new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
          RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotation.setDuration(400);
    rotation.setFillAfter(true);
    iv_tringle.startAnimation(rotation);

    // All the listener's callbacks are empty, so the flag below is set as soon as the animation
    // starts, not when it ends.
    rotation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {}
    });
    isAccDialogShown = true;
  }

  /**
   * Called from the drop-down's dismiss callback. It mirrors rotationBegin, turning 180 back to 0
   * over 400 ms, and clears isAccDialogShown.
   */
  public void rotationEnd() {
    Animation rotation =
      new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
          RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    rotation.setDuration(400);
    rotation.setFillAfter(true);
    iv_tringle.startAnimation(rotation);
    rotation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }
    });
    isAccDialogShown = false;

  }

  /**
   * On success it stores the Sina id in the BPUserInfo singleton before calling
   * BPLoginUtil.sinaLogin. Failure only logs, and cancel does nothing.
   */
  public BPSinaLoginListener sinaLoginListener = new BPSinaLoginListener() {

    @Override
    public void onFailed(String exceptionReason) {
      android.util.Log.e("onFailed", "onFailed");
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
   * On success it stores the QQ open id in BPUserInfo and then calls BPLoginUtil.qqLogin; failure
   * only logs the reason.
   */
  public BPQQLoginListener qqLoginListener = new BPQQLoginListener() {

    @Override
    public void onFailed(String exceptionReasion) {
      android.util.Log.e("onFailed", exceptionReasion);
    }

    @Override
    public void onComplete(String openSdkId, String nickName) {
      BPUserInfo.getInstance().setQqOpenId(openSdkId);
      BPLoginUtil.qqLogin(mContext, openSdkId, nickName, null);
    }

  };
}
