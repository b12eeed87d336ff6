/*
 * Shows the customer-service QQ, phone number and website read from PrefUtil inside the
 * account-manager flipper. Its back button returns to the previous page through
 * TYAccManagerViewsHelper.showPrevious. init builds the layout and prepares a hidden popup list
 * with a call entry and a cancel entry. Tapping the first entry opens the dialer with the stored
 * phone number, and tapping the second hides the popup. The static showDialogCall is a separate
 * confirmation alert that places a call directly.
 */
package com.bp.sdkplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PopupWindowView;
import com.bp.sdkplatform.util.PrefUtil;
import com.bp.sdkplatform.widget.BPProgressDialog;

public class TYFindKFView extends RelativeLayout {

	/**
	 * Matches the position of the cancel entry (index 1) in listPhone.
	 */
	private static final int label_kefu = 1;
	private RelativeLayout mView;
	private ImageView iv_back;
	private Context mContext;

	private TextView mKefuQQTextView;
	private TextView mKefuTelTextView;
	private TextView mWedsiteTextView;
	private PopupWindowView mPopupWindowViewPhone = null;
	private BPProgressDialog mLoginDiag = null;

	public TYFindKFView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TYFindKFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TYFindKFView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();

	}

	/**
	 * All three constructors call this, so the layout is built however the view is created.
	 */
	void init() {
		// With a non-null root, inflate attaches the layout to this view and returns the root, so
		// mView is this RelativeLayout.
		mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext, "ty_view_find_kf"), this);
		iv_back = (ImageView) mView.findViewById(MResource.findViewId(
				mContext, "ty_iv_left_btn"));

		mKefuQQTextView = (TextView) mView.findViewById(MResource.findViewId(
				mContext, "ty_findpwd_kfqq_tv"));
		mKefuQQTextView.setText(PrefUtil.getCsQq(mContext));
		mKefuTelTextView = (TextView) mView.findViewById(MResource.findViewId(
				mContext, "ty_findpwd_kftel_tv"));
		mKefuTelTextView.setText(PrefUtil.getCsPhone(mContext));
		mWedsiteTextView = (TextView) mView.findViewById(MResource.findViewId(
				mContext, "ty_findpwd_website_tv"));
		mWedsiteTextView.setText(PrefUtil.getWebsite(mContext));

		mPopupWindowViewPhone = (PopupWindowView) mView
				.findViewById(MResource.findViewId(mContext,
						"bp_find_password_popup_window_phone"));
		// The call entry's label is the localized prefix followed by the stored phone number.
		String tnumber = mContext.getResources().getString(
				MResource.findString(mContext, "bp_public_take_phone"))
				+ PrefUtil.getCsPhone(mContext);
		String cancel = mContext.getResources().getString(
				MResource.findString(mContext, "bp_public_dialog_cancle"));

		// Order matters: the item handler treats position 0 as dialing and position 1 (label_kefu)
		// as cancel.
		String[] listPhone = { tnumber, cancel };

		mPopupWindowViewPhone.init(listPhone);
		mPopupWindowViewPhone.setVisibility(View.GONE);

		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TYAccManagerViewsHelper.showPrevious();
			}
		});

		mKefuTelTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		mPopupWindowViewPhone.getListview().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (label_kefu == position) {
							mPopupWindowViewPhone.hidePopupWindow();
						} else if (position == 0) {
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still has to press call.
							Intent intent = new Intent(
									Intent.ACTION_DIAL,
									Uri.parse("tel:"
											+ PrefUtil
													.getCsPhone(mContext)));
							mContext.startActivity(intent);
						}
					}

				});

		mWedsiteTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

	}

	/**
	 * A null title is skipped, so the alert shows only the message asking whether to dial
	 * phoneNum.
	 */
	public static void showDialogCall(final Context context, String title,
			final String phoneNum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		if (!(title == null)) {
			builder.setTitle(title);
		}

		builder.setMessage("是否拨打: " + phoneNum);

		// The positive button is labelled cancel and only closes the alert; the negative button,
		// labelled confirm, places the call.
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL starts the call at once, which on Android requires the
						// CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phoneNum));
						context.startActivity(intent);
					}
				});

		builder.create().show();
	}

	/**
	 * One progress dialog is reused across calls until hideLoginLoading releases it.
	 */
	private void showLoading(Context ctx) {
		if (mLoginDiag == null) {
			mLoginDiag = new BPProgressDialog(ctx);
		}
		mLoginDiag.show();
	}

	private void hideLoginLoading() {
		// The null check makes hiding harmless when nothing is shown, and clearing the field makes
		// the next showLoading create a fresh dialog.
		if (mLoginDiag != null) {
			mLoginDiag.dismiss();
			mLoginDiag = null;
		}
	}
}
