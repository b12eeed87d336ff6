/*
 * Hosts platform pages in one ViewFlipper, shared with BPViewHelper through two static references:
 * this class's mViewFlipper and the helper's own viewFlipper field. onCreate resets the helper's
 * page stack, shows the page for the "id" extra, and finishes if no page was added. Back presses
 * step through BPViewHelper.showPrevious. onDestroy clears the shared state only while it still
 * belongs to this instance, because a newer platform page may have replaced it.
 */
package com.bp.sdkplatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.view.BPViewHelper;

/**
 * 平台页面的宿主Activity：一个ViewFlipper，由BPViewHelper往里添加并切换页面。
 * 要显示的页面由int extra "id" 指定（3 帐号管理、6 绑定手机、14 附近的人、26 论坛、
 * 27 攻略、28 动态、29 消息中心）；论坛类页面由BPViewHelper自己读取extra "forum_type"。
 */
public class BPPlatformActivity extends Activity {

	private static final String TAG = "BPPlatformActivity";

	/** 当前平台页面的ViewFlipper，BPViewHelper通过getViewFlipper()读取 */
	private static ViewFlipper mViewFlipper = null;

	/** 本实例自己的ViewFlipper，销毁时用来判断静态引用是否仍指向它 */
	private ViewFlipper mOwnFlipper = null;

	/**
	 * Null before any platform page is created and after the owning activity is destroyed.
	 */
	public static ViewFlipper getViewFlipper() {
		return mViewFlipper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BPPlatformEntry.getInstance().initScreenOrientation(this);

		mOwnFlipper = new ViewFlipper(this);
		setContentView(mOwnFlipper, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mViewFlipper = mOwnFlipper;

		// BPViewHelper只在类加载时读一次getViewFlipper()，这里每次都换成本页面的ViewFlipper，
		// 并清掉上一个平台页面留下的页面栈和下标。
		BPViewHelper.viewFlipper = mOwnFlipper;
		BPViewHelper.cleanUp();
		// 栈里只剩一个页面时，页面上的返回按钮会关闭本Activity
		BPViewHelper.isOutSNS = true;

		// A missing extra gives -1; if showNext adds no page for that id, the child-count check
		// below finishes the activity.
		int id = getIntent().getIntExtra("id", -1);
		Log.d(TAG, "show view id = " + id);
		BPViewHelper.showNext(id, this);

		// 没有对应页面的id（如14附近的人）不会添加任何页面，直接关闭
		if (mOwnFlipper.getChildCount() == 0) {
			Log.d(TAG, "no view for id " + id + ", finish");
			// Reset again so the helper keeps no stack or index from this failed open.
			BPViewHelper.cleanUp();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// 有上一页就回上一页；栈里只有一页时showPrevious已经关闭了本Activity
		if (!BPViewHelper.showPrevious(this) && !isFinishing()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 只有静态引用仍是本页面时才清理，避免清掉后来打开的平台页面
		if (mViewFlipper == mOwnFlipper) {
			// isOutSNS goes back to false, undoing the flag set in onCreate.
			mViewFlipper = null;
			BPViewHelper.cleanUp();
			BPViewHelper.isOutSNS = false;
		}
	}
}
