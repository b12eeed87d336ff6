/*
 * Manages which login screen a ViewFlipper shows, building each screen the first time its id is
 * requested and remembering that screen's child index in a static table. setDisplayedChild creates
 * or reuses the child, picks a slide direction and switches to it. showPrevious maps the current
 * screen to the screen before it, or closes the dialog and resets state when the current screen is
 * a root screen. The flipper is always fetched from BPLoginDialog.getViewFlipper(), and the
 * viewFlipper argument of init is not stored. init must set a context before any switch, because
 * every screen is built with mContext.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.bp.sdkplatform.activity.BPLoginDialog;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.MResource;
import com.sdk.account.BPAccountHelper;

public class BPLoginViewsHelper {
	/**
	 * Context used to build every screen and to look up animation resources; showPrevious sets it
	 * back to null through init(null, null) when the dialog closes.
	 */
	private static Context mContext = null;
	/**
	 * Id of the screen now shown, or -1 when none is shown; a request for this same id returns
	 * without doing anything.
	 */
	private static int mCurrId = -1;
	private static int mPrevId = -1;
	public static final int VIEW_ID_LOGIN = 0;
	public static final int VIEW_ID_REGISTER = 1;
	public static final int VIEW_ID_FIND_PASSWORD = 2;
	/** 用账号登录 */
	public static final int VIEW_ID_LOGIN_BY_ACCOUNT = 3;
	/** 用账号登录注册**/
	public static final int VIEW_ID_LOGIN_BY_ACCOUNT_REGISTER = 4;
	/** 注册页面的返回登录页面**/
	public static final int VIEW_ID_LOGIN_BY_ACCOUNT_FROM_REGISTER = 5;
	/** 快速进入**/
	public static final int VIEW_ID_FAST_ENTER = 6;
	/**用账号登录的第一页**/
	public static final int VIEW_ID_LOGIN_WITH_ACCOUNT = 7;
	/**账号注册提示**/
	public static final int VIEW_ID_REGISTER_WARNING_ACCOUNT_OCCUPIED = 8;
	/** 忘记密码 **/
	public static final int VIEW_ID_FIND_PASSWORD_FROM_REGISTER_WARNING = 9;
	/** 用手机号登陆界面**/
	public static final int VIEW_ID_LOGIN_BY_PHONE = 10;
	/**
	 * Bounds arrayID, whose indexes are the view ids 0 to 10, so any new id must stay below this
	 * value.
	 */
	public static final int MAX_LENGTH  = 11;

	/**
	 * Maps a screen id to its child index in the flipper, with -1 meaning not added yet. If LOGIN
	 * is requested first and REGISTER second, then arrayID[0]=0 and arrayID[1]=1.
	 */
	private static int[] arrayID = new int[MAX_LENGTH];

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Clears the index table and the current id, so each screen is built again the next time it is
	 * requested.
	 */
	public static void init(ViewFlipper viewFlipper, Context context) {
		mContext = context;
		for (int i = 0; i < arrayID.length; i++) {
			arrayID[i] = -1;
		}
		mCurrId = -1;
	}
	
	public static int getCurrentId(){
		return mCurrId;
	}
	
	/**
	 * Returns null for a screen not shown since the last init; an id outside 0..10 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static View getView( int id ){
		if( arrayID[id] == -1 ){
			return null;
		}
		ViewFlipper mViewFlipper = BPLoginDialog.getViewFlipper();
		return mViewFlipper.getChildAt(arrayID[id]);
	}
	
	/**
	 * Always builds a fresh TYRegisterSetPwd from phone and vcode, whatever viewId is, and puts it
	 * in viewId's slot. The first call appends it; later calls replace the old child at the same
	 * index.
	 */
	public static void setDisplayedChild(int viewId, boolean isIn, String phone, String vcode ){
		if( viewId == mCurrId ){
			return;
		}
		ViewFlipper mViewFlipper = BPLoginDialog.getViewFlipper();
		mCurrId = viewId;
		TYRegisterSetPwd setPwdView = new TYRegisterSetPwd(mContext , phone, vcode);
		if (arrayID[viewId] == -1) {
			int count = mViewFlipper.getChildCount();
			mViewFlipper.addView(setPwdView);
			arrayID[viewId] = count;
		} else {
			// Removing and re-adding at the same index keeps the child count and positions
			// unchanged, so the indexes recorded for other screens stay valid.
			mViewFlipper.removeViewAt(arrayID[viewId]);
			mViewFlipper.addView(setPwdView, arrayID[viewId]);
		}
		
		if (viewId > -1) {
			// isIn=true uses the push-left pair for moving forward; showPrevious always passes
			// false, which gives the push-right pair.
			if (isIn) {
				setLeftAnim();
			} else
				setRightAnim();
			mViewFlipper.setDisplayedChild(arrayID[viewId]);

		}
	}
	
	/**
	 * Builds the screen class for viewId only when its slot is -1; after that the same instance is
	 * reused and its state is kept.
	 */
	public static void setDisplayedChild(int viewId, boolean isIn) {
		if( viewId == mCurrId ){
			return;
		}
		ViewFlipper mViewFlipper = BPLoginDialog.getViewFlipper();
		mCurrId = viewId;
		if (arrayID[viewId] == -1) {
			// The child count read before addView equals the index the appended child receives.
			int count = mViewFlipper.getChildCount();
			switch (viewId) {
			case VIEW_ID_LOGIN:
				TYLoginInitView loginInitView = new TYLoginInitView(mContext);
				mViewFlipper.addView(loginInitView);
				break;
			case VIEW_ID_REGISTER:
				TYRegisterView registerView = new TYRegisterView(mContext);
				mViewFlipper.addView(registerView);
				break;
			case VIEW_ID_FIND_PASSWORD:
				TYFindPwdView findview = new TYFindPwdView(mContext );
				mViewFlipper.addView(findview);
				break;
			case VIEW_ID_LOGIN_BY_ACCOUNT:
				TYLoginByAccountView accountView = new TYLoginByAccountView(mContext);
				mViewFlipper.addView(accountView);
				break;
			// Creates a second TYRegisterView separate from VIEW_ID_REGISTER's, so this flow has
			// its own instance and showPrevious can send it back to a different screen.
			case VIEW_ID_LOGIN_BY_ACCOUNT_REGISTER:
				TYRegisterView registerView1 = new TYRegisterView(mContext);
				mViewFlipper.addView(registerView1) ;
				break;
			case VIEW_ID_LOGIN_BY_ACCOUNT_FROM_REGISTER :
				TYLoginByAccountView accountFromRegisterView = new TYLoginByAccountView( mContext );
				mViewFlipper.addView( accountFromRegisterView );
				break ;
			case VIEW_ID_FAST_ENTER:
				BPFastEnterView feview = new BPFastEnterView(mContext);
				mViewFlipper.addView(feview);
				break;
			case VIEW_ID_LOGIN_WITH_ACCOUNT:
				TYInitWithAccView loginWithAccView = new TYInitWithAccView(mContext);
				mViewFlipper.addView(loginWithAccView);
				break;
			case VIEW_ID_REGISTER_WARNING_ACCOUNT_OCCUPIED :
				TYRegisterPhoneOccupiedWarningView phoneOccupiedWarningView = new TYRegisterPhoneOccupiedWarningView(mContext) ;
				mViewFlipper.addView(phoneOccupiedWarningView) ;
				break ;
			case VIEW_ID_FIND_PASSWORD_FROM_REGISTER_WARNING :
				TYFindPwdView  findview1 = new TYFindPwdView(mContext);
				mViewFlipper.addView( findview1 );
				break ;
			case VIEW_ID_LOGIN_BY_PHONE:
				TYLoginByPhoneView  loginByPhoneView = new TYLoginByPhoneView(mContext);
				mViewFlipper.addView( loginByPhoneView );
				break ;
			default:
				break;
			}
			arrayID[viewId] = count;
		}

		if (viewId > -1) {
			if (isIn) {
				setLeftAnim();
			} else
				setRightAnim();
			mViewFlipper.setDisplayedChild(arrayID[viewId]);
			
		}
	}

	/**
	 * Back navigation. Register and account login go to the saved-account screen when at least one
	 * account is stored, and to LOGIN otherwise. LOGIN and LOGIN_WITH_ACCOUNT close the dialog and
	 * reset state. The other screens go to fixed predecessors.
	 */
	public static void showPrevious() {
		if ( VIEW_ID_REGISTER == mCurrId ) {
			// A null or empty account list counts as no saved account.
			if( BPAccountHelper.getAccounts(mContext)!=null
					&& BPAccountHelper.getAccounts(mContext).size() >= 1){
				setDisplayedChild(VIEW_ID_LOGIN_WITH_ACCOUNT, false);
			}else{
				setDisplayedChild(VIEW_ID_LOGIN, false);
			}
		}else if( VIEW_ID_LOGIN_BY_ACCOUNT == mCurrId ){
			if( BPAccountHelper.getAccounts(mContext)!=null
					&& BPAccountHelper.getAccounts(mContext).size() >= 1){
				setDisplayedChild(VIEW_ID_LOGIN_WITH_ACCOUNT, false);
			}else{
				setDisplayedChild(VIEW_ID_LOGIN, false);
			}
		}else if ( VIEW_ID_LOGIN_BY_PHONE == mCurrId ) {
			setDisplayedChild(VIEW_ID_LOGIN, false);
		} else if ( VIEW_ID_FAST_ENTER  == mCurrId ) {
			setDisplayedChild(VIEW_ID_LOGIN, false);
		} else if ( VIEW_ID_LOGIN == mCurrId ) {
			BPLoginUtil.dismissDiagListen();
			init(null, null);
		}else if ( VIEW_ID_FIND_PASSWORD == mCurrId ) {
			setDisplayedChild(VIEW_ID_LOGIN_BY_ACCOUNT, false);
		}else if (  VIEW_ID_LOGIN_BY_ACCOUNT_FROM_REGISTER == mCurrId ) {
			setDisplayedChild(VIEW_ID_REGISTER_WARNING_ACCOUNT_OCCUPIED, false);
		} else if ( VIEW_ID_LOGIN_BY_ACCOUNT_REGISTER == mCurrId ) {
			setDisplayedChild(VIEW_ID_LOGIN_BY_ACCOUNT, false);
		} else if ( VIEW_ID_FIND_PASSWORD_FROM_REGISTER_WARNING == mCurrId ) {
			setDisplayedChild(VIEW_ID_REGISTER_WARNING_ACCOUNT_OCCUPIED, false);
		} else if ( VIEW_ID_REGISTER_WARNING_ACCOUNT_OCCUPIED == mCurrId ) {
			setDisplayedChild(VIEW_ID_REGISTER, false);
		} else if( VIEW_ID_LOGIN_WITH_ACCOUNT == mCurrId ){
			// The cast relies on the switch having placed a TYInitWithAccView in this slot; while
			// its account dialog is open, back does nothing here.
			TYInitWithAccView tyInitWithAccView = (TYInitWithAccView)getView(mCurrId) ;
			boolean isAccDialogShown = tyInitWithAccView.isAccDialogShown() ;
			if( isAccDialogShown ){
				return ;
			}
			BPLoginUtil.dismissDiagListen();
			init(null, null);
		}  

	}

	/**
	 * Both animation resources are looked up through MResource by name on every call.
	 */
	private static void setLeftAnim() {
		ViewFlipper mViewFlipper = BPLoginDialog.getViewFlipper();
		mViewFlipper.setInAnimation(mContext, MResource.findAnim( mContext, "bp_push_left_in"));
		 mViewFlipper.setOutAnimation(mContext, MResource.findAnim( mContext, "bp_push_left_out"));
	}

	private static void setRightAnim() {
		ViewFlipper mViewFlipper = BPLoginDialog.getViewFlipper();
		mViewFlipper.setInAnimation(mContext, MResource.findAnim(mContext , "bp_push_right_in"));
		mViewFlipper.setOutAnimation(mContext, MResource.findAnim( mContext, "bp_push_right_out"));
	}

}
