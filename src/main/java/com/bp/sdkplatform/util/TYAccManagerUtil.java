/*
 * Keeps one account dialog in a static field. showAccDialog creates it on first use, with a style
 * found by name, and shows it; dismissAccDialog closes it and clears the field.
 */
package com.bp.sdkplatform.util;

import android.content.Context;

import com.bp.sdkplatform.activity.TYAccManagerDialog;

public class TYAccManagerUtil {

    private final static String TAG = "TYAccManagerUtil";
    private static Context mContext = null;
    public static TYAccManagerDialog tyAccManagerDialog = null;
    public static void dismissAccDialog(){
        if(null != tyAccManagerDialog){
            tyAccManagerDialog.dismiss();
            tyAccManagerDialog = null;
        }
    }

    public static void showAccDialog(Context context){
            // An existing dialog is reused even when a different context is passed. Only after
            // dismissAccDialog does a new dialog take the new context.
            if(tyAccManagerDialog == null)
                tyAccManagerDialog = new TYAccManagerDialog(context,
                        MResource.findStyle(context, "BPLoginDialog"));
            tyAccManagerDialog.show();
    }

}
