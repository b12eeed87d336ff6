/*
 * Shows the account-management screens in a dialog whose content is a ViewFlipper, which it
 * publishes through a static accessor so other code can switch screens. onCreate inflates the
 * layout by resource name, hands the flipper to TYAccManagerViewsHelper and shows child 0. onStart
 * looks the flipper up again, and onStop clears the static reference only when it still points at
 * this dialog's flipper.
 */
package com.bp.sdkplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ViewFlipper;

import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.TYAccManagerViewsHelper;

/**
 * 帐号管理对话框，通过ViewFlipper切换帐号相关View
 *
 */
public class TYAccManagerDialog extends Dialog {
    private Context mContext = null;
    /**
     * Static and shared across instances, so it holds the flipper of whichever dialog last ran
     * onCreate or onStart.
     */
    private static ViewFlipper mFlipper = null;

    public TYAccManagerDialog(Context context) {
        super(context);
        mContext = context;
    }

    public TYAccManagerDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public TYAccManagerDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Returns null before any dialog has started, or after onStop of the dialog that set it.
     */
    public static ViewFlipper getViewFlipper() {
        return mFlipper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.findLayout(mContext, "bp_activity_login"));
        mFlipper = (ViewFlipper) findViewById(MResource.findViewId(mContext, "viewflipper"));
        TYAccManagerViewsHelper.init(mFlipper, mContext);
        setCanceledOnTouchOutside(false);
        TYAccManagerViewsHelper.setDisplayedChild(0, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFlipper = (ViewFlipper) findViewById(MResource.findViewId(mContext, "viewflipper"));
    }

    @Override
    protected void onStop() {
        // The identity check keeps a flipper stored by a newer dialog from being cleared by an
        // older one that stops later.
        if (mFlipper == findViewById(MResource.findViewId(mContext, "viewflipper"))) {
            mFlipper = null;
        }
        super.onStop();
    }
}
