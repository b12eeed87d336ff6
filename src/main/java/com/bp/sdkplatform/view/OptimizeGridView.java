/*
 * A GridView that measures to its full content height, so it never scrolls itself, and can be
 * switched to ignore touches so an enclosing list row handles them. With intercept off it neither
 * steals touches from its cells nor consumes touches itself.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 放在ListView条目里的GridView：高度按全部内容展开（不自己滚动）；
 * setIntercept(false)时既不拦截也不处理触摸：格子里的控件照常响应点击，
 * 其余触摸交给外层条目。
 */
public class OptimizeGridView extends GridView {

	/** 是否由GridView自己处理触摸 */
	private boolean mIntercept = true;

	public OptimizeGridView(Context context) {
		super(context);
	}

	public OptimizeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptimizeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIntercept(boolean intercept) {
		this.mIntercept = intercept;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 用最大的AT_MOST高度测量，让所有行都展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 不拦截时，格子里的控件一直收到自己的触摸（不会被滚动手势抢走）
		if (!mIntercept) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIntercept) {
			// Returning false lets the event go back up to the parent view.
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
