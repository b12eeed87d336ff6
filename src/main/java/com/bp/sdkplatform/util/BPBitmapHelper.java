/*
 * Turns a gallery Uri into a readable local image path. A file Uri yields its path directly. A
 * content Uri first tries the media store's file path column, and copies the stream into the cache
 * directory when that path is missing or unreadable. Every candidate must then decode as an image
 * header, otherwise the result is null.
 */
package com.bp.sdkplatform.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class BPBitmapHelper {

	/**
	 * 把相册返回的 Uri 转成可直接读取的本地图片路径：
	 * file:// 直接取路径；content:// 先查媒体库的文件路径，查不到或不可读时把内容复制到缓存目录。
	 * @return 图片文件路径；Uri 为空或内容不是图片时返回 null
	 */
	public static String getSuitableBmpPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String path = null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			path = queryDataPath(context, uri);
			// A stored path can be null or can name a file this process cannot read; either case
			// triggers the copy.
			if (path == null || !new File(path).canRead()) {
				path = copyToCache(context, uri);
			}
		}
		// Schemes other than file and content leave path null and end here.
		if (path == null || !isImage(path)) {
			return null;
		}
		return path;
	}

	/**
	 * Returns the DATA column of the first row. It returns null when the query throws, finds no
	 * rows or lacks the column, and the cursor is closed in every case.
	 */
	private static String queryDataPath(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Streams the content in 8 KB chunks into a new cache file and returns its absolute path. It
	 * returns null if the stream cannot be opened or if copying throws.
	 */
	private static String copyToCache(Context context, Uri uri) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getContentResolver().openInputStream(uri);
			if (is == null) {
				return null;
			}
			// A millisecond timestamp keeps earlier copies from being overwritten. The .jpg
			// extension is fixed whatever the real format, because isImage checks content, not the
			// name.
			File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 只读图片头判断文件是否为可解码的图片 */
	private static boolean isImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds makes decodeFile parse only the header and fill outWidth/outHeight
		// without allocating pixels; a file that cannot be decoded leaves them non-positive.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options.outWidth > 0 && options.outHeight > 0;
	}
}
