/*
 * Draws a vertical wheel of adapter texts centered on the current item, and moves it with drags,
 * flings and taps. The position is mCurrentItem plus mScrollingOffset, and while scrolling,
 * doScroll changes both, clamping at the first and last item and reporting index changes. Flings
 * and tap or settle animations drive a Scroller that stepScroll advances on the main looper every
 * FRAME_DELAY ms, passing each delta to doScroll. When motion ends, settle animates back to offset
 * 0 and then closes the scroll session opened by startScrolling.
 */
package com.bp.sdkplatform.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import com.bp.sdkplatform.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：中间一行是当前条目，上下拖动或快速滑动切换，松手后对齐到最近的条目；
 * 点击上下的条目会滚到该条目。
 * 当前条目一变就通知OnWheelChangedListener；一次拖动/滚动开始和停稳时通知OnWheelScrollListener。
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** 没有Adapter时的文字大小，单位sp */
	private static final int DEFAULT_TEXT_SIZE_SP = 18;
	/** 对齐/点击滚动的动画时长 */
	private static final int SCROLL_DURATION = 300;
	/** 动画每一步的间隔 */
	private static final int FRAME_DELAY = 16;

	private static final int CURRENT_TEXT_COLOR = 0xFF333333;
	private static final int OTHER_TEXT_COLOR = 0xFF999999;
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelViewAdapter mAdapter = null;
	private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
	/**
	 * Index of the item in the middle row, kept within 0..count-1 by the setters and doScroll; it
	 * is 0 for an empty adapter.
	 */
	private int mCurrentItem = 0;
	/** 滚轮相对当前条目居中位置的偏移（px），正数表示向后面的条目移动 */
	private int mScrollingOffset = 0;

	/** 处于一次滚动中（已通知开始，还没通知结束） */
	private boolean mIsScrolling = false;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is set, setCurrentItem
	 * leaves the offset and animation alone and stepScroll does not settle.
	 */
	private boolean mIsTouching = false;
	/**
	 * Finger Y already turned into scroll; only whole pixels are consumed, so fractions carry over
	 * to the next move.
	 */
	private float mLastTouchY;

	private final Scroller mScroller;
	/**
	 * Scroller Y already handed to doScroll; it is reset to 0 whenever a fling or startScroll
	 * begins at 0, so each step's delta is the movement since the previous step.
	 */
	private int mLastScrollerY;
	private final GestureDetector mGestureDetector;
	/**
	 * Steps run on the main looper, the thread that delivers touch events and draws the view.
	 */
	private final Handler mAnimHandler = new Handler(Looper.getMainLooper());
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			stepScroll();
		}
	};

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				mLastScrollerY = 0;
				// Velocity is negated because an upward fling (negative Y velocity) must move
				// toward later items, which means positive offset. The bounds are out of reach;
				// the ends come from doScroll's clamp, which makes stepScroll stop the scroller.
				mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postStep();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Counts whole rows between the tap and the view's vertical middle: with item
				// height 100, a tap 160 px below gives round(1.6)=2, and subtracting the current
				// offset makes the animation end with that item centered at offset 0.
				int rows = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
				if (rows != 0) {
					scrollBy(rows * getItemHeight() - mScrollingOffset);
				}
				return true;
			}
		});
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// Stops any running animation and clears the offset so the wheel rests exactly on an item;
		// the index is pulled back to the last item when the new list is shorter, and to 0 when it
		// is empty.
		stopAnimation();
		mAdapter = adapter;
		mScrollingOffset = 0;
		int count = getItemsCount();
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
		// Layout is requested because the measured width depends on the widest text and the height
		// on the text size.
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		// At least one row is shown; the measured height is item height times this count.
		mVisibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 直接选中某个条目（超出范围时取最近的条目），选中项变化时通知OnWheelChangedListener。
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		// Outside a touch the wheel snaps straight to the item: animation stopped, offset cleared
		// and, after the change is reported, any open scroll session closed. During a touch only
		// the index changes, so the drag continues from the new item.
		if (!mIsTouching) {
			stopAnimation();
			mScrollingOffset = 0;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			notifyChangingListeners(old, index);
		}
		if (!mIsTouching) {
			finishScrolling();
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates over a copy so a listener may add listeners inside its callback without
		// breaking the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int getTextSize() {
		if (mAdapter != null && mAdapter.getTextSize() > 0) {
			return mAdapter.getTextSize();
		}
		// Fallback when the adapter gives no positive size: 18 sp converted to pixels and rounded
		// to the nearest pixel.
		return (int) (DEFAULT_TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** 每个条目的高度：文字大小的两倍 */
	private int getItemHeight() {
		// At least 1 px so the divisions in doScroll and onSingleTapUp never divide by zero.
		return Math.max(1, getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Text size is set first so widths match what onDraw draws. Every item is measured, so the
		// cost grows with the item count. resolveSize lets an exact or at-most limit from the
		// parent win over the wanted size.
		mTextPaint.setTextSize(getTextSize());
		float maxTextWidth = 0;
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			CharSequence text = mAdapter.getItemText(i);
			if (text != null) {
				maxTextWidth = Math.max(maxTextWidth, mTextPaint.measureText(text.toString()));
			}
		}
		int sidePadding = (int) (10 * getResources().getDisplayMetrics().density);
		int wantedWidth = (int) maxTextWidth + 2 * sidePadding + getPaddingLeft() + getPaddingRight();
		int wantedHeight = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int width = getWidth();
		// Middle of the padded area; divider lines and rows are placed relative to it.
		float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		// 选中行的上下两条线
		canvas.drawLine(0, center - itemHeight / 2f, width, center - itemHeight / 2f, mLinePaint);
		canvas.drawLine(0, center + itemHeight / 2f, width, center + itemHeight / 2f, mLinePaint);

		if (mAdapter == null) {
			return;
		}
		mTextPaint.setTextSize(getTextSize());
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// ascent is negative and descent positive, so subtracting their mean from a row's center
		// gives a baseline that centers the glyphs vertically.
		float textCenterOffset = (fm.ascent + fm.descent) / 2;
		float x = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
		// Normalizes the fade distance: with 5 visible rows it is 3 item heights, so a row 1.5
		// heights away gets alpha 255*(1-0.7*0.5)=165, and the centered row gets 255.
		float halfSpan = itemHeight * (mVisibleItems / 2f + 0.5f);
		// One extra row beyond each edge (3 per side for 5 visible) so rows sliding in during a
		// scroll are drawn; the adapter returns null past either end and those rows are skipped.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			CharSequence text = mAdapter.getItemText(mCurrentItem + i);
			if (text == null) {
				continue;
			}
			float y = center + i * itemHeight - mScrollingOffset;
			float distance = Math.min(1f, Math.abs(y - center) / halfSpan);
			mTextPaint.setColor(Math.abs(y - center) < itemHeight / 2f ? CURRENT_TEXT_COLOR : OTHER_TEXT_COLOR);
			// 离中间越远越淡
			mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			canvas.drawText(text.toString(), x, y - textCenterOffset, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when disabled or empty lets the parent take the gesture.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		// The detector sees each event before the switch, so on ACTION_UP a fling or tap scroll
		// has already started by the time mScroller.isFinished() is checked below.
		mGestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			ViewParent parent = getParent();
			if (parent != null) {
				// Keeps scrolling parents from intercepting the vertical drag.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			mIsTouching = true;
			mLastTouchY = event.getY();
			// 按住时停在当前位置
			mScroller.forceFinished(true);
			mAnimHandler.removeCallbacks(mScrollStep);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// A finger moving up gives a positive delta (later items). Fractions are truncated:
			// moving from 100.0 to 97.6 gives delta 2 and mLastTouchY 98.0, keeping 0.4 for later.
			int delta = (int) (mLastTouchY - event.getY());
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				mLastTouchY -= delta;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsTouching = false;
			// 没有开始快速滑动或点击滚动时，直接对齐
			if (mScroller.isFinished()) {
				settle();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 把滚轮移动delta像素（不超出第一个和最后一个条目），更新当前条目。
	 * 返回是否被挡在两端。
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			// With no items, reporting clamped makes stepScroll stop the scroller.
			return true;
		}
		int itemHeight = getItemHeight();
		// Works in absolute pixels from item 0. With item height 100, item 2, offset 30 and delta
		// 40: total 270 gives item (270+50)/100=3 and offset -30. The offset therefore stays
		// within [-h/2, h/2), and crossing a half item changes the index.
		int total = mCurrentItem * itemHeight + mScrollingOffset + delta;
		int max = (count - 1) * itemHeight;
		boolean clamped = false;
		if (total < 0) {
			total = 0;
			clamped = true;
		} else if (total > max) {
			total = max;
			clamped = true;
		}
		int item = (total + itemHeight / 2) / itemHeight;
		mScrollingOffset = total - item * itemHeight;
		if (item != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = item;
			notifyChangingListeners(old, item);
		}
		invalidate();
		return clamped;
	}

	/** 以动画滚动dy像素 */
	private void scrollBy(int dy) {
		startScrolling();
		// Any running fling is cancelled; the animation always starts at Y 0, so mLastScrollerY is
		// reset with it.
		mScroller.forceFinished(true);
		mLastScrollerY = 0;
		mScroller.startScroll(0, 0, 0, dy, SCROLL_DURATION);
		postStep();
	}

	private void postStep() {
		// Removing first keeps at most one step pending, even when several scrolls post in the
		// same frame.
		mAnimHandler.removeCallbacks(mScrollStep);
		mAnimHandler.postDelayed(mScrollStep, FRAME_DELAY);
	}

	private void stepScroll() {
		// computeScrollOffset must run before getCurrY to advance the position for this step.
		boolean more = mScroller.computeScrollOffset();
		int y = mScroller.getCurrY();
		int delta = y - mLastScrollerY;
		mLastScrollerY = y;
		if (delta != 0 && doScroll(delta)) {
			// 到了两端就不再继续滑
			mScroller.forceFinished(true);
		}
		// A scroller stopped by the clamp above falls through to settle even when more was true.
		if (more && !mScroller.isFinished()) {
			postStep();
			return;
		}
		// While a finger is down, settling waits for ACTION_UP, which calls settle itself.
		if (!mIsTouching) {
			settle();
		}
	}

	/** 停下后对齐到当前条目，已对齐时结束这次滚动 */
	private void settle() {
		// A nonzero offset starts one more animation of -offset; its last step calls settle again,
		// now with offset 0, which closes the session.
		if (mScrollingOffset != 0) {
			scrollBy(-mScrollingOffset);
		} else {
			finishScrolling();
		}
	}

	/**
	 * Cancels both the scroller and any queued step, but leaves the scroll session open.
	 */
	private void stopAnimation() {
		mScroller.forceFinished(true);
		mAnimHandler.removeCallbacks(mScrollStep);
	}

	private void startScrolling() {
		// Only the first call of a session notifies, so every drag move and fling may call it.
		if (!mIsScrolling) {
			mIsScrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		// Notifies only when a session is open, so setCurrentItem may call it when nothing was
		// scrolling.
		if (mIsScrolling) {
			mIsScrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
