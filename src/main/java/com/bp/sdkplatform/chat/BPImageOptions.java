/*
 * Builds universal-image-loader options from one shared base builder: the same placeholder for
 * loading, empty URI and failure, caching in memory and on disk, and RGB_565 bitmaps. The second
 * overload adds a rounded-corner displayer on top of that base.
 */
package com.bp.sdkplatform.chat;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载（universal-image-loader）的显示参数。
 */
public class BPImageOptions {

	/**
	 * 加载中、地址为空和加载失败时都显示 drawable，图片缓存在内存和磁盘。
	 * 
	 * @param drawable
	 *            默认图片的资源 id
	 */
	public static DisplayImageOptions initImageOptions(int drawable) {
		return getBuilder(drawable).build();
	}

	/**
	 * 同上，图片按 round 像素的圆角显示。
	 * 
	 * @param drawable
	 *            默认图片的资源 id
	 * @param round
	 *            圆角半径（像素）
	 */
	public static DisplayImageOptions initImageOptions(int drawable, int round) {
		return getBuilder(drawable).displayer(new RoundedBitmapDisplayer(round))
				.build();
	}

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha channel. That halves bitmap memory
	 * compared with ARGB_8888 but drops transparency in loaded images.
	 */
	private static DisplayImageOptions.Builder getBuilder(int drawable) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawable)
				.showImageForEmptyUri(drawable).showImageOnFail(drawable)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
