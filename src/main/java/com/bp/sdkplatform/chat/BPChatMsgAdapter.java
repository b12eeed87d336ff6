/*
 * Renders chat messages from a list of string maps, using one of two row layouts chosen by sender.
 * getView binds a time header, an avatar and the message body, plus the send status for the user's
 * own messages. Every view is found by resource name through MResource. The adapter keeps the
 * caller's list by reference, so changes to it show after notifyDataSetChanged. Images are loaded
 * only once the universal image loader has been initialised.
 */
package com.bp.sdkplatform.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.sdkplatform.util.DateUtil;
import com.bp.sdkplatform.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天消息列表的适配器。每条消息是一个 HashMap：
 * ismyMsg（Y 自己发的，否则是客服的）、msgtype（1 文字，2 图片，3 语音，4 位置）、
 * msgstatus（0 发送中，1 已发送，2 发送失败，3 已读）、content、picname、picLocalPath、
 * soundlength、position、image（头像）、time（秒）、showTime（Y/N）。
 * 
 * 自己的消息用布局 ty_chat_item_mine，客服的消息用 ty_chat_item_other。
 * 行 View 和可点击的 View 的 tag 都是这条消息的 HashMap。
 */
public class BPChatMsgAdapter extends BaseAdapter {

	/**
	 * Values returned by getItemViewType; they must stay between 0 and getViewTypeCount() - 1.
	 */
	private static final int TYPE_MINE = 0;
	private static final int TYPE_OTHER = 1;
	/** 没有 showTime 标记的消息，与上一条相隔这么多秒以上才显示时间 */
	private static final long SHOW_TIME_INTERVAL = 180;

	private Context context = null;
	/**
	 * The caller's own list object; it is not copied.
	 */
	private ArrayList<HashMap<String, String>> msgList = null;
	private LayoutInflater inflater = null;
	private DisplayImageOptions headOptions = null;
	private DisplayImageOptions picOptions = null;

	private View.OnLongClickListener onLongClickListener = null;
	private View.OnClickListener msgLayoutOnClickListener = null;
	private View.OnClickListener headImageOnClickListener = null;
	private View.OnClickListener reSendOnClickListener = null;

	public BPChatMsgAdapter(Context context,
			ArrayList<HashMap<String, String>> msgList) {
		this.context = context;
		this.msgList = msgList;
		this.inflater = LayoutInflater.from(context);
		// Separate options give avatars and pictures different default drawables.
		this.headOptions = BPImageOptions.initImageOptions(MResource
				.findDrawable(context, "bp_head_icon_default"));
		this.picOptions = BPImageOptions.initImageOptions(MResource
				.findDrawable(context, "bp_default_chat_pic"));
	}

	/** 长按消息（文字、图片） */
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		this.onLongClickListener = listener;
	}

	/** 点击消息（文字、图片） */
	public void setMsgLayoutOnClickListener(View.OnClickListener listener) {
		this.msgLayoutOnClickListener = listener;
	}

	/** 点击客服头像 */
	public void setHeadImageOnClickListener(View.OnClickListener listener) {
		this.headImageOnClickListener = listener;
	}

	/** 点击发送失败的标记 */
	public void setReSendOnClickListener(View.OnClickListener listener) {
		this.reSendOnClickListener = listener;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so a message's id changes when messages are inserted above it.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the layout chosen in getView, because the list recycles rows only within
		// the same view type.
		return isMine(msgList.get(position)) ? TYPE_MINE : TYPE_OTHER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> map = msgList.get(position);
		boolean mine = isMine(map);
		// Because view types separate the senders, a recycled row always has the layout for this
		// message's sender.
		if (convertView == null) {
			convertView = inflater.inflate(MResource.findLayout(context,
					mine ? "ty_chat_item_mine" : "ty_chat_item_other"), parent,
					false);
		}
		// The tag is reset on every bind so that a recycled row points at the current message.
		convertView.setTag(map);
		if (mine) {
			bindTime(convertView, position, map, "my_time_line_layout",
					"hy_chat_msg_time_textView");
			bindHead(convertView, map, "ty_chat_own_headImage", null);
			bindContent(convertView, map, true, "ll_ty_chat_own_msg_show",
					"ty_chat_own_msg_textView", "audioShow", "my_pic_layout",
					"ty_chat_my_image");
			bindStatus(convertView, map);
		} else {
			bindTime(convertView, position, map, "friend_time_line_layout",
					"friend_chat_msg_time_textView");
			// bindHead only sets a non-null listener, so a null headImageOnClickListener leaves
			// any listener set earlier in place.
			bindHead(convertView, map, "friend_head_iamge",
					headImageOnClickListener);
			bindContent(convertView, map, false, "friend_chat_msg_layout",
					"friend_chat_msg_textView", "chat_friend_audioShow",
					"friend_pic_layout", "friend_image_view");
		}
		return convertView;
	}

	private boolean isMine(HashMap<String, String> map) {
		// A missing value, or any value other than Y, counts as a message from the other side.
		return "Y".equalsIgnoreCase(map.get("ismyMsg"));
	}

	private View find(View row, String idName) {
		return row.findViewById(MResource.findViewId(context, idName));
	}

	private void bindTime(View row, int position, HashMap<String, String> map,
			String layoutId, String textId) {
		View timeLayout = find(row, layoutId);
		TextView timeTextView = (TextView) find(row, textId);
		String time = formatTime(map.get("time"));
		// A null time hides the header; otherwise shouldShowTime decides.
		boolean show = !"".equals(time) && shouldShowTime(position, map);
		if (timeLayout != null) {
			timeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (timeTextView != null) {
			timeTextView.setText(time);
			timeTextView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * An explicit showTime of Y or N wins. Otherwise the first row shows its time, and so does a
	 * row whose time or previous time is not a number. Any other row shows its time only when it
	 * is at least 180 s after the previous one: 1000 after 820 shows, 1000 after 821 does not.
	 */
	private boolean shouldShowTime(int position, HashMap<String, String> map) {
		String showTime = map.get("showTime");
		if ("Y".equalsIgnoreCase(showTime)) {
			return true;
		}
		if ("N".equalsIgnoreCase(showTime)) {
			return false;
		}
		if (position == 0) {
			return true;
		}
		long current = parseSeconds(map.get("time"));
		// Compares with the previous list entry, whichever side sent it.
		long previous = parseSeconds(msgList.get(position - 1).get("time"));
		if (current < 0 || previous < 0) {
			return true;
		}
		// A message older than the previous one gives a negative gap, so its time is hidden.
		return current - previous >= SHOW_TIME_INTERVAL;
	}

	private long parseSeconds(String time) {
		try {
			return Long.parseLong(time);
		} catch (Exception e) {
			// -1 marks a null or non-numeric time, because parseLong throws NumberFormatException
			// for both.
			return -1;
		}
	}

	/** 时间戳（秒）按 DateUtil 的习惯显示；其它格式原样显示 */
	private String formatTime(String time) {
		if (time == null) {
			return "";
		}
		try {
			return DateUtil.strToDateFormat(time);
		} catch (Exception e) {
			return time;
		}
	}

	private void bindHead(View row, HashMap<String, String> map,
			String headId, View.OnClickListener listener) {
		ImageView headImageView = (ImageView) find(row, headId);
		if (headImageView == null) {
			return;
		}
		displayImage(map.get("image"), headImageView, headOptions);
		headImageView.setTag(map);
		if (listener != null) {
			headImageView.setOnClickListener(listener);
		}
	}

	private void bindContent(View row, HashMap<String, String> map,
			boolean mine, String msgLayoutId, String textId, String audioId,
			String picLayoutId, String picId) {
		View msgLayout = find(row, msgLayoutId);
		TextView msgTextView = (TextView) find(row, textId);
		View audioView = find(row, audioId);
		View picLayout = find(row, picLayoutId);
		ImageView picImageView = (ImageView) find(row, picId);

		String msgType = map.get("msgtype");
		boolean isPic = "2".equals(msgType);
		// msgLayout and picLayout are not null-checked, unlike the other views, so both layouts
		// must contain them.
		msgLayout.setVisibility(isPic ? View.GONE : View.VISIBLE);
		picLayout.setVisibility(isPic ? View.VISIBLE : View.GONE);
		if (audioView != null) {
			audioView.setVisibility("3".equals(msgType) ? View.VISIBLE
					: View.GONE);
			// 点击由整条消息处理
			audioView.setClickable(false);
			audioView.setFocusable(false);
		}

		if (isPic) {
			displayImage(getPicUri(map, mine), picImageView, picOptions);
		} else {
			String text;
			if ("3".equals(msgType)) {
				String soundLength = map.get("soundlength");
				// A voice message shows its length followed by a double quote: soundlength 5 gives
				// 5", and a missing length gives 0".
				text = (soundLength == null ? "0" : soundLength) + "\"";
			} else if ("4".equals(msgType)) {
				text = map.get("position");
			} else {
				text = map.get("content");
			}
			msgTextView.setText(text == null ? "" : text);
		}

		// Only the visible part is given listeners, while the hidden part keeps any listeners from
		// earlier binds.
		View clickView = isPic ? picLayout : msgLayout;
		clickView.setTag(map);
		clickView.setOnClickListener(msgLayoutOnClickListener);
		clickView.setOnLongClickListener(onLongClickListener);
	}

	/** 自己的图片优先用本地文件，否则用服务器地址 */
	private String getPicUri(HashMap<String, String> map, boolean mine) {
		String localPath = map.get("picLocalPath");
		// The local file is used only for the user's own messages and only while it still exists;
		// a picname starting with '/' is also treated as a local path.
		if (mine && localPath != null && new File(localPath).exists()) {
			return "file://" + localPath;
		}
		String picName = map.get("picname");
		if (picName != null && picName.startsWith("/")) {
			return "file://" + picName;
		}
		// Otherwise picname is passed on unchanged, even when it is null.
		return picName;
	}

	/** 发送中显示进度，发送失败显示可点击重发的标记 */
	private void bindStatus(View row, HashMap<String, String> map) {
		String status = map.get("msgstatus");
		View sendingView = find(row, "ty_chat_msg_sending");
		View failedView = find(row, "msg_mark");
		if (sendingView != null) {
			sendingView.setVisibility("0".equals(status) ? View.VISIBLE
					: View.GONE);
		}
		if (failedView != null) {
			boolean failed = "2".equals(status);
			failedView.setVisibility(failed ? View.VISIBLE : View.GONE);
			failedView.setTag(map);
			// The listener is cleared when the message has not failed, so a recycled row cannot
			// trigger a resend.
			failedView.setOnClickListener(failed ? reSendOnClickListener
					: null);
		}
	}

	private void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Before ImageLoader is initialised nothing is displayed, so a recycled row keeps its
		// previous image.
		if (imageLoader.isInited()) {
			imageLoader.displayImage(uri, imageView, options);
		}
	}
}
