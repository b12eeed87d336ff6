/*
 * An ImageView that creates a BPPhotoViewAttacher in its constructor and calls its update whenever
 * the image or the view size changes, so each new image starts fitted to the view with no user
 * zoom. The null checks cover image setters that the superclass constructor calls before the
 * attacher field is assigned.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、可单击的看图ImageView，手势由BPPhotoViewAttacher处理。
 * 换图或控件大小变化时恢复为适配控件的大小。
 */
public class PhotoView extends ImageView {

	private BPPhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAttacher = new BPPhotoViewAttacher(this);
		// At construction the view has no size yet, so this only resets the matrices; the actual
		// fit happens in onSizeChanged.
		mAttacher.update();
	}

	public void setOnViewTapListener(BPPhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// setImageBitmap也经过这里；父类构造方法设置src时mAttacher还没有创建
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// No null check is needed here, since size changes come from layout, after the constructor
		// has created the attacher.
		mAttacher.update();
	}
}
