/*
 * Shows the current user's message center as a pull-to-refresh list backed by the shared
 * "messagecenter" SQLite table. Construction seeds a welcome customer-service row when the user
 * has no rows, then inflates the layout. Attaching registers a broadcast receiver, wires the views
 * and loads the user's rows newest first, and detaching unregisters the receiver. Clicking a row
 * marks it read in memory and in the table, then broadcasts "msgcenterToMenu", which this view's
 * own receiver also hears and answers by reloading from the table.
 */
package com.bp.sdkplatform.chat;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.sdkplatform.common.BPCommonTitleView;
import com.bp.sdkplatform.db.BPDBUtil;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.view.BPViewHelper;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class BPMessageCenterView extends LinearLayout {
	private Context mContext = null;
	private BPCommonTitleView commonTitleView = null;
	private PullToRefreshListView mPullRefreshListView = null;
	private MyListView mListView = null;
	private TextView mNoMessageTips = null;
	/**
	 * Handle taken from BPDBUtil in init and used by every query, insert and update in this view.
	 */
	private SQLiteDatabase db = null;
	private BPMsgAdapter msgAdapter = null;
	/**
	 * The adapter holds this same list instance, so getMessage clears and refills it in place, and
	 * the click handler indexes into what is on screen.
	 */
	private ArrayList<BPMessageCenterInfo> mMessageCenterInfos = new ArrayList<BPMessageCenterInfo>();
	/**
	 * Non-null only between registration on attach and unregistration on detach.
	 */
	private ChatBroadCastReceiver mChatBroadCastReceiver = null;
	private BPDBUtil dbUtil = null;

	public BPMessageCenterView(Context context) {
		super(context);
		mContext = context;
		// Fetched before init because init reads the database handle from it.
		dbUtil = BPDBUtil.getInstance();
		init();
	}

	private void init() {
		db = dbUtil.getSqLiteDatabase();
		// Runs once per construction, before any view exists, so the seeded row is already in the
		// table when the first load runs.
		setdefaultMsg();
		LayoutInflater.from(mContext).inflate(
				MResource.findLayout(mContext, "bp_msgcenter"), this);
	}

	@Override
	protected void onAttachedToWindow() {
		// The receiver is registered before the first load, so broadcasts sent during or after it
		// still trigger a reload.
		registerChatBroadCastReceiver();
		initViews();
		// Must follow initViews, because the load sets the empty-tip visibility and pushes data to
		// the adapter, and both are created there.
		getMessage();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		unregisterRecevier();
		super.onDetachedFromWindow();
	}

	private void unregisterRecevier() {
		if (mChatBroadCastReceiver != null) {
			// Android throws if a receiver is unregistered twice, so the field is cleared once it
			// is removed.
			mContext.unregisterReceiver(mChatBroadCastReceiver);
			mChatBroadCastReceiver = null;
		}
	}

	private void initViews() {
		changeTitle();
		mNoMessageTips = (TextView) findViewById(MResource.findViewId(mContext,
				"no_message_tips"));
		mPullRefreshListView = (PullToRefreshListView) findViewById(MResource
				.findViewId(mContext, "msgcenter_info_listView"));
		// The label is fixed at setup to the current date and time in abbreviated form.
		mPullRefreshListView.setLastUpdatedLabel(DateUtils.formatDateTime(
				mContext.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL));
		// Neither pull direction reloads data; each just ends the refresh animation after 500 ms.
		// Fresh data arrives only through the broadcast receiver.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						mPullRefreshListView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 500);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						mPullRefreshListView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mPullRefreshListView.onRefreshComplete();
							}
						}, 500);
					}
				});

		mListView = (MyListView) mPullRefreshListView.getRefreshableView();
		// The adapter is given the same list that getMessage refills.
		msgAdapter = new BPMsgAdapter(mContext, mMessageCenterInfos);
		mListView.setAdapter(msgAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnItemLongClickListener(onItemLongClickListener);

	}

	private void getMessage() {
		mMessageCenterInfos.clear();
		Cursor cur = null;
		try {

			// Selects only rows whose uid matches the logged-in user, in descending order of the
			// time column.
			cur = db.query("messagecenter", new String[] { "count", "type",
					"fid", "image", "status", "nickname", "content", "time",
					"uid" }, "uid=?",
					new String[] { BPUserInfo.getInstance().getUid() }, null,
					null, "time desc");
			Log.i("", "getMessage" + cur.getCount() + cur);
			// Each row becomes one BPMessageCenterInfo with every column read as a string. If an
			// exception occurs it is swallowed, and the list keeps the rows read so far.
			while (cur != null && cur.moveToNext()) {
				BPMessageCenterInfo messageCenterInfo = new BPMessageCenterInfo();
				messageCenterInfo.setCount(cur.getString(cur
						.getColumnIndex("count")));
				messageCenterInfo
						.setFid(cur.getString(cur.getColumnIndex("fid")));
				messageCenterInfo.setNickname(cur.getString(cur
						.getColumnIndex("nickname")));
				messageCenterInfo
						.setImages(cur.getString(cur.getColumnIndex("image")));
				messageCenterInfo.setContent(cur.getString(cur
						.getColumnIndex("content")));
				messageCenterInfo.setStatus(cur.getString(cur
						.getColumnIndex("status")));
				messageCenterInfo
						.setType(cur.getString(cur.getColumnIndex("type")));
				messageCenterInfo
						.setTime(cur.getString(cur.getColumnIndex("time")));
				messageCenterInfo
						.setUid(cur.getString(cur.getColumnIndex("uid")));
				mMessageCenterInfos.add(messageCenterInfo);
			}
			// With no rows the "no message" tip is shown, otherwise it is hidden.
			if (mMessageCenterInfos.size() == 0) {
				mNoMessageTips.setVisibility(View.VISIBLE);
			} else {
				mNoMessageTips.setVisibility(View.GONE);
			}
			msgAdapter.setData(mMessageCenterInfos);
		} catch (Exception e) {
		} finally {
			// The cursor is closed whether the load succeeds or throws.
			if (cur != null) {
				cur.close();
			}
		}
	}

	private void changeTitle() {
		commonTitleView = (BPCommonTitleView) findViewById(MResource
				.findViewId(mContext, "bp_common_title_view"));
		commonTitleView.setLeftBtnText("回游戏");
		commonTitleView.setCenterTitle(MResource.findString(mContext,
				"bp_messagecenter_title"));
		commonTitleView.setLeftBtnOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ends the platform session, then returns to the previous view.
			BPPlatformEntry.getInstance().BPDoExit();
			BPViewHelper.showPrevious(mContext);
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// the pull-to-refresh header occupies position 0
			mMessageCenterInfos.get(position - 1).setCount("0");
			// Status "1" with count "0" makes the adapter hide the unread badge for this row.
			mMessageCenterInfos.get(position - 1).setStatus("1");
			ContentValues readValues = new ContentValues();
			readValues.put("count", "0");
			readValues.put("status", "1");
			// Updates every row for this uid and fid, so duplicates for the same fid are all
			// marked read.
			db.update("messagecenter", readValues, "uid=? and fid=?",
					new String[] { BPUserInfo.getInstance().getUid(),
							mMessageCenterInfos.get(position - 1).getFid() });
			msgAdapter.setData(mMessageCenterInfos);
			// This view's own receiver also gets this broadcast and reloads the list from the
			// table.
			sendBroadCast("msgcenterToMenu");
			String type = mMessageCenterInfos.get(position - 1).getType();
			// Only type 1, which is the type given to the seeded customer-service row, opens a
			// chat. Other types are just marked read.
			switch (Integer.parseInt(type)) {
			case 1:
				BPChatParams params = new BPChatParams();
				params.setEnterFlag("msgCenter");
				BPPlatformEntry.getInstance().startChat(
						mContext.getApplicationContext(), params);
				break;
			}
		}
	};

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent,
				final View view, final int position, long id) {
			// Returning true consumes the long press, so no click follows it. Nothing else
			// happens.
			return true;
		}
	};

	private void registerChatBroadCastReceiver() {
		mChatBroadCastReceiver = new ChatBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		// The same action string that sendBroadCast uses, so this view hears its own broadcasts.
		filter.addAction("greatgame.online.service");
		mContext.registerReceiver(mChatBroadCastReceiver, filter);
	}

	public class ChatBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Six message types and "msgcenterToMenu" cause a reload, "markReaded" deliberately
			// does not, and any other value is ignored.
			String sysMsgType = intent.getStringExtra("systype");
			if ("personalChat".equals(sysMsgType)
					|| "checkUserInfo".equals(sysMsgType)
					|| "attentionUser".equals(sysMsgType)
					|| "gameInfo".equals(sysMsgType)
					|| "systemInfo".equals(sysMsgType)
					|| "groupinvite".equals(sysMsgType)) {
				getMessage();
			} else if ("markReaded".equals(sysMsgType)) {
				// no reload needed
			} else if ("msgcenterToMenu".equals(sysMsgType)) {
				getMessage();
			}
		}
	}

	private void sendBroadCast(String systemMsgType) {
		Intent intent = new Intent();
		intent.setAction("greatgame.online.service");
		intent.putExtra("systype", systemMsgType);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Inserts one unread welcome row from the game's customer service when the user has no rows at
	 * all.
	 */
	private void setdefaultMsg() {
		Cursor cursor = null;
		try {
			String myUid = BPUserInfo.getInstance().getUid();
			String fid = BPUserInfo.getInstance().getGameId();
			ContentValues values = new ContentValues();
			// Seconds since the epoch, stored as a string.
			values.put("time", (System.currentTimeMillis() / 1000) + "");
			// Status "0" with count "1" makes the new row show an unread badge reading 1.
			values.put("status", "0");
			values.put("nickname", BPUserInfo.getInstance().getGameName()
					+ " 客服");
			values.put("type", "1");
			values.put("image", BPUserInfo.getInstance().getGameIconUrl());
			// The game id serves as the conversation's fid.
			values.put("fid", fid);
			values.put("uid", myUid);
			values.put("count", "1");

			cursor = db.query("messagecenter", null, "uid=?",
					new String[] { myUid }, null, null, null);
			// Any existing row for this uid suppresses the insert, whatever its fid. For example,
			// a user holding one row from another sender gets no welcome row.
			if (cursor == null || cursor.getCount() < 1) {
				String welcomMsg = "您好，我是"
						+ BPUserInfo.getInstance().getGameName()
						+ "客服，很高兴为您服务。您有任何问题都可以直接找我，也可以点击右上角的“更多“选择”智能回答“，获得更多的帮助";
				values.put("content", welcomMsg);
				db.insert("messagecenter", null, values);
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
