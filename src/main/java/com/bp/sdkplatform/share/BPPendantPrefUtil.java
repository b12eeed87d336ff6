/*
 * Stores small int and string values in a private SharedPreferences file through one softly held
 * shared instance. Each getter reads with a sentinel default (BP_NO_PENDANT_COORD or BP_NO_MSG)
 * and returns the caller's default when the sentinel comes back. A stored value equal to the
 * sentinel therefore reads as missing.
 */
package com.bp.sdkplatform.share;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;

public class BPPendantPrefUtil {

    public static final String BP_NO_MSG = "no_msg";
    public static final int BP_NO_PENDANT_COORD = -100;

    /**
     * A soft reference lets the runtime drop the instance under memory pressure, and getInstance
     * then builds a new one.
     */
    private static SoftReference<BPPendantPrefUtil> mBPPendantPrefUtil = null;//单例

    private static final String NAME = "pendant_pref";//存储文件名
    private SharedPreferences mPref; //声明一个接口
    private SharedPreferences.Editor mEditor; //声明一个编辑器, 写入SP中数据需要编辑器

    private BPPendantPrefUtil (Context context) {
        mPref = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }


    /**
     * 返回单例,减少对象的创建和销毁.
     */
    public static BPPendantPrefUtil getInstance(Context context) {

        // A new instance is built only when none exists or the soft reference was cleared; while
        // one is held, the context argument is ignored.
        if (null == mBPPendantPrefUtil || null == mBPPendantPrefUtil.get()) {
            mBPPendantPrefUtil = new SoftReference<>(new BPPendantPrefUtil(context));
        }
        return mBPPendantPrefUtil.get();
    }

    /**
     * 保存数据到本地
     */

    public void setIntPref(String key, int value) {
        // commit writes synchronously on the calling thread, and both setters share this one
        // editor.
        mEditor.putInt(key, value).commit();
    }
    // 根据key取数据
     public int getIntPref(String key, int defValue) {
         // For example, a stored -100 and a missing key both return defValue.
         int value = mPref.getInt(key, BP_NO_PENDANT_COORD);
         if (value != BP_NO_PENDANT_COORD) {
             return value;
         }
         return defValue;
     }

    /**
     * 保存数据到本地
     */
    public void setStringPref(String key, String value) {
        mEditor.putString(key, value).commit();
    }

    // 根据key取数据
    public String getStringPref(String key, String defValue) {
        String value = mPref.getString(key, BP_NO_MSG);
        if (!BP_NO_MSG.equals(value)) {
            return value;
        }
        return defValue;
    }
}
