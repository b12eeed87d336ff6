/*
 * A ListView that can be dragged past its top or bottom edge by half the finger travel and springs
 * back once released. The view itself is the Runnable that animates the return.
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class BPPullListView extends ListView implements Runnable{

	private float mLastDownY = 0;

	private int mDistance = 0;

	private int mStep = 4;

	private boolean mPositive = false;
	
	private boolean tag = true;
	//可触摸的View
	private int[] mTouchableIds = null;

	public BPPullListView(Context context) {
		super(context);
	}

	public BPPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BPPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTouchableIds(int[] touchableIds){
		this.mTouchableIds = touchableIds;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mLastDownY == 0 && mDistance == 0) {
				mLastDownY = ev.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDistance != 0) {
				mStep = 1;
				mPositive = mDistance > 0 ? true : false;
				post(this);
				return true;
			} else {
				mLastDownY = 0;
				mDistance = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastDownY != 0) {
				mDistance = (int) (mLastDownY - ev.getY());
				// Overscroll applies only when pulling down with the first row flush at the top,
				// or pulling up with the last row's bottom inside the view. Otherwise the event
				// goes to normal ListView handling.
				if ((mDistance < 0 && getFirstVisiblePosition() == 0
						&& getChildAt(0) != null && getChildAt(0).getTop() == 0 || mDistance > 0
						&& getLastVisiblePosition() == getCount() - 1
						&& getChildAt(getChildCount() - 1) != null && getChildAt(
						getChildCount() - 1).getBottom() <= getHeight())) {
					mDistance /= 2;
					scrollTo(0, mDistance);
					return true;
				}
			}
			mDistance = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
	@Override
	public void run() {
		// Each frame moves the offset toward zero by a step that grows by one, every 10 ms.
		// Starting from -10, the offsets go -9, -7, -4, 0, and the crossing check then resets all
		// state.
		mDistance += mDistance > 0 ? -mStep : mStep;
		scrollTo(0, mDistance);
		if (mPositive && mDistance <= 0 || !mPositive && mDistance >= 0) {
			scrollTo(0, 0);
			mDistance = 0;
			mLastDownY = 0;
			return;
		}
		mStep++;
		postDelayed(this, 10);
	}
	
}
