/*
 * Resolves resource ids by type and name at runtime against the running application's package
 * name, so no compile-time R references are needed.
 */
package com.bp.sdkplatform.util;

import android.content.Context;

/**
 * 按名称查找资源 id（在应用自己的包名下），找不到时返回 0。
 */
public class MResource {

	private static int getIdByName(Context context, String className, String name) {
		// A name that does not exist under this package yields 0, and each caller must treat 0 as
		// not found.
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}

	public static int findLayout(Context context, String name) {
		return getIdByName(context, "layout", name);
	}

	public static int findViewId(Context context, String name) {
		return getIdByName(context, "id", name);
	}

	public static int findString(Context context, String name) {
		return getIdByName(context, "string", name);
	}

	public static int findDrawable(Context context, String name) {
		return getIdByName(context, "drawable", name);
	}

	public static int findAnim(Context context, String name) {
		return getIdByName(context, "anim", name);
	}

	public static int findStyle(Context context, String name) {
		return getIdByName(context, "style", name);
	}

	public static int findArray(Context context, String name) {
		return getIdByName(context, "array", name);
	}
}
