/*
 * Captures an activity's decor view as a bitmap, saves it as a PNG in the app's pictures
 * directory, and returns the absolute path, or null on failure. The drawing always runs on the
 * main thread. When the caller is on another thread, takeScreenShot posts the drawing and blocks
 * on a latch, then encodes and writes the file on the calling thread. Each outcome is reported
 * with a toast posted to the main looper.
 */
package com.bp.sdkplatform.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 截屏：把 Activity 当前窗口画成图片保存为 PNG，并提示保存位置。
 */
public class ScreenShotTools {

	private static final String TAG = "ScreenShotTools";

	/**
	 * 截取 activity 的窗口。可在子线程调用：绘制在主线程完成，保存在调用线程完成。
	 * @return 图片文件的绝对路径，失败时为 null
	 */
	public static String takeScreenShot(final Activity activity) {
		// A one-element array lets the anonymous Runnable hand the bitmap back to the waiting
		// thread.
		final Bitmap[] holder = new Bitmap[1];
		if (Looper.myLooper() == Looper.getMainLooper()) {
			holder[0] = drawWindow(activity);
		} else {
			final CountDownLatch latch = new CountDownLatch(1);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						holder[0] = drawWindow(activity);
					} finally {
						// The latch is counted down in finally, so a draw that throws still
						// releases the waiting caller.
						latch.countDown();
					}
				}
			});
			try {
				// Waits at most five seconds and ignores the result, so a draw that has not
				// finished by then leaves holder empty and the call reports failure.
				latch.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Bitmap bitmap = holder[0];
		if (bitmap == null) {
			showTip(activity, "截图失败");
			return null;
		}

		// Falls back to internal app storage when the external files directory is unavailable.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = "screenshot_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png";
		File file = new File(dir, name);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			showTip(activity, "截图失败");
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The bitmap is recycled on both success and failure, so it cannot be used after this
			// method returns.
			bitmap.recycle();
		}
		Log.d(TAG, "screenshot saved: " + file.getAbsolutePath());
		showTip(activity, "截图已保存：" + file.getAbsolutePath());
		return file.getAbsolutePath();
	}

	private static Bitmap drawWindow(Activity activity) {
		View view = activity.getWindow().getDecorView();
		int width = view.getWidth();
		int height = view.getHeight();
		// A view that has not been laid out reports zero size, which createBitmap cannot accept,
		// so null signals failure to the caller.
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void showTip(final Activity activity, final String msg) {
		// Posting to the main looper lets showTip be called from the thread that saves the file.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
