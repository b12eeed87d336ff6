/*
 * Shares one process-wide map from image path to a softly referenced screenshot bitmap.
 */
package com.bp.sdkplatform.share;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 截图缓存：以图片路径为键，保存截图的软引用，内存紧张时可被回收。
 */
public class BPShotUtil {

    private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Returns the live static map itself, so callers read and write entries directly; a cleared
     * reference's get() yields null.
     */
    public static Map<String, SoftReference<Bitmap>> getImageCache() {
        return imageCache;
    }
}
