/*
 * Formats a file's length in binary units with one decimal place.
 */
package com.bp.sdkplatform.util;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具
 */
public class BPFileUtil {

	/**
	 * 文件大小的可读形式：小于 1KB 为 "123B"，否则 "1.2KB"、"3.4MB"、"1.0GB"（保留一位小数）。
	 * 文件不存在时为 "0B"。
	 */
	public static String getFileSize(File file) {
		long size = (file != null && file.exists()) ? file.length() : 0;
		// The unit is chosen before rounding, so 1536 bytes gives "1.5KB" and 1048575 bytes gives
		// "1024.0KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return format(size / (1024.0 * 1024)) + "MB";
		}
		return format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	private static String format(double value) {
		// Locale.US keeps a dot as decimal separator whatever the device language.
		return String.format(Locale.US, "%.1f", value);
	}
}
