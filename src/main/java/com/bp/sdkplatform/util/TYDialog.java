/*
 * Shows a message dialog with one or two buttons, whose layout and views are looked up by name
 * through MResource. The succeed flag decides in onCreate whether the cancel button and its
 * divider are hidden. It is set by a constructor or by setPaySucc before the dialog is first
 * shown. setData must run after onCreate, because the TextView fields stay null until init runs.
 * setData fills the text, stores a BPPopuAction callback and can start an auto-dismiss timer.
 * Either button dismisses the dialog, runs the matching callback, then finishes the hosting
 * Activity.
 */
package com.bp.sdkplatform.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bp.sdkplatform.R;

import java.util.Timer;
import java.util.TimerTask;

public class TYDialog extends Dialog {
    
    private Context mContext;
    private TextView mTitle;
    private TextView mContent;
    private TextView mSure;
    private TextView mCancel;
    private View verticalLine;
    /**
     * Set by setData and may stay null; the buttons then only dismiss the dialog and finish the
     * Activity.
     */
    BPPopuAction mAction;
    
    /**
     * Defaults to true, which gives the single-button form; init reads it only once, so changing
     * it after onCreate does not change the buttons.
     */
    boolean succeed = true;
    
    public TYDialog(Context context) {
        super(context);
        mContext = context;
    }

    public TYDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }
    public TYDialog(Context context, int theme, boolean succeed) {
        super(context, theme);
        mContext = context;
        this.succeed = succeed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.findLayout(mContext, "ty_public_dialog"));
        init();
        setListener();
    }

    private void init() {
        mTitle = (TextView) findViewById(MResource.findViewId(mContext, "ty_dialog_title"));
        mContent = (TextView) findViewById(MResource.findViewId(mContext, "ty_dialog_content"));
        mSure = (TextView) findViewById(MResource.findViewId(mContext, "ty_dialog_ensure"));
        mCancel = (TextView) findViewById(MResource.findViewId(mContext, "ty_dialog_cancel"));
        verticalLine = (View) findViewById(MResource.findViewId(mContext, "ty_dialog_vertical_line"));
        // With succeed, the cancel button and divider are removed and the ensure button gets the
        // ty_tips_full_selector background in place of its default.
        if(succeed) {
        	mCancel.setVisibility(View.GONE);
    		verticalLine.setVisibility(View.GONE);
    		mSure.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ty_tips_full_selector));
        } else {
        	mCancel.setVisibility(View.VISIBLE);
    		verticalLine.setVisibility(View.VISIBLE);
        }
    }

    public void setData(String content, BPPopuAction action, long time) {
        mContent.setText(content);
        mAction = action;
        // A time of -1 means no auto-close; 3000 schedules dismissal 3000 ms later; other negative
        // values make Timer.schedule throw. The task runs on the Timer's own thread and cancels
        // the Timer so that thread ends after the single run.
        if(time != -1) {
        	final Timer timer = new Timer();
        	timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					timer.cancel();
					TYDialog.this.dismiss();//关闭对话框
				}
			}, time);
        }
    }
    
    /**
     * Works like the three-argument form but also sets the title view.
     */
    public void setData(String title, String content, BPPopuAction action, long time) {
    	mTitle.setText(title);
        mContent.setText(content);
        mAction = action;
        if(time != -1) {
        	final Timer timer = new Timer();
        	timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					timer.cancel();
					TYDialog.this.dismiss();//关闭对话框
				}
			}, time);
        }
    }

    private void setListener() {
        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs and the Activity is finished
                // after it in every case; the cast needs the dialog to have been built with an
                // Activity context, or a ClassCastException is thrown.
                TYDialog.this.dismiss();
                // 点击确定后的操作
                if (mAction != null) {
                    mAction.actionSure();
                    
                }
                ((Activity) mContext).finish();
            }
        });
        // 点击“取消”按钮的监听器
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TYDialog.this.dismiss();
                // 点击取消以后的操作
                if (mAction != null) {
                    mAction.actionCancle();
                
                }
                ((Activity) mContext).finish();
            }
        });
    }
    /**
     * Takes effect only if called before the dialog is first shown, since onCreate reads the flag
     * once.
     */
    public void setPaySucc(boolean succeed) {
    	this.succeed = succeed;
    }

}
