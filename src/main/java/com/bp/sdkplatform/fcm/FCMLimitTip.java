/*
 * A full-screen dialog that tells the user about a play-time limit and stays until they press OK.
 * The static showFCMTipDialog overloads build and show it on the activity's UI thread, so they can
 * be called from any thread. onCreate loads the layout and finds its views by resource name
 * through MResource, and the OK button runs the optional listener before dismissing. The newest
 * dialog is tracked through a weak reference.
 */
package com.bp.sdkplatform.fcm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;

import java.lang.ref.WeakReference;

public class FCMLimitTip extends Dialog {
    private static final String TAG = "FCMLimitTip";

    private Context mContext;
    //弹框显示的内容
    private TextView contentTv;
    //弹框确认按钮（选知道了）
    private Button okBtn;
    //这个是顶部的title
    private Button titleButton;
    //实际的title
    private String title;
    //提示的内容
    private String content;
    //确认按钮点击回调
    private OnFCMTipButtonClickListener btnClickListenr;
    /**
     * Only a weak reference, so this static field does not keep a dismissed dialog or its activity
     * in memory. Showing a new dialog clears the old reference but does not dismiss the old
     * dialog.
     */
    private static WeakReference<FCMLimitTip> fcmLimitTipWeakReference;

    public final static int STATE_ENTER_NO_LIMIT = 0;
    public final static int STATE_ENTER_LIMIT = 1;

    public FCMLimitTip(Context context, String title, String content) {

        super(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        // A window feature must be requested before any content is set, and onCreate sets the
        // content later, so the request is made here.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.findLayout(mContext,"ty_view_fcm_tip"));
        // With setCancelable(false) and outside touches ignored, neither the back key nor a tap
        // around the dialog closes it; only the OK button does.
        setCancelable(false);
        // 设置全屏窗口
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // 设置点击空白不消失
        setCanceledOnTouchOutside(false);
        // 初始化控件句柄
        okBtn = (Button) findViewById( MResource.findViewId(mContext,"btn_ok_fcm_tip"));
        titleButton = (Button) findViewById(MResource.findViewId(mContext,"btn_tips_fcm_tip"));
        contentTv = (TextView)findViewById( MResource.findViewId(mContext,"tv_content_fcm_tip"));

        // A null title falls back to a built-in default heading; the content is shown as given.
        titleButton.setText(this.title!=null?this.title:"健康游戏提示");
        contentTv.setText(content);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared after its first run, so it fires at most once for this
                // dialog even if OK is tapped again before dismissal.
                if (null!=btnClickListenr){
                    btnClickListenr.onOkBtn();
                    btnClickListenr=null;
                }
                FCMLimitTip.this.dismiss();
            }
        });
    }

    public void setBtnClickListenr(OnFCMTipButtonClickListener listenr){
        this.btnClickListenr=listenr;
    }

    /**
     * 显示dialog
     * @param title 左上标题
     * @param tipMsg 提示内容
     */
    public static void showFCMTipDialog(Context context, String title, String tipMsg) {
        // The context must be an Activity, since it is cast to reach runOnUiThread.
        final Context activity= context;
        final String finalTipMsg = tipMsg;
        final String finalTitle = title;

        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FCMLimitTip customerDefineDialog = new FCMLimitTip(activity,finalTitle, finalTipMsg);
                //用WeakReference引用当前显示的弹框
                if (null!=fcmLimitTipWeakReference){
                    fcmLimitTipWeakReference.clear();
                }
                fcmLimitTipWeakReference=new WeakReference<FCMLimitTip>(customerDefineDialog);
                customerDefineDialog.show();
            }
        });

    }

    public static void showFCMTipDialog(Context context, String title, String tipMsg, OnFCMTipButtonClickListener listener) {
        final Context activity = context;
        final String finalTipMsg = tipMsg;
        final String finalTitle = title;
        final OnFCMTipButtonClickListener finalLsn = listener;
        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FCMLimitTip customerDefineDialog = new FCMLimitTip(activity, finalTitle, finalTipMsg);
                // Same as the other overload, plus the listener that the OK button runs.
                customerDefineDialog.setBtnClickListenr(finalLsn);

                if (null != fcmLimitTipWeakReference) {
                    fcmLimitTipWeakReference.clear();
                }
                fcmLimitTipWeakReference = new WeakReference<FCMLimitTip>(customerDefineDialog);
                customerDefineDialog.show();
            }
        });
    }

    public interface OnFCMTipButtonClickListener {

        void onOkBtn();
    }
}
