/*
 * Stand-in for Android-PullToRefresh: PullToRefreshBase, a vertical LinearLayout holding a loading
 * header, the refreshable view and a loading footer. Written from what the SDK calls: Mode,
 * OnRefreshListener2, setOnRefreshListener, onRefreshComplete, getLoadingLayoutProxy(),
 * setLastUpdatedLabel and getRefreshableView.
 *
 * Touch handling: a drag of more than the touch slop downwards while the refreshable view is at
 * its start (isReadyForPullStart) pulls the header out; upwards while it is at its end
 * (isReadyForPullEnd) pulls the footer out. The header or footer grows by half the finger's travel.
 * Released once it is at least its full height, the view enters the refreshing state and calls
 * onPullDownToRefresh / onPullUpToRefresh; otherwise it springs back. onRefreshComplete() hides
 * it again (from any thread).
 *
 * The mode comes from the layout attribute ptrMode (looked up by name in the app's package;
 * 0 disabled, 1 pull from start, 2 pull from end, 3 both); without it both directions work.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The header/footer grows by the finger's travel divided by this. */
	static final float FRICTION = 2.0f;
	/** Height of the loading header/footer content, and the pull needed to refresh. */
	static final int LOADING_HEIGHT_DP = 60;
	/** The pull stops growing at this many times the loading height. */
	static final int MAX_PULL_FACTOR = 3;

	public enum Mode {
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3);

		private final int intValue;

		Mode(int intValue) {
			this.intValue = intValue;
		}

		static Mode mapIntToValue(int value) {
			for (Mode mode : values()) {
				if (mode.intValue == value) {
					return mode;
				}
			}
			return BOTH;
		}

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {

		/** The header was pulled out at the top and released: load older data. */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** The footer was pulled out at the bottom and released: load newer data. */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final Mode mMode;
	private final int mTouchSlop;
	private final int mLoadingHeight;

	private State mState = State.RESET;
	/** PULL_FROM_START or PULL_FROM_END: which end is being pulled or refreshing. */
	private Mode mCurrentPull = Mode.PULL_FROM_START;
	private boolean mIsBeingDragged = false;
	private float mInitialMotionY;
	private float mLastMotionY;

	private OnRefreshListener2<T> mOnRefreshListener2;

	private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mHeaderLayout.setLastUpdatedLabel(label);
			mFooterLayout.setLastUpdatedLabel(label);
		}
	};

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingHeight = (int) (LOADING_HEIGHT_DP
				* context.getResources().getDisplayMetrics().density + 0.5f);
		mMode = readMode(context, attrs);

		mHeaderLayout = new LoadingLayout(context, true, mLoadingHeight);
		mFooterLayout = new LoadingLayout(context, false, mLoadingHeight);
		mRefreshableView = createRefreshableView(context, attrs);

		addView(mHeaderLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/** Builds the view that is pulled (called once, from the constructor). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its very end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/** Both the header and the footer. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return mLoadingLayoutProxy;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLoadingLayoutProxy.setLastUpdatedLabel(label);
	}

	/**
	 * Ends the refreshing state and hides the header/footer. May be called from any thread;
	 * off the main thread it is posted to the main thread.
	 */
	public final void onRefreshComplete() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onRefreshComplete();
				}
			});
			return;
		}
		if (mState == State.REFRESHING) {
			setState(State.RESET);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			mIsBeingDragged = false;
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialMotionY = mLastMotionY = event.getY();
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			startDragIfPulled(event.getY());
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch.
			mInitialMotionY = mLastMotionY = event.getY();
			mIsBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				startDragIfPulled(event.getY());
			}
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				pullEvent();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsBeingDragged) {
				return false;
			}
			mIsBeingDragged = false;
			if (mState == State.RELEASE_TO_REFRESH
					&& event.getActionMasked() == MotionEvent.ACTION_UP
					&& mOnRefreshListener2 != null) {
				setState(State.REFRESHING);
			} else {
				setState(State.RESET);
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * Starts a drag when the finger moved past the touch slop in a direction the mode allows and
	 * the refreshable view is at that end. Otherwise the move belongs to the refreshable view, and
	 * the next pull is measured from here.
	 */
	private void startDragIfPulled(float y) {
		float diff = y - mLastMotionY;
		if (Math.abs(diff) <= mTouchSlop) {
			return;
		}
		if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mCurrentPull = Mode.PULL_FROM_START;
		} else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mCurrentPull = Mode.PULL_FROM_END;
		} else {
			mLastMotionY = y;
			return;
		}
		mIsBeingDragged = true;
		mInitialMotionY = mLastMotionY = y;
	}

	private void pullEvent() {
		float travel = mCurrentPull == Mode.PULL_FROM_START ? mLastMotionY
				- mInitialMotionY : mInitialMotionY - mLastMotionY;
		int distance = Math.round(travel / FRICTION);
		distance = Math.max(0, Math.min(distance, mLoadingHeight * MAX_PULL_FACTOR));
		setLoadingHeight(currentLoadingLayout(), distance);
		if (distance >= mLoadingHeight) {
			if (mState != State.RELEASE_TO_REFRESH) {
				setState(State.RELEASE_TO_REFRESH);
			}
		} else if (mState != State.PULL_TO_REFRESH) {
			setState(State.PULL_TO_REFRESH);
		}
	}

	private void setState(State state) {
		mState = state;
		LoadingLayout layout = currentLoadingLayout();
		switch (state) {
		case RESET:
			mHeaderLayout.reset();
			mFooterLayout.reset();
			setLoadingHeight(mHeaderLayout, 0);
			setLoadingHeight(mFooterLayout, 0);
			break;
		case PULL_TO_REFRESH:
			layout.pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			layout.releaseToRefresh();
			break;
		case REFRESHING:
			layout.refreshing();
			setLoadingHeight(layout, mLoadingHeight);
			if (mCurrentPull == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
			break;
		default:
			break;
		}
	}

	private LoadingLayout currentLoadingLayout() {
		return mCurrentPull == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
	}

	private static void setLoadingHeight(View layout, int height) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}

	private static Mode readMode(Context context, AttributeSet attrs) {
		int attrId = context.getResources().getIdentifier("ptrMode", "attr",
				context.getPackageName());
		if (attrs == null || attrId == 0) {
			return Mode.BOTH;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attrId });
		try {
			if (a.hasValue(0)) {
				return Mode.mapIntToValue(a.getInteger(0, Mode.BOTH.intValue));
			}
			return Mode.BOTH;
		} finally {
			a.recycle();
		}
	}

	/**
	 * The header (start) or footer (end). Its height is set by the pull; the content keeps a
	 * fixed height and sits at the edge next to the refreshable view, so it is revealed as the
	 * pull grows.
	 */
	static class LoadingLayout extends FrameLayout {

		private final TextView mLabel;
		private final TextView mSubLabel;
		private final ProgressBar mProgress;
		private final CharSequence mPullLabel;
		private final CharSequence mReleaseLabel;
		private final CharSequence mRefreshingLabel;

		LoadingLayout(Context context, boolean start, int contentHeight) {
			super(context);
			if (start) {
				mPullLabel = getLabel(context, "pull_to_refresh_pull_label", "下拉刷新");
				mReleaseLabel = getLabel(context, "pull_to_refresh_release_label", "松开刷新");
				mRefreshingLabel = getLabel(context,
						"pull_to_refresh_refreshing_label", "正在刷新...");
			} else {
				mPullLabel = getLabel(context,
						"pull_to_refresh_from_bottom_pull_label", "上拉加载更多");
				mReleaseLabel = getLabel(context,
						"pull_to_refresh_from_bottom_release_label", "松开加载");
				mRefreshingLabel = getLabel(context,
						"pull_to_refresh_from_bottom_refreshing_label", "正在加载...");
			}

			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.HORIZONTAL);
			content.setGravity(Gravity.CENTER);

			mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mProgress.setVisibility(View.GONE);
			content.addView(mProgress, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			mLabel = new TextView(context);
			mLabel.setText(mPullLabel);
			texts.addView(mLabel);
			mSubLabel = new TextView(context);
			mSubLabel.setVisibility(View.GONE);
			texts.addView(mSubLabel);
			LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textsLp.leftMargin = contentHeight / 6;
			content.addView(texts, textsLp);

			addView(content, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, contentHeight,
					start ? Gravity.BOTTOM : Gravity.TOP));
		}

		void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			mSubLabel.setVisibility(label == null || label.length() == 0 ? View.GONE
					: View.VISIBLE);
		}

		void pullToRefresh() {
			mLabel.setText(mPullLabel);
		}

		void releaseToRefresh() {
			mLabel.setText(mReleaseLabel);
		}

		void refreshing() {
			mLabel.setText(mRefreshingLabel);
			mProgress.setVisibility(View.VISIBLE);
		}

		void reset() {
			mLabel.setText(mPullLabel);
			mProgress.setVisibility(View.GONE);
		}

		/** A string of the app looked up by name, or the fallback when it has none. */
		private static CharSequence getLabel(Context context, String name, String fallback) {
			int id = context.getResources().getIdentifier(name, "string",
					context.getPackageName());
			return id != 0 ? context.getText(id) : fallback;
		}
	}
}
