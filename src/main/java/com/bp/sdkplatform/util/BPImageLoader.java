/*
 * Displays an image through the shared universal-image-loader instance, initializing it with
 * library defaults first if it is not yet set up.
 */
package com.bp.sdkplatform.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（universal-image-loader）
 */
public class BPImageLoader {

	/**
	 * 加载图片到 ImageView；ImageLoader 尚未初始化（BPApplication 未运行）时先用默认配置初始化。
	 */
	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initializing with the application context rather than the view's context keeps the
		// global loader from holding an Activity.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext()
					.getApplicationContext()));
		}
		imageLoader.displayImage(uri, imageView, options);
	}
}
