/*
 * Shows saved accounts in a popup list under an input view, through one shared instance.
 * showWindow closes any visible popup, binds a new AccAdapter to the caller's list and keeps the
 * adapter and popup in fields, so notifyDataSetChanged acts on the newest window. Row clicks
 * report the position and close the popup. Delete clicks only report it, leaving the caller to
 * edit the list and call notifyDataSetChanged, which closes the popup once the list is empty.
 * Every dismissal, whatever its cause, runs the dismissClick (if any) given to that showWindow
 * call.
 */
package com.bp.sdkplatform.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.account.BPAccount;
import com.sdk.util.DES;

import java.util.ArrayList;

/**
 * 已保存帐号的下拉列表
 * 在输入框下方弹出，每行显示解密后的帐号和一个删除按钮；点击帐号选中并关闭列表
 * 列表直接使用调用方传入的集合，调用方删改后调用notifyDataSetChanged刷新
 */
public class BPAccListView {

	public interface OnListItemClickListener {
		/** 点击帐号 */
		public void itemClick(int position);

		/** 点击删除按钮 */
		public void deleteClick(int position);
	}

	public interface OnPopWindowDismissClick {
		/** 列表关闭 */
		public void callback();
	}

	/**
	 * Created on first getInstance; the listener, adapter and popup fields persist across
	 * showWindow calls.
	 */
	private static BPAccListView mInstance;

	public PopupWindow mPopupWindow;
	private OnListItemClickListener mListItemClickListener;
	private AccAdapter mAdapter;

	private BPAccListView() {
	}

	public static BPAccListView getInstance() {
		if (mInstance == null) {
			mInstance = new BPAccListView();
		}
		return mInstance;
	}

	public void setOnListItemClickListener(OnListItemClickListener listener) {
		mListItemClickListener = listener;
	}

	/**
	 * 在anchor下方弹出帐号列表，宽度与anchor相同
	 */
	public void showWindow(Context context, ArrayList<BPAccount> accounts, View anchor,
			final OnPopWindowDismissClick dismissClick) {
		// Dismissing the old popup runs the dismiss callback given with that earlier call.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (accounts == null) {
			// A null list becomes an empty one, so the popup opens with no rows.
			accounts = new ArrayList<BPAccount>();
		}

		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(Color.TRANSPARENT);
		mAdapter = new AccAdapter(context, accounts);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListItemClickListener != null) {
					// The position is reported before the popup closes, so this listener runs
					// before the dismiss callback.
					mListItemClickListener.itemClick(position);
				}
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});

		// The width copies the anchor's current width, so the anchor must already be laid out; the
		// true flag makes the popup focusable.
		mPopupWindow = new PopupWindow(listView, anchor.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击外部才能关闭
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissClick != null) {
					dismissClick.callback();
				}
			}
		});
		mPopupWindow.showAsDropDown(anchor);
	}

	/**
	 * 帐号集合改变后刷新列表；集合为空时关闭列表
	 */
	public void notifyDataSetChanged() {
		if (mAdapter == null) {
			return;
		}
		mAdapter.notifyDataSetChanged();
		// Checked after the adapter refresh so the count reflects the caller's edits.
		if (mAdapter.getCount() == 0 && mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private class AccAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<BPAccount> mAccounts;

		AccAdapter(Context context, ArrayList<BPAccount> accounts) {
			mContext = context;
			mAccounts = accounts;
		}

		@Override
		public int getCount() {
			return mAccounts.size();
		}

		@Override
		public Object getItem(int position) {
			return mAccounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is built only when there is no view to reuse; reused rows carry their
			// ViewHolder as the tag.
			if (convertView == null) {
				float density = mContext.getResources().getDisplayMetrics().density;
				int padding = (int) (10 * density);

				LinearLayout row = new LinearLayout(mContext);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setMinimumHeight((int) (40 * density));
				row.setPadding(padding, 0, 0, 0);
				// 行内有可点击的删除按钮时，行本身仍要能响应列表点击
				row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

				holder = new ViewHolder();
				holder.nameTv = new TextView(mContext);
				holder.nameTv.setTextColor(Color.BLACK);
				holder.nameTv.setTextSize(15);
				holder.nameTv.setSingleLine(true);
				row.addView(holder.nameTv, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));

				holder.deleteIv = new ImageView(mContext);
				holder.deleteIv.setImageResource(android.R.drawable.ic_delete);
				holder.deleteIv.setPadding(padding, padding, padding, padding);
				holder.deleteIv.setFocusable(false);
				row.addView(holder.deleteIv, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				row.setTag(holder);
				convertView = row;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Text and delete handler are bound on every call because a reused row may now show
			// another position; the handler captures this position.
			holder.nameTv.setText(decrypt(mAccounts.get(position).getUserName()));
			holder.deleteIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListItemClickListener != null) {
						mListItemClickListener.deleteClick(position);
					}
				}
			});
			return convertView;
		}

		private String decrypt(String userName) {
			// Null or empty names show as empty text; if decryption throws, the stored text is
			// shown as it is.
			if (userName == null || "".equals(userName)) {
				return "";
			}
			try {
				return DES.decryptDES(userName);
			} catch (Exception e) {
				e.printStackTrace();
				return userName;
			}
		}
	}

	private static class ViewHolder {
		TextView nameTv;
		ImageView deleteIv;
	}
}
