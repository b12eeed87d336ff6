/*
 * Shows the user's gift codes in a list and lets each unclaimed one be claimed. On creation,
 * initData checks the network, shows a shared progress dialog and requests the list through
 * BPHttpAction.getGiftCodeInfo. mHandler sends that reply (message 44) to parseResult, which fills
 * mData, mIconUrl and a GiftCodeAdapter. A claim button records its row in mSelectNum and calls
 * useGiftCode. The reply (message 45) goes to pareseUseCodeResult, which marks the row claimed,
 * copies its code to the clipboard and resets mSelectNum. Every handled message code dismisses the
 * dialog first.
 */
package com.bp.sdkplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.RoundTransformation;
import com.bp.sdkplatform.widget.BPProgressDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TYGiftCodeActivity extends Activity {

	private ListView mListView;
	private GiftCodeAdapter mAdapter;
	private List<Map<String, String>> mData;
	private ImageView mTitleLeftBtn;
	private TextView mTitleText;
	private ImageView mEmptyView;
	/**
	 * The dialog is static, so a single dialog is shared by every instance of this screen.
	 */
	private static BPProgressDialog mDiag = null;

	private String mIconUrl;

	/**
	 * Holds the row whose claim is in flight; -1 means no claim is pending. It must be set before
	 * useGiftCode is called, because the reply carries no row index.
	 */
	private int mSelectNum = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BPPlatformEntry.getInstance().initScreenOrientation(this);
		
		overridePendingTransition(MResource.findAnim(this, "bp_slide_in_from_bottom"), MResource.findAnim(this, "bp_no_change_animation"));
		this.setContentView(R.layout.ty_activity_giftcode);

		mListView = (ListView) findViewById(R.id.ty_giftcode_list);
		
		initView();
		initData();
	}

	private void initView() {
		mTitleLeftBtn = (ImageView) findViewById(MResource.findViewId(this, "iv_left_btn"));
		mTitleText = (TextView) findViewById(MResource.findViewId(this, "tv_title"));
		mEmptyView = (ImageView) findViewById(MResource.findViewId(this, "ty_giftcode_emptyview"));
		mTitleText.setText("我的礼包");
		mListView.setEmptyView(mEmptyView);
		
		mTitleLeftBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
				overridePendingTransition(0, MResource.findAnim(TYGiftCodeActivity.this, "bp_slide_out_to_bottom"));
			}
		});

	}

	private void initData() {
		// With no network the request is skipped, so the list stays without an adapter and keeps
		// showing the empty view.
		if (!HttpUtil.checkNetWorkStatus(this)) {
			BPToast.makeText(this, MResource.findString(this, "bp_public_net_unuse"));
			return;
		}
		showLoginLoading(this, "");
		BPHttpAction.getGiftCodeInfo(mHandler);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 44:
				hideLoginLoading();
				parseResult(msg.obj.toString());
				break;
			case 45:
				hideLoginLoading();
				pareseUseCodeResult(msg.obj.toString());
				break;
			case 46:
				hideLoginLoading();
				BPToast.makeText(TYGiftCodeActivity.this, "获取礼包信息失败");
				break;
			case 47:
				hideLoginLoading();
				break;
			}
		};
	};

	private void parseResult(String info) {
		Log.d("TYGiftCode", "giftcode: " + info);
		try {
			JSONObject jsonInfo = new JSONObject(info);
			// getInt and getString throw JSONException on a missing key. One malformed entry
			// therefore aborts the whole parse, and the catch below shows the failure toast.
			int ret = jsonInfo.getInt("errcode");
			if (ret == 0) {
				JSONObject jsonData = jsonInfo.getJSONObject("data");
				// A single icon URL is shared by all rows and loaded into each row's icon in
				// getView.
				mIconUrl = jsonData.getString("icon");
				JSONArray jsonArray = jsonData.getJSONArray("list");
				mData = new ArrayList<Map<String, String>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", jsonArray.getJSONObject(i).getString("id"));
					map.put("title", jsonArray.getJSONObject(i).getString("title"));
					map.put("content", jsonArray.getJSONObject(i).getString("content"));
					map.put("expired_at", jsonArray.getJSONObject(i).getString("expired_at"));
					map.put("status", jsonArray.getJSONObject(i).getString("status"));
					mData.add(map);
				}

				// The footer is added only for a non-empty list, so an empty list shows nothing
				// but the empty view set in initView.
				if (mData.size() > 0) {
					LayoutInflater inflater = LayoutInflater.from(this);
					View footView = inflater.inflate(R.layout.ty_list_footview, null);
					mListView.addFooterView(footView);
				}

				mAdapter = new GiftCodeAdapter(this, mData);
				mListView.setAdapter(mAdapter);
			} else {
				BPToast.makeText(TYGiftCodeActivity.this, "获取礼包信息失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			BPToast.makeText(TYGiftCodeActivity.this, "获取礼包信息失败");
		}

	}

	private void pareseUseCodeResult(String result) {
		Log.d("TYGiftCode", "usecode: " + result);
		try {
			JSONObject jsonInfo = new JSONObject(result);
			int ret = jsonInfo.getInt("errcode");
			if (ret == 0) {
				// Marks the claimed row in both the data and any visible row view before reading
				// mData at mSelectNum for the clipboard, so mSelectNum must still hold the clicked
				// row here.
				mAdapter.updateView(mSelectNum, mListView);
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// API levels above 10 use ClipData with setPrimaryClip; older ones fall back to
				// setText.
				if (Build.VERSION.SDK_INT > 10) {
					ClipData clipData = ClipData.newPlainText("Label", mData.get(mSelectNum).get("content"));
					cm.setPrimaryClip(clipData);
				} else {
					// 旧版本系统直接使用ClipboardManager.setText(text)
					cm.setText(mData.get(mSelectNum).get("content"));
				}
				BPToast.makeText(TYGiftCodeActivity.this, "礼包码：" + mData.get(mSelectNum).get("content") + "已复制到剪切板");
				// Reset on success, failure and parse error alike, so only one pending claim is
				// tracked at a time.
				mSelectNum = -1;
			} else {
				mSelectNum = -1;
				BPToast.makeText(TYGiftCodeActivity.this, "领取礼包失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mSelectNum = -1;
			BPToast.makeText(TYGiftCodeActivity.this, "领取礼包失败");
		}
	}

	private class GiftCodeAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * This initial empty list is replaced by the caller's list in the constructor, so the
		 * adapter and the activity share the same mData maps.
		 */
		private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		public GiftCodeAdapter(Context context, List<Map<String, String>> list_data) {
			inflater = LayoutInflater.from(context);
			this.data = list_data;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the ViewHolder stored in the view tag when the row is recycled, and rebinds every
		 * field on each call. Rows are numbered from 1, so position 0 shows "1". A status of "1"
		 * gives a disabled grey (210,210,210) "已领取" button; any other value gives an enabled white
		 * one.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				Log.d("TYGiftCode", "111111111111");
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.ty_giftcode__item, null);
				holder.numberTv = (TextView) view.findViewById(R.id.ty_giftcode_number);
				holder.iconIv = (ImageView) view.findViewById(R.id.ty_giftcode_icon);
				holder.titleTv = (TextView) view.findViewById(R.id.ty_giftcode_desc);
				holder.contentTv = (TextView) view.findViewById(R.id.ty_giftcode_content);
				holder.validityTv = (TextView) view.findViewById(R.id.ty_giftcode_validity);
				holder.receiveBtn = (Button) view.findViewById(R.id.ty_giftcode_getBtn);
				view.setTag(holder);
			} else {
				Log.d("TYGiftCode", "2222222222222");
				holder = (ViewHolder) view.getTag();
			}

			Glide.with(TYGiftCodeActivity.this).load(mIconUrl).placeholder(R.drawable.bp_default_chat_pic).error(R.drawable.bp_default_chat_pic)
					.transform(new RoundTransformation(TYGiftCodeActivity.this, 30)).into(holder.iconIv);
			holder.numberTv.setText(position + 1 + "");
			holder.titleTv.setText(data.get(position).get("title"));
			holder.contentTv.setText("礼包码：" + data.get(position).get("content"));
			holder.validityTv.setText("有效期：" + data.get(position).get("expired_at") + "前");
			// A new listener is attached on every bind so that a recycled button always carries
			// its current position.
			holder.receiveBtn.setOnClickListener(new MyListener(position));
			holder.receiveBtn.setTag(position);
			if (data.get(position).get("status").equals("1")) {
				holder.receiveBtn.setEnabled(false);
				holder.receiveBtn.setText("已领取");
				holder.receiveBtn.setTextColor(Color.rgb(210, 210, 210));
			} else {
				holder.receiveBtn.setEnabled(true);
				holder.receiveBtn.setText("领取");
				holder.receiveBtn.setTextColor(Color.rgb(255, 255, 255));
			}
			return view;
		}
		
		/**
		 * Updates the button directly only if the row is on screen. The child index is posi minus
		 * the first visible position: for example, first visible 3 and posi 5 gives child 2. Both
		 * branches set status to "1", so getView draws the row as claimed when it is later
		 * rebound.
		 */
		public void updateView(int posi, ListView listView) {
			int visiableFirstPosi = listView.getFirstVisiblePosition();
			int visiableLastPosi = listView.getLastVisiblePosition();
			
			if ((posi >= visiableFirstPosi) && (posi <= visiableLastPosi)) {
				View view = listView.getChildAt(posi - visiableFirstPosi);
				ViewHolder holder = (ViewHolder) view.getTag();
				
				holder.receiveBtn.setEnabled(false);
				holder.receiveBtn.setText("已领取");
				holder.receiveBtn.setTextColor(Color.rgb(210, 210, 210));
				if (mData.get(posi).containsKey("status")) {
					mData.get(posi).put("status", "1");
				}
				
			} else {
				if (mData.get(posi).containsKey("status")) {
					mData.get(posi).put("status", "1");
				}
			}
		}
		
		private class MyListener implements View.OnClickListener {
			int positon;

			public MyListener(int i) {
				Log.d("TYGiftCode", "mylistener: " + i);
				positon = i;
			}

			/**
			 * Shows the dialog, then records the row, then sends the row's id; the reply is
			 * handled in pareseUseCodeResult.
			 */
			public void onClick(View v) {
				showLoginLoading(TYGiftCodeActivity.this, "");
				mSelectNum = positon;
				BPHttpAction.useGiftCode(mHandler, mData.get(positon).get("id"));
			}
		}

		public final class ViewHolder {
			public TextView numberTv;
			public ImageView iconIv;
			public TextView titleTv;
			public TextView contentTv;
			public TextView validityTv;
			public Button receiveBtn;
		}
	}

	/**
	 * display login loading
	 */
	public static void showLoginLoading(Context ctx, String content) {

		// The dialog is built only when none exists, so the message text and context are fixed at
		// creation. A second call before hideLoginLoading just shows the same dialog again.
		if (mDiag == null) {
			mDiag = new BPProgressDialog(ctx);
			mDiag.setMessage(content);
			mDiag.setCancelable(false);
		}
		mDiag.show();
	}

	/**
	 * Clearing the reference after dismiss makes the next showLoginLoading build a new dialog for
	 * its own context.
	 */
	private static void hideLoginLoading() {
		if (mDiag != null) {
			mDiag.dismiss();
			mDiag = null;
		}
	}

}
