/*
 * Turns an ImageView into a zoomable viewer by taking over its touch listener and driving its
 * image matrix. The drawn matrix is the base (fit-center) matrix followed by the supp matrix (user
 * zoom and pan). Gesture callbacks only edit supp, then checkAndDisplayMatrix shifts the result so
 * the image stays within the view and applies it. The zoom factor is read back from supp, which
 * only receives uniform scales and translations. update must be called after the drawable or the
 * view size changes, and it discards any user zoom.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给ImageView加上看图手势：单击回调OnViewTapListener，双指缩放、双击放大/还原、放大后拖动。
 * 图片先按FIT_CENTER放进控件（基础矩阵），手势只改变叠加在上面的缩放/平移矩阵。
 */
public class BPPhotoViewAttacher implements View.OnTouchListener {

	/** 单击图片区域（包括图片外的空白）时回调，x、y是控件内的坐标 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * User zoom is relative to the fitted size and is clamped to 1x through 3x; a double tap
	 * toggles between 1x and 2x.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;

	/** 把图片按FIT_CENTER放进控件 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户手势产生的缩放和平移 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Scratch objects reused on each update: the combined matrix, the values read by getScale, and
	 * the image bounds in view coordinates.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];
	private final RectF mDisplayRect = new RectF();

	private OnViewTapListener mViewTapListener = null;

	public BPPhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mImageView.setOnTouchListener(this);

		Context context = imageView.getContext();
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						// Example: at 2.5x with a pinch factor of 1.5, the product 3.75 is clamped
						// to 3, so the factor applied is 3 / 2.5 = 1.2. Scaling about the focus
						// point keeps the content under the fingers in place.
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						float factor = target / scale;
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkAndDisplayMatrix();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for the detector to deliver the tap, double-tap
				// and scroll callbacks that follow.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// onSingleTapConfirmed fires only after the double-tap timeout, so a double tap
				// does not also report a single tap.
				if (mViewTapListener != null) {
					mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 未放大时放大到2倍，否则还原
				float scale = getScale();
				// Example: at 1.4x the target is 2x, a factor of about 1.43; at 2x or 3x it
				// returns to 1x. The zoom is centered on the tap point.
				float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float factor = target / scale;
				mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// While a pinch is in progress, scrolls are ignored so the two gestures do not
				// both move the image.
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				// distanceX and distanceY are the previous position minus the current one, so they
				// are negated to move the image with the finger.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				boolean atEdge = checkAndDisplayMatrix();
				// 图片横向已经拖到头时，把触摸交还给外层（如ViewPager翻页）
				ViewParent parent = mImageView.getParent();
				if (parent != null && atEdge && Math.abs(distanceX) > Math.abs(distanceY)) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 放大时先由图片处理拖动，外层不要拦截
			ViewParent parent = v.getParent();
			if (parent != null) {
				// At 1x the parent may intercept, for example to page; when zoomed it is told not
				// to, so drags pan the image first.
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
			}
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always consumes the event so both detectors keep receiving the whole gesture.
		return true;
	}

	/**
	 * 图片或控件大小变化后重新计算基础矩阵，并清除用户的缩放和平移。
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		float viewWidth = getViewWidth();
		float viewHeight = getViewHeight();
		// Both matrices are reset, so any zoom or pan the user made is lost.
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		// Without a measured view and a sized drawable, the base stays the identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
				&& viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		displayMatrix();
	}

	/** 当前用户缩放倍数（1为原始适配大小） */
	private float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		// This is valid as the zoom because supp holds only uniform scales and translations, so
		// scale X equals scale Y.
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * 让图片不离开控件：比控件小的方向居中，比控件大的方向不露出空白。
	 * 返回横向是否被挡在边上（已拖到头）。
	 */
	private boolean checkAndDisplayMatrix() {
		boolean atHorizontalEdge = false;
		Drawable d = mImageView.getDrawable();
		if (d != null) {
			// The bounds come from the current combined matrix; the correction is then added to
			// supp.
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
			mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(mDisplayRect);

			float viewWidth = getViewWidth();
			float viewHeight = getViewHeight();
			float dx = 0;
			float dy = 0;

			if (mDisplayRect.height() <= viewHeight) {
				// Example: in a view 1000 tall, an image 600 tall with its top at 50 gives dy =
				// 200 - 50 = 150, which moves the top to 200 and centers it.
				dy = (viewHeight - mDisplayRect.height()) / 2 - mDisplayRect.top;
			} else if (mDisplayRect.top > 0) {
				// When the image is taller than the view, whichever edge would leave a gap is
				// pulled back to the view edge.
				dy = -mDisplayRect.top;
			} else if (mDisplayRect.bottom < viewHeight) {
				dy = viewHeight - mDisplayRect.bottom;
			}

			if (mDisplayRect.width() <= viewWidth) {
				dx = (viewWidth - mDisplayRect.width()) / 2 - mDisplayRect.left;
				// A width that fits, or an edge pinned to a view side, both count as being at the
				// horizontal edge; onScroll uses this to hand the touch to the parent.
				atHorizontalEdge = true;
			} else if (mDisplayRect.left >= 0) {
				// Example: in a view 1000 wide, an image 2000 wide with its left at 100 gives dx =
				// -100, aligning its left edge with the view.
				dx = -mDisplayRect.left;
				atHorizontalEdge = true;
			} else if (mDisplayRect.right <= viewWidth) {
				dx = viewWidth - mDisplayRect.right;
				atHorizontalEdge = true;
			}
			mSuppMatrix.postTranslate(dx, dy);
		}
		displayMatrix();
		return atHorizontalEdge;
	}

	private void displayMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}

	private float getViewWidth() {
		// Content width excluding padding, used as the bounds for fitting and clamping; the height
		// below works the same way.
		return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
	}

	private float getViewHeight() {
		return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
	}
}
