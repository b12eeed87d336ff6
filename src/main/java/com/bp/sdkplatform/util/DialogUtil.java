/*
 * Shows and hides a single reusable progress dialog kept in an instance field, so each DialogUtil
 * controls at most one loading dialog at a time.
 */
package com.bp.sdkplatform.util;

import android.content.Context;

import com.bp.sdkplatform.widget.BPProgressDialog;

public class DialogUtil {

    private BPProgressDialog mProgressDialog;


    /**
     * 显示加载进度对话框
     *
     * @param context
     * @param content 为null时显示默认提示
     */
    public void showLoading(final Context context, final String content) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new BPProgressDialog(context);
            }
            // A dialog that is already visible is left alone, so a second call does not replace
            // its message.
            if (mProgressDialog.isShowing()) {
                return;
            }
            mProgressDialog.setMessage(content == null ? "正在加载数据,请等待..." : content);
            // Cancelable lets the back key close the dialog. The field then stays non-null, so the
            // next showLoading re-shows that same instance, which keeps its original context.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideLoading() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
                // Clearing the field makes the next showLoading build a fresh dialog with whatever
                // context it is given.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
