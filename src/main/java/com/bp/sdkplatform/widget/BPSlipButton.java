/*
 * Two-state switch drawn in code: a pill-shaped track whose color shows the state, and a white
 * round thumb at the left or right end. Each tap, a down followed by an up, flips mNowChoose,
 * redraws and reports the new state to the listener.
 */
package com.bp.sdkplatform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，开时滑块在右侧、底色为橙色
 * 状态改变时通过OnChangedListener通知
 */
public class BPSlipButton extends View {

	public interface OnChangedListener {
		public void OnChanged(boolean CheckState);
	}

	private boolean mNowChoose = false;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public BPSlipButton(Context context) {
		super(context);
	}

	public BPSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置当前状态，不触发监听 */
	public void setNowChoose(boolean isChecked) {
		mNowChoose = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 50 x 28 dp; exact sizes from the parent take over.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (28 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		float height = getHeight();
		// Half the height gives fully round ends: at 28 px the radius is 14, the thumb is inset by
		// height/10 = 2.8 and drawn with radius 11.2.
		float radius = height / 2;

		// 底色
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mNowChoose ? 0xFFFF7F00 : 0xFFCCCCCC);
		mRect.set(0, 0, width, height);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		// 滑块
		float margin = height / 10;
		// The thumb center sits one radius in from the right end when on and from the left end
		// when off; it jumps on redraw, with no slide animation.
		float cx = mNowChoose ? width - radius : radius;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, radius - margin, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled switches fall back to View's handling and never toggle.
		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on DOWN is what makes the view receive the UP.
			return true;
		case MotionEvent.ACTION_UP:
			// UP toggles wherever the finger is lifted.
			mNowChoose = !mNowChoose;
			invalidate();
			if (mListener != null) {
				mListener.OnChanged(mNowChoose);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
