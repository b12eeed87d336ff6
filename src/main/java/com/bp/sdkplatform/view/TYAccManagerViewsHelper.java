/*
 * Tracks which account-manager page is showing in the dialog's ViewFlipper, adding each page to
 * the flipper only the first time it is requested and remembering its child index. arrayId maps
 * each page constant (0 to 7) to a flipper child index, where -1 means the page has not been added
 * yet. mCurrId holds the page on screen. All state is static, so init resets the indexes and
 * stores the context whenever a dialog is set up. setDisplayedChild moves to a page, and
 * showPrevious steps back one level or closes the dialog from the root page.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.bp.sdkplatform.activity.TYAccManagerDialog;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.TYAccManagerUtil;

public class TYAccManagerViewsHelper {
	public static final int VIEW_ID_ACC_MANAGER = 0;
	public static final int VIEW_ID_ACC_MANAGER_GUEST2NORMAL = 1;
	public static final int VIEW_ID_ACC_MANAGER_BINDPHONE = 2;
	public static final int VIEW_ID_ACC_MANAGER_UPDATEPHONE = 3;
	public static final int VIEW_ID_ACC_MANAGER_UPDATEPHONE2 = 4;
	public static final int VIEW_ID_ACC_MANAGER_MODIFY_PWD = 5;
	public static final int VIEW_ID_ACC_MANAGER_QUERY_VOUCHER = 6;
	public static final int VIEW_ID_ACC_MANAGER_KF = 7;
	/**
	 * MAX_LENGTH sizes arrayId, so every view id passed in must be below it or the array lookup
	 * throws.
	 */
	public static final int MAX_LENGTH = 8;

	private static Context mContext = null;
	/**
	 * -1 means nothing is displayed yet, so the first setDisplayedChild call never takes the early
	 * return for an unchanged page.
	 */
	private static int mCurrId = -1;
	private static int[] arrayId = new int[MAX_LENGTH];

	static {
		cleanUp();
	}

	public static Context getContext() {
		return mContext;
	}

	public static void cleanUp() {
		mCurrId = -1;
		arrayId = new int[MAX_LENGTH];
		for (int i = 0; i < MAX_LENGTH; i++) {
			arrayId[i] = -1;
		}
	}

	/**
	 * Stores the context that later builds every page and loads the animations, then marks all
	 * pages as not yet added.
	 */
	public static void init(ViewFlipper viewFlipper, Context context) {
		mContext = context;
		for (int i = 0; i < arrayId.length; i++) {
			arrayId[i] = -1;
		}
		mCurrId = -1;
	}

	public static int getCurrentId() {
		return mCurrId;
	}

	/**
	 * 根据node获取对应的页面view
	 */
	public static View getView(int id) {
		// A page that was never shown returns null rather than some other child of the flipper.
		if (arrayId[id] == -1) {
			return null;
		}
		ViewFlipper mViewFlipper = TYAccManagerDialog.getViewFlipper();
		return mViewFlipper.getChildAt(arrayId[id]);
	}

	/**
	 * 切换页面 如果该node对应的页面没有打开过，则重新初始化一次(add)
	 */
	public static void setDisplayedChild(int viewId, boolean isIn) {
		// Asking for the page already on screen does nothing, so its animation does not replay.
		if (viewId == mCurrId) {
			return;
		}
		ViewFlipper mViewFlipper = TYAccManagerDialog.getViewFlipper();
		mCurrId = viewId;
		if (arrayId[viewId] == -1) {
			// The child count taken before addView is the index the new page gets; for example,
			// with the root and bind-phone pages already added (count 2), the next new page is
			// recorded at index 2.
			int count = mViewFlipper.getChildCount();
			switch (viewId) {
			case VIEW_ID_ACC_MANAGER:
				TYAccManagerSmallView accManagerSmallView = new TYAccManagerSmallView(
						mContext);
				mViewFlipper.addView(accManagerSmallView);
				break;
			case VIEW_ID_ACC_MANAGER_GUEST2NORMAL:
				TYAccManagerGuest2Normal accManagerGuest2Normal = new TYAccManagerGuest2Normal(
						mContext);
				mViewFlipper.addView(accManagerGuest2Normal);
				break;
			case VIEW_ID_ACC_MANAGER_BINDPHONE:
				TYAccManagerBindPhoneView accManagerBindPhoneView = new TYAccManagerBindPhoneView(
						mContext);
				mViewFlipper.addView(accManagerBindPhoneView);
				break;
			case VIEW_ID_ACC_MANAGER_UPDATEPHONE:
				TYUpdatePhoneVerifyPwdView updatePhoneVerifyPwdView = new TYUpdatePhoneVerifyPwdView(
						mContext);
				mViewFlipper.addView(updatePhoneVerifyPwdView);
				break;
			case VIEW_ID_ACC_MANAGER_UPDATEPHONE2:
				TYUpdatePhoneVerifyPhoneView updatePhoneVerifyPhoneView = new TYUpdatePhoneVerifyPhoneView(
						mContext);
				mViewFlipper.addView(updatePhoneVerifyPhoneView);
				break;
			case VIEW_ID_ACC_MANAGER_MODIFY_PWD:
				TYModifyPwdView modifyPwdViewView = new TYModifyPwdView(mContext);
				mViewFlipper.addView(modifyPwdViewView);
				break;
			case VIEW_ID_ACC_MANAGER_QUERY_VOUCHER:
				TYVoucherView voucherView = new TYVoucherView(mContext);
				mViewFlipper.addView(voucherView);
				break;
			case VIEW_ID_ACC_MANAGER_KF:
				TYFindKFView kfrView = new TYFindKFView(mContext);
				mViewFlipper.addView(kfrView);
				break;
			default:
				break;
			}
			arrayId[viewId] = count;
		}
		if (viewId > -1) {
			// isIn true means moving deeper, so the page slides in from the right using the
			// left-push animations; showPrevious passes false to get the reverse direction.
			if (isIn) {
				setLeftAnim();
			} else {
				setRightAnim();
			}
			mViewFlipper.setDisplayedChild(arrayId[viewId]);
		}
	}

	/**
	 * 显示上一级页面 如果是根页面，关闭页面
	 */
	public static void showPrevious() {
		// The root page has no parent, so going back from it closes the whole dialog through
		// TYAccManagerUtil.
		if (mCurrId == VIEW_ID_ACC_MANAGER) {
			TYAccManagerUtil.dismissAccDialog();
		} else if (VIEW_ID_ACC_MANAGER_BINDPHONE == mCurrId || VIEW_ID_ACC_MANAGER_GUEST2NORMAL == mCurrId
				|| VIEW_ID_ACC_MANAGER_UPDATEPHONE == mCurrId || VIEW_ID_ACC_MANAGER_QUERY_VOUCHER == mCurrId
				|| VIEW_ID_ACC_MANAGER_KF == mCurrId || VIEW_ID_ACC_MANAGER_MODIFY_PWD == mCurrId) {
			setDisplayedChild(VIEW_ID_ACC_MANAGER, false);
		} else if (VIEW_ID_ACC_MANAGER_UPDATEPHONE2 == mCurrId) {
			setDisplayedChild(VIEW_ID_ACC_MANAGER_UPDATEPHONE, false);
		}
	}
	
	private static void setLeftAnim() {
		ViewFlipper mViewFlipper = TYAccManagerDialog.getViewFlipper();
        mViewFlipper.setInAnimation(mContext, MResource.findAnim(mContext, "bp_push_left_in"));
        mViewFlipper.setOutAnimation(mContext, MResource.findAnim(mContext, "bp_push_left_out"));
	}
	
	private static void setRightAnim() {
		ViewFlipper mViewFlipper = TYAccManagerDialog.getViewFlipper();
		mViewFlipper.setInAnimation(mContext, MResource.findAnim(mContext, "bp_push_right_in"));
		mViewFlipper.setOutAnimation(mContext, MResource.findAnim(mContext, "bp_push_right_out"));
	}
}
