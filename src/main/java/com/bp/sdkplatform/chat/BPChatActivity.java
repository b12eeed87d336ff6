/*
 * Runs a one-to-one chat screen between the signed-in user and the current game's service account,
 * holding every shown message as a HashMap<String, String> row in chatMsgList that
 * BPChatMsgAdapter draws. An outgoing message is built by addNewMsgNotShow, appended and drawn by
 * addNewChatMsg, written to the personalchat table by saveChatMsgToDB, and then handed to
 * sendChatMsg, whose worker thread uploads any picture or sound, posts the message and writes the
 * final msgstatus back to the same row. Worker threads reach the views only through the handler's
 * numbered messages. ChatBroadCastReceiver pulls newly stored incoming rows, or marks sent rows as
 * read, when a "greatgame.online.service" broadcast arrives. Older history is loaded one page of
 * viewCount rows per pull-down, and a per-conversation messagecenter row keeps a summary that is
 * announced with a "msgcenterToMenu" broadcast.
 */
package com.bp.sdkplatform.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.db.BPDBUtil;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPLoginUtil;
import com.bp.sdkplatform.util.BPSentiveFilter;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.MResource;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnRefreshListener2 so that the pull-to-refresh list calls back into this activity;
 * only the pull-down direction loads anything.
 */
public class BPChatActivity extends Activity implements
		OnRefreshListener2<ListView> {
	/**
	 * Map key holding the send time in seconds; addNewMsgNotShow prefers it over "time" on the
	 * previous message when deciding whether to show a timestamp.
	 */
	public static final String COMPARE_TIME = "compareTime";
	/**
	 * Handler code posted after a message is accepted by the server, so that endResponse can check
	 * whether smart answering should stop.
	 */
	public  static final int END_AUTO_RESPONSE = 1110;

	/**
	 * Voice button of the message row currently being played; set by playVoice and read by
	 * playRecordedVoice and its completion listener.
	 */
	ImageButton audioBtn;
	private String myUid = null;
	/**
	 * Replaced in parseIntent by the game id from BPUserInfo before any query uses it.
	 */
	private String friendUid = "398";
	private String myNickName = null;
	private String friendNickName = null;
	private String myHeadImage = "cc";
	private String friendHeadImage = "";
	private TextView commonTitle = null;
	
	private ImageButton voiceImageBtn = null;
	private ImageButton moreImageBtn = null;
	private Button pressVoiceBtn = null;
	private EditText chatMsgEditText = null;
	private Button msgSendBtn = null;
	private TextView commonRightTextView = null;
	private TextView lineTextView = null;
	private TextView commonLeftTextView = null;

	private Context chatContext = null;
	private PullToRefreshListView mPullToRefreshListView = null;
	private RelativeLayout moreOperRelativeLayout = null;
	private GridView moreOperGridView = null;
	private BPChatMsgAdapter chatMsgAdapter = null;
	/**
	 * Messages in display order, oldest first, shared with chatMsgAdapter; msgstatus is "0" while
	 * pending, "1" once sent, "2" on failure and "3" once the other side has read it.
	 */
	private ArrayList<HashMap<String, String>> chatMsgList = null;
	/**
	 * Page buffer filled by getScrollData and prepended to chatMsgList by handler case 3; cleared
	 * at the start of every load.
	 */
	private ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
	private ListView chatMsgListView = null;
	private SQLiteDatabase db = null;
	/**
	 * Number of personalchat rows in this conversation, counted once by updateChatMsgCount and
	 * used to compute the paging offsets.
	 */
	private int totalNum = 0;
	/**
	 * Page size for history loading: the initial load and each pull-down fetch at most this many
	 * rows.
	 */
	private int viewCount = 5;
	/**
	 * True while the text box is shown, so the next tap on voiceImageBtn switches to the
	 * hold-to-talk button; switchInputTextView keeps it equal to !change.
	 */
	private boolean flag = true;
	private File myRecAudioFile = null;
	private MediaRecorder mediaRecorder = null;
	/**
	 * Guards recording: recordVoice returns at once while it is true, and the level-polling thread
	 * loops only while it stays true.
	 */
	private boolean isRecord = false;
	/**
	 * Microphone level bitmaps keyed 0 to 4, filled once by initLevel; soft references let the
	 * garbage collector drop them under memory pressure.
	 */
	private HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();
	/**
	 * Whole seconds the record button has been held, incremented by soundRunnable and reset after
	 * a recording is handled.
	 */
	private int soundlength = 0;
	private Dialog recordDialog = null;
	private View microAnimView = null;
	private LinearLayout audioBgLayout = null;
	private MediaPlayer player = new MediaPlayer();
	/**
	 * True means the next tap on a voice row starts playback; false means a clip is playing and
	 * the next tap pauses it.
	 */
	private boolean isPlay = true;
	
	private Thread soundBGThread = null;

	/**
	 * Path of the compressed copy of a picked gallery image, kept across the preview activity
	 * round trip so that result code 2 can send it.
	 */
	private String preViewPath = null;
	private ChatBroadCastReceiver chatBroadCastReceiver = null;
	private View handleFailedView = null;
	private Dialog reSendDialog = null;
	private TextView deleteFailedMsgTextView = null;
	private TextView reSendTextView = null;
	private TextView cancelReSendTextView = null;
	private BPCopyHelper copyHelper = null;
	private PopupWindow pastePopupWindow = null;
	private View pasteView = null;
	private TextView pasteTextView = null;

	private PopupWindow onlineServicePopWindow = null;
	private View onlineServiceView = null;
	private TextView faqTextview = null;
	private TextView callServicerTextView = null;
	private TextView smartFaqTextView = null;
	private TextView clearChatTextView = null;

	/**
	 * Filled in onCreate with the two grid icons; entries are paired by index with gridViewTitles,
	 * so both arrays must stay the same length and order.
	 */
	private int[] gridViewImageId = new int[] {};
	private String[] gridViewTitles = { "图片", "拍照"};
	/**
	 * Vertical screen density, read in onCreate and checked by handler case 3 before
	 * bottom-stacking the list in portrait.
	 */
	private float screenYDpi = 0;
	/**
	 * Null when the Intent carries no "enterFlag" extra; chooses the slide-from-bottom or
	 * push-from-side animations and the back button's look.
	 */
	private String enterFlag = null;
	/**
	 * Main-thread dispatcher: worker threads and the record touch code post numbered messages here
	 * because only this thread may change views; codes 8, 9, 12, 13, 14, 15 and 18 just show a
	 * toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				// The loaded page holds older messages, so it goes in front of everything already
				// shown.
				chatMsgList.addAll(0, historyList);
				int size = chatMsgList.size();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					// pullNum is still 1 only on the initial load, since onPullDownToRefresh
					// increments it before loading; with more than four rows on a dense portrait
					// screen the list stacks from the bottom so the newest rows are visible, while
					// later pages use normal mode so the prepend does not jump to the bottom.
					if (pullNum - 1 == 0 && size > 4) {
						if (screenYDpi >= 190) {
							chatMsgListView
									.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							chatMsgListView.setStackFromBottom(true);
						}
					} else {
						chatMsgListView
								.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						chatMsgListView.setStackFromBottom(false);
					}
				} else {
					// Landscape shows fewer rows, so bottom-stacking starts above two messages and
					// does not depend on screen density.
					if (pullNum - 1 == 0 && size > 2) {
						chatMsgListView
								.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						chatMsgListView.setStackFromBottom(true);
					} else {
						chatMsgListView
								.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						chatMsgListView.setStackFromBottom(false);
					}
				}
				chatMsgAdapter.notifyDataSetChanged();
				break;
			case 4:
				// Boxed level computed by the polling thread in getSoundBGThread.
				int level = (Integer) msg.obj;
				setVolume(level);
				break;
			case 5:
				// Always-scroll mode makes the list follow the newly appended or updated row to
				// the bottom.
				chatMsgListView
						.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				chatMsgAdapter.notifyDataSetChanged();
				break;
			case 8:
				showMsg("请检查网络是否连接");
				break;
			case 9:
				showMsg("SD卡不存在");
				break;
			case 10:
				mPullToRefreshListView.onRefreshComplete();
				break;
			case 11:
				// Normal transcript mode refreshes the rows without forcing a scroll.
				chatMsgListView
						.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
				chatMsgAdapter.notifyDataSetChanged();
				break;
			case 12:
				showMsg("数据已加载完");
				break;
			case 13:
				showMsg("GPS获取失败,请检查定位功能");
				break;
			case 14:
				showMsg("已通过上滑取消语音发送");
				break;
			case 15:
				showMsg("录音时间太短");
				break;
			case 16:
				// The dialog's reSendMap is passed in msg.obj; reSendChatMsg adds a fresh copy and
				// leaves the failed row in place.
				reSendDialog.dismiss();
				HashMap<String, String> reSendMsgMap = (HashMap<String, String>) msg.obj;
				reSendChatMsg(reSendMsgMap);
				reSendMap = null;
				break;
			case 17:
				reSendDialog.dismiss();
				HashMap<String, String> failedSendMsgMap = (HashMap<String, String>) msg.obj;
				// ArrayList.remove(Object) uses HashMap.equals, so the first row whose entries all
				// match is removed.
				chatMsgList.remove(failedSendMsgMap);
				chatMsgAdapter.notifyDataSetChanged();
				// delMsgFromDB matches rows by time and msgstatus only.
				delMsgFromDB(failedSendMsgMap);
				reSendMap = null;
				break;
			case 18:
				showMsg("对方已将你加入黑名单，不能向他发送信息");
				break;
			case 19:
				// Clears the screen, this conversation's personalchat rows and its messagecenter
				// row, in that order, after the user confirms in clearOnlineChatMsg.
				chatMsgList.clear();
				chatMsgAdapter.notifyDataSetChanged();
				clearOnlineServiceMsg();
				closeOnlineServicePopWindow();
				clearAllCenterMsg();
				break;
			
			case END_AUTO_RESPONSE:
				// Carries the map that sendToServer just marked as sent.
				HashMap<String, String> msgMap = (HashMap<String, String>) msg.obj;
				endResponse(msgMap);
				break;
			default:
				break;
			}
		};
	};
	private AnimationDrawable animationDrawable = null;

	private BPMusicController musicController = null;
	private boolean isBGPlaying = false;
	/**
	 * One click handler for many views, dispatched by comparing the clicked view with each field.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == voiceImageBtn) {
				// flag true switches to the hold-to-talk button and hides the keyboard; otherwise
				// it goes back to the text box and shows the keyboard.
				if (flag) {
					switchInputTextView(true);
					hideSoftKeyBoard();
				} else {
					switchInputTextView(false);
					InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 1);
				}
			} else if (v == moreImageBtn) {
				switchInputTextView(false);
				showMoreOperLayout();
			} else if (v == msgSendBtn) {

				switchInputTextView(false);
				hideBottonLayout();
				hideSoftKeyBoard();

				String msgContent = String.valueOf(chatMsgEditText.getText())
						.trim();
				// A blank or whitespace-only entry sends nothing and leaves the panels closed.
				if (msgContent.equals("")) {
					return;
				}
				// Filtering happens before the map is built, so the shown, stored and sent text
				// are the same filtered string.
				msgContent =BPSentiveFilter.getInstance().filterSentiveWords(msgContent);
				// The map is appended first, which assigns its time and showTime; it is then
				// stored with msgstatus 0 before sending, because updateSendedMsgStatus finds the
				// row by content and msgstatus "0".
				HashMap<String, String> map = addChatTextMsg(msgContent);
				chatMsgEditText.setText("");
				saveChatMsgToDB(map);
				sendChatMsg(map);

			} else if (v == commonLeftTextView) {
				// Leaves the chat and calls BPDoExit; the exit animation mirrors the entry
				// animation chosen by enterFlag.
				finish();
				BPPlatformEntry.getInstance().BPDoExit();
				if (enterFlag == null)
					overridePendingTransition(
							0,
							MResource.findAnim(chatContext,
									"bp_slide_out_to_bottom"));
				else
					overridePendingTransition(0, MResource.findAnim(
							chatContext, "bp_push_right_out"));

			} else if (v == commonRightTextView) {
				showOnlineServicePopWindow();
			} else if (v == deleteFailedMsgTextView) {
				// Handler case 17 deletes the row held in reSendMap from the list and the
				// database.
				handler.obtainMessage(17, reSendMap).sendToTarget();
			} else if (v == reSendTextView) {
				// Handler case 16 resends a copy of the row held in reSendMap.
				handler.obtainMessage(16, reSendMap).sendToTarget();
			} else if (v == cancelReSendTextView) {
				reSendDialog.dismiss();
			} else if (v == pasteTextView) {
				// Reads the text stored by showCopyDialog for this user and inserts it at the
				// cursor.
				String pasteContent = copyHelper.getCopyMsg(myUid);
				paste(chatMsgEditText, pasteContent);
				closePastePopWindow();

			} else if (v == faqTextview) {
				interFAQPage();
				closeOnlineServicePopWindow();

			} else if (v == callServicerTextView) {
				// A new dialog is built on every click.
				callServicerDialog = new BPCallServicerDialog(chatContext);
				callServicerDialog.show();
				closeOnlineServicePopWindow();

			} else if (v == smartFaqTextView) {
				smartFaqService();
				closeOnlineServicePopWindow();
			} else if (v == clearChatTextView) {
				clearOnlineChatMsg();
			}

		}

	};

	private BPCallServicerDialog callServicerDialog = null;

	/**
	 * Touch Y when the record button is pressed; stopRecordVoice subtracts endYPoint to detect an
	 * upward swipe that cancels sending.
	 */
	int startYPoint = 0;

	/**
	 * Touch Y from the latest move event while the record button is held.
	 */
	int endYPoint = 0;

	/**
	 * Pressing starts the recorder, the one-second counter and the level dialog; releasing stops
	 * them and lets stopRecordVoice decide whether to send. Returning false lets the button keep
	 * its own press handling.
	 */
	private OnTouchListener recordBtnOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (BPChatHelper.sdCrardExist()) {
					recordVoice();
					// The first tick comes after 1000 ms, so a press released sooner leaves
					// soundlength at 0 and gives the too-short toast.
					handler.postDelayed(soundRunnable, 1000);
					recordDialog.show();
					// The level dialog is sized to 210 dp square, converted to pixels for this
					// screen.
					int w = BPChatHelper.dip2px(chatContext, 210);
					int h = BPChatHelper.dip2px(chatContext, 210);
					recordDialog.getWindow().setLayout(w, h);
				} else {
					handler.sendEmptyMessage(9);
				}
				// Recorded even when no SD card is found, so the swipe comparison always has a
				// start point.
				startYPoint = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				stopRecordVoice();
				recordDialog.dismiss();
				handler.removeCallbacks(soundRunnable);
				break;
			case MotionEvent.ACTION_MOVE:
				endYPoint = (int) event.getY();
				break;
			}
			return false;
		}
	};

	/**
	 * Long-press on a message row offers copy: location rows copy their "position" text, text rows
	 * copy "content", other types do nothing. Returning true stops a click from also firing.
	 */
	private OnLongClickListener onLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			HashMap<String, String> map = (HashMap<String, String>) v.getTag();
			String msgType = map.get("msgtype");
			if ("4".equals(msgType)) {
				String position = map.get("position");
				showCopyDialog(position);
			} else if ("1".equals(msgType)) {
				String chatMsg = map.get("content");
				showCopyDialog(chatMsg);
			}

			return true;
		}
	};

	/**
	 * Row click handler; the row's tag carries its message map, and rows without a tag are
	 * ignored.
	 */
	private OnClickListener msgLayoutOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null) {
				HashMap<String, String> map = (HashMap<String, String>) obj;
				handleClick(v, map);
			}
		}
	};

	private OnClickListener headImageOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			enterPersonalInfo(friendUid);
		}
	};

	/**
	 * Message chosen in the resend dialog, set by reSendOnClickListener or handleClick and cleared
	 * by handler cases 16 and 17.
	 */
	private HashMap<String, String> reSendMap = null;

	/**
	 * The resend icon's tag holds its message map, which is saved for the dialog's buttons before
	 * the dialog opens.
	 */
	private OnClickListener reSendOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			HashMap<String, String> sendMap = (HashMap<String, String>) v
					.getTag();
			reSendMap = sendMap;
			initReSendDialog();
		}
	};
	/**
	 * Touching the message list closes the keyboard and the grid panel and returns to text input;
	 * returning false keeps list scrolling working.
	 */
	private OnTouchListener hideBottonTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideAllBottonViews();
			return false;
		}
	};
	// counts the recording length in seconds while the record button is held
	private Runnable soundRunnable = new Runnable() {
		@Override
		public void run() {
			++soundlength;
			// Keeps rescheduling itself every second until ACTION_UP removes it with
			// removeCallbacks.
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Long-pressing the text box shows the paste popup 15 px below it; returning true suppresses
	 * the default long-press selection.
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (v == chatMsgEditText) {
				getPastePopupWindow();
				pastePopupWindow.showAsDropDown(chatMsgEditText, 0, 15);
			}
			return true;
		}
	};

	/**
	 * Touching the text box closes the grid panel; returning false still lets the box take focus.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == chatMsgEditText) {
				hideBottonLayout();
			}
			return false;
		}
	};
	/**
	 * Daemon timer built in onCreate and cancelled in onDestroy.
	 */
	private Timer mTimer;
	private MyTimerTask mTimerTask;
	/**
	 * Message code posted by MyTimerTask on each timer tick.
	 */
	public static final int KEEP_PUSH_ALIVE = 10002;

	/**
	 * Order matters here: parseIntent must run first because it may finish the activity and
	 * because enterFlag picks the entry animation; copyHelper needs myUid from it; initViews must
	 * come before initListeners and initObj, which use the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BPPlatformEntry.getInstance().initScreenOrientation(this);
		chatContext = this;
		// The keyboard stays hidden when the screen opens, so the message list is fully visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		parseIntent();
		// parseIntent calls finish when no user id is known, and building the layout is then
		// skipped.
		if (isFinishing())
			return;
		if (enterFlag == null)
			overridePendingTransition(
					MResource.findAnim(chatContext, "bp_slide_in_from_bottom"),
					MResource.findAnim(chatContext, "bp_no_change_animation"));
		else
			overridePendingTransition(
					MResource.findAnim(chatContext, "bp_push_left_in"),
					MResource.findAnim(chatContext, "bp_no_change_animation"));
		setContentView(MResource.findLayout(chatContext, "bp_personal_chat"));
		gridViewImageId = new int[] {
				MResource.findDrawable(chatContext, "bp_add_icon_pic"),
				MResource.findDrawable(chatContext, "bp_add_icon_photo") };
		// Daemon thread, so a pending tick does not keep the process alive.
		mTimer = new Timer(true);
		startPushTimer();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenYDpi = dm.ydpi;
		copyHelper = new BPCopyHelper(myUid);

		initViews();
		initListeners();
		initObj();

		// makeReaded tells the server on a worker thread, while updateReceivedMsgStatus marks the
		// stored incoming rows as read locally.
		makeReaded();
		updateReceivedMsgStatus();
	}

	/**
	 * Looks up every view by name through MResource and inflates the detached views used by the
	 * record dialog, the resend dialog, the paste popup and the service popup.
	 */
	private void initViews() {
		commonLeftTextView = (TextView) findViewById(MResource.findViewId(
				chatContext, "common_left_textview"));
		// Without enterFlag the left control is a text label; with it, it becomes a back icon
		// whose width wraps the icon.
		if (enterFlag == null)
			commonLeftTextView.setText("回游戏");
		else {
			commonLeftTextView.setText("");
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			commonLeftTextView.setLayoutParams(params);
			commonLeftTextView.setBackgroundResource(MResource.findDrawable(
					chatContext, "back_sel"));
		}
		lineTextView = (TextView) findViewById(MResource.findViewId(
				chatContext, "line_chat"));

		commonRightTextView = (TextView) findViewById(MResource.findViewId(
				chatContext, "common_right_textview"));
		commonRightTextView.setText("更多");
		commonTitle = (TextView) findViewById(MResource.findViewId(chatContext,
				"common_title"));

		voiceImageBtn = (ImageButton) findViewById(MResource.findViewId(
				chatContext, "voice_imageBtn"));
		moreImageBtn = (ImageButton) findViewById(MResource.findViewId(
				chatContext, "more_imageBtn"));

		pressVoiceBtn = (Button) findViewById(MResource.findViewId(chatContext,
				"press_voice_Btn"));
		chatMsgEditText = (EditText) findViewById(MResource.findViewId(
				chatContext, "chat_msg_editText"));
		msgSendBtn = (Button) findViewById(MResource.findViewId(chatContext,
				"msg_send_btn"));

		moreOperRelativeLayout = (RelativeLayout) findViewById(MResource
				.findViewId(chatContext, "more_operate_layout"));
		moreOperGridView = (GridView) findViewById(MResource.findViewId(
				chatContext, "more_operate_grid_view"));

		mPullToRefreshListView = (PullToRefreshListView) findViewById(MResource
				.findViewId(chatContext, "chat_msg_listView"));
		// The label shows the time the screen was created, formatted with abbreviated date and
		// time.
		mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新时间:"
						+ DateUtils.formatDateTime(getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL));
		// The inner ListView is what receives the adapter and the transcript-mode changes.
		chatMsgListView = mPullToRefreshListView.getRefreshableView();

		microAnimView = getLayoutInflater().inflate(
				MResource.findLayout(chatContext, "bp_audio_anim"), null);
		audioBgLayout = (LinearLayout) microAnimView
				.findViewById(MResource.findViewId(chatContext, "animb"));

		handleFailedView = getLayoutInflater().inflate(
				MResource.findLayout(chatContext, "bp_handle_failed_view"),
				null);
		deleteFailedMsgTextView = (TextView) handleFailedView
				.findViewById(MResource.findViewId(chatContext, "delete_msg"));
		reSendTextView = (TextView) handleFailedView
				.findViewById(MResource.findViewId(chatContext, "resend_msg"));
		cancelReSendTextView = (TextView) handleFailedView
				.findViewById(MResource.findViewId(chatContext,
						"cancel_resend_msg"));
		// Built once and reused; initReSendDialog only positions and shows it.
		reSendDialog = new Dialog(this, MResource.findStyle(chatContext, "lable_del_dialog"));
		reSendDialog.setContentView(handleFailedView);

		pasteView = getLayoutInflater().inflate(
				MResource.findLayout(chatContext, "bp_paste_view"), null);
		pasteTextView = (TextView) pasteView.findViewById(MResource
				.findViewId(chatContext, "paste_textview"));

		onlineServiceView = LayoutInflater.from(chatContext).inflate(
				MResource.findLayout(chatContext,
						"bp_online_service_pop_window_view"), null);
		
		faqTextview = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "faq_textview"));
		// Hidden, so the popup offers only the call, smart-answer and clear entries.
		faqTextview.setVisibility(View.GONE);
		callServicerTextView = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "call_servicer_textview"));
		smartFaqTextView = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "smart_faq_textview"));
		clearChatTextView = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "clear_chat_memory_textview"));

	}

	/**
	 * Most views share the listener field and are told apart inside it; the hold-to-talk button
	 * uses a touch listener because it needs both press and release.
	 */
	private void initListeners() {
		commonRightTextView.setOnClickListener(listener);
		commonLeftTextView.setOnClickListener(listener);
		voiceImageBtn.setOnClickListener(listener);
		moreImageBtn.setOnClickListener(listener);
		
		chatMsgEditText.setOnTouchListener(touchListener);
		chatMsgEditText.setOnLongClickListener(longClickListener);
		msgSendBtn.setOnClickListener(listener);
		deleteFailedMsgTextView.setOnClickListener(listener);
		reSendTextView.setOnClickListener(listener);
		cancelReSendTextView.setOnClickListener(listener);
		chatMsgListView.setOnTouchListener(hideBottonTouchListener);
		pressVoiceBtn.setOnTouchListener(recordBtnOnTouchListener);
		mPullToRefreshListView.setOnRefreshListener(this);
		pasteTextView.setOnClickListener(listener);
		faqTextview.setOnClickListener(listener);
		callServicerTextView.setOnClickListener(listener);
		smartFaqTextView.setOnClickListener(listener);
		
		clearChatTextView.setOnClickListener(listener);

	}

	/**
	 * The user and the service account come from the BPUserInfo singleton; only enterFlag is read
	 * from the Intent. Without a user id the activity shows a toast and finishes, leaving the
	 * other fields unset.
	 */
	private void parseIntent() {
		final Intent intent = this.getIntent();
		myUid = BPUserInfo.getInstance().getUid();
		if (!(BPChatHelper.isNotNull(myUid))) {
			showMsg("请先上传角色信息");
			finish();
			return;
		} else {
			myNickName = BPUserInfo.getInstance().getNickName();
			myHeadImage = BPUserInfo.getInstance().getUserPicUrl();
			friendUid = BPUserInfo.getInstance().getGameId();
			// The chat partner is the game's service account: its id is the game id and its name
			// is the game name plus a suffix.
			friendNickName = BPUserInfo.getInstance().getGameName() + " 客服";
			friendHeadImage = BPUserInfo.getInstance().getGameIconUrl();
			enterFlag = intent.getStringExtra("enterFlag");
		}
	}

	/**
	 * Opens the database, resets smart answering, and, when the partner id is present, builds the
	 * list and adapter, marks the conversation read, loads the newest page and adds the welcome
	 * message.
	 */
	private void initObj() {
		db = BPDBUtil.getInstance().getSqLiteDatabase();
		autoResponse = "0";
		commonTitle.setText(friendNickName);
		if (!BPChatHelper.isNotNull(friendUid)) {
			showMsg("参数不正确,不能进入聊天介面");
			finish();
		} else {
			setMessageIsRead(friendUid, myUid);
			chatMsgList = new ArrayList<HashMap<String, String>>();
			chatMsgAdapter = new BPChatMsgAdapter(chatContext, chatMsgList);
			chatMsgListView.setAdapter(chatMsgAdapter);
			chatMsgAdapter.setOnLongClickListener(onLongClickListener);
			chatMsgAdapter.setMsgLayoutOnClickListener(msgLayoutOnClickListener);
			chatMsgAdapter.setHeadImageOnClickListener(headImageOnClickListener);
			chatMsgAdapter.setReSendOnClickListener(reSendOnClickListener);

			recordDialog = new Dialog(chatContext, MResource.findStyle(
					chatContext, "dialog"));
			recordDialog.setContentView(microAnimView);
			recordDialog.setCanceledOnTouchOutside(true);

			updateChatMsgCount();
			// Loads the newest page: with totalNum 12 and viewCount 5 the offset is 7, so rows 7
			// to 11 are fetched.
			getScrollData(totalNum - viewCount, viewCount);
			
			// Added after the history load so it appears as the last row; it is never written to
			// the database.
			addWelcomMsg();
		}
	}

	/**
	 * The greeting names the current game and is shown only in memory.
	 */
	private void addWelcomMsg() {
		String welcomMsg = "您好，我是"+BPUserInfo.getInstance().getGameName()+"客服，很高兴为您服务。您有任何问题都可以直接找我，也可以点击右上角的“更多“选择”智能回答“，获得更多的帮助";
		generateOnlineMsg(welcomMsg);
	}

	/**
	 * addChatTextMsg builds the row as the user's own and queues a redraw; the two keys are then
	 * overwritten so it is drawn as a service message. The redraw runs only after this main-thread
	 * call returns, so the first draw already shows the changes.
	 */
	private void generateOnlineMsg(String onlineMsg) {
		HashMap<String, String> map = addChatTextMsg(onlineMsg);
		map.put("ismyMsg", "N");
		map.put("image", BPUserInfo.getInstance().getGameIconUrl());
	}

	/**
	 * Sets this conversation's messagecenter row (type "1") to read with a zero unread count, then
	 * broadcasts "msgcenterToMenu"; ChatBroadCastReceiver ignores that type.
	 */
	private void setMessageIsRead(final String fid, final String uid) {
		ContentValues cv = new ContentValues();
		cv.put("status", "1");
		cv.put("count", "0");
		db.update("messagecenter", cv, "uid=? and fid=? and type=?",
				new String[] { uid, fid, "1" });
		sendBroadCast("msgcenterToMenu");
	}

	/**
	 * Every broadcast from this screen uses the same action, told apart by the "systype" extra.
	 */
	private void sendBroadCast(String systemMsgType) {
		Intent intent = new Intent();
		intent.setAction("greatgame.online.service");
		intent.putExtra("systype", systemMsgType);
		sendBroadcast(intent);
	}

	/**
	 * Called from onAttachedToWindow and undone in onDetachedFromWindow, so the receiver lives
	 * exactly as long as the window.
	 */
	private void registerChatBroadCastReceiver() {
		chatBroadCastReceiver = new ChatBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("greatgame.online.service");
		chatContext.registerReceiver(chatBroadCastReceiver, filter);
	}

	// the other side has read the messages: sent ("1") becomes read ("3")
	private void updateChatMsgList() {
		// Updates only the in-memory rows; the stored rows keep their status.
		for (int i = 0; i < chatMsgList.size(); i++) {
			HashMap<String, String> map = chatMsgList.get(i);
			if (map.get("msgstatus").equals("1")) {
				map.put("msgstatus", "3");
			}
		}
		handler.sendEmptyMessage(5);
	}

	/**
	 * Appends stored messages from the partner to this user that still have msgstatus "0", then
	 * marks every row from the partner as 1 so the next broadcast does not append them again,
	 * resets the unread count and redraws.
	 */
	private void receiveMsg() {
		Cursor cursor = db.query("personalchat", null,
				"msgstatus=? and fid=? and tid=?", new String[] { "0",
						friendUid, myUid }, null, null, null);
		while (cursor.moveToNext()) {
			HashMap<String, String> map = getMsgFromCursor(cursor);
			chatMsgList.add(map);
		}
		cursor.close();
		updateReceivedMsgStatus();
		setMessageIsRead(friendUid, myUid);
		handler.sendEmptyMessage(5);
	}

	/**
	 * Handles four returns: request 1 is a gallery pick that is compressed and previewed; result
	 * code 2 is a confirmed preview that is sent; request 6 is a camera thumbnail that is saved
	 * and sent; result code 7 carries a location to send.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (BPChatHelper.sdCrardExist()) {
				if (data != null) {
					Uri uri = data.getData();
					// The picked image is re-encoded to a local file before previewing, and
					// preViewPath keeps that path until the preview returns.
					preViewPath = getPreViewImagePath(uri);
					imagePreView(preViewPath);
				}
			} else {
				showMsg("图片不存在或读取错误，请稍后再试");
			}
		}

		// Checked by result code alone, so any returning activity that reports 2 sends the image
		// at preViewPath.
		if (resultCode == 2) {
			HashMap<String, String> map = addChatImageMsg(null, preViewPath);
			saveChatMsgToDB(map);
			sendChatMsg(map);
		}

		if (requestCode == 6 && data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The camera returns only a small bitmap in the "data" extra because takePicture
				// gives it no output file.
				Bitmap photoBitmap = (Bitmap) extras.get("data");
				String picLocalPath = getPhotoLocalPath(photoBitmap);
				if (picLocalPath == null) {
					showMsg("拍照不成功,请重新拍摄");
					return;
				}
				HashMap<String, String> map = addChatImageMsg(null,
						picLocalPath);
				saveChatMsgToDB(map);
				sendChatMsg(map);
			}

		}

		if (resultCode == 7) {
			String gps = data.getStringExtra("gps");
			String currentPosition = data.getStringExtra("position");
			// A missing gps or position string gives the location-failed toast instead of sending.
			if (gps == null || currentPosition == null) {
				handler.sendEmptyMessage(13);
				return;
			}
			HashMap<String, String> map = addChatLocMsg(gps, currentPosition);
			saveChatMsgToDB(map);
			sendChatMsg(map);
		}
	}

	/**
	 * Builds the message map, appends it to the shown list and queues a scroll-to-bottom redraw;
	 * the returned map is the same object the list holds.
	 */
	private HashMap<String, String> addNewChatMsg(String msgType,
			String msgContent, String picName, String picLocalPath,
			String audioName, String audioLoacalPath, int soundLength,
			String gps, String position) {
		HashMap<String, String> map = addNewMsgNotShow(msgType, msgContent,
				picName, picLocalPath, audioName, audioLoacalPath, soundLength,
				gps, position);
		chatMsgList.add(map);
		handler.sendEmptyMessage(5);
		return map;
	}

	/**
	 * Builds the map without showing it; the send time in whole seconds goes into both "time" and
	 * COMPARE_TIME, and the current autoResponse flag is copied in.
	 */
	private HashMap<String, String> addNewMsgNotShow(String msgType,
			String msgContent, String picName, String picLocalPath,
			String audioName, String audioLoacalPath, int soundLength,
			String gps, String position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mac", BPUserInfo.getInstance().getMacAddress());
		map.put("msgtype", msgType);
		map.put("ismyMsg", "Y");
		map.put("time", null);
		map.put("msgstatus", "0");
		map.put("image", myHeadImage);
		map.put("autoResponse", autoResponse);

		long currentTime = System.currentTimeMillis() / 1000;
		String msgCurrentTime = String.valueOf(currentTime);
		map.put("time", msgCurrentTime);
		map.put(COMPARE_TIME, msgCurrentTime);
		// Type "1" is text, "2" picture, "3" sound and "4" location; only the keys for the given
		// type are set.
		if (msgType.equals("1")) {
			map.put("content", msgContent);
		} else if (msgType.equals("2")) {
			map.put("picname", picName);
			map.put("picLocalPath", picLocalPath);
		} else if (msgType.equals("3")) {
			map.put("soundfile", audioName);
			map.put("audioLocalPath", audioLoacalPath);
			map.put("soundlength", soundLength + "");
		} else if (msgType.equals("4")) {
			map.put("gps", gps);
			map.put("position", position);
		}

		// show the time stamp only if at least three minutes passed since the last message
		if (chatMsgList.isEmpty()) {
			map.put("showTime", "Y");
		} else {
			int size = chatMsgList.size();
			String lastMsgTime = null;
			// Rows built by this method carry COMPARE_TIME, while rows loaded by getMsgFromCursor
			// do not and fall back to "time".
			boolean compares = chatMsgList.get(size - 1).containsKey(
					COMPARE_TIME);
			if (compares) {
				lastMsgTime = chatMsgList.get(size - 1).get(COMPARE_TIME);
			} else {
				lastMsgTime = chatMsgList.get(size - 1).get("time");
			}
			long lastTime = Long.parseLong(lastMsgTime.trim());
			// Example: previous message at 1000 s, now 1179 s gives 179, so no timestamp; at 1180
			// s the gap is 180 and "showTime" is "Y".
			if ((currentTime - lastTime) >= 180) {
				map.put("showTime", "Y");
			} else {
				map.put("showTime", "N");
			}
		}
		return map;
	}

	private HashMap<String, String> addChatTextMsg(String msgContent) {
		HashMap<String, String> map = addNewChatMsg(
				"1", msgContent, null, null, null,
				null, 0, null, null);
		return map;
	}

	/**
	 * Used for the smart-answer trigger, which is sent but neither shown nor stored.
	 */
	private HashMap<String, String> addChatTextMsgNotShow(String msgContent) {
		HashMap<String, String> map = addNewMsgNotShow(
				"1", msgContent, null, null, null,
				null, 0, null, null);
		return map;
	}

	private HashMap<String, String> addChatImageMsg(String picName,
			String picLocalPath) {
		HashMap<String, String> map = addNewChatMsg(
				"2", null, picName, picLocalPath,
				null, null, 0, null, null);
		return map;
	}

	private HashMap<String, String> addChatAudioMsg(String audioName,
			String audioLoacalPath, int soundLength) {
		HashMap<String, String> map = addNewChatMsg(
				"3", null, null, null, audioName,
				audioLoacalPath, soundLength, null, null);
		return map;
	}

	private HashMap<String, String> addChatLocMsg(String gps, String position) {
		HashMap<String, String> map = addNewChatMsg(
				"4", null, null, null, null,
				null, 0, gps, position);
		return map;
	}

	/**
	 * AND binds tighter than OR, so this counts rows in both directions between the two users; an
	 * empty result leaves totalNum at 0.
	 */
	private void updateChatMsgCount() {
		Cursor cursor = db
				.rawQuery(
						"select * from personalchat where fid = ? and tid=? or fid = ? and tid=?",
						new String[] { myUid, friendUid, friendUid, myUid });
		if (cursor.moveToNext()) {
			totalNum = cursor.getCount();
		} else {
			totalNum = 0;
		}
		cursor.close();
	}

	/**
	 * Fetches count rows starting at offset start (SQLite "limit offset,count") in both
	 * directions, replaces historyList with them and asks the handler to prepend them.
	 */
	private void getScrollData(int start, int count) {
		if (!historyList.isEmpty()) {
			historyList.clear();
		}
		Cursor cursor = db
				.rawQuery(
						"select * from personalchat where fid = ? and tid=? or fid = ? and tid=? limit ?,?",
						new String[] { myUid, friendUid, friendUid, myUid,
								String.valueOf(start), String.valueOf(count) });
		while (cursor.moveToNext()) {
			HashMap<String, String> map = getMsgFromCursor(cursor);
			historyList.add(map);
		}
		cursor.close();
		handler.sendEmptyMessage(3);
	}

	/**
	 * Copies the shared columns and the columns for the row's message type; the result carries no
	 * COMPARE_TIME key.
	 */
	private HashMap<String, String> getMsgFromCursor(Cursor cursor) {
		HashMap<String, String> map = new HashMap<String, String>();
		String isMyMsg = cursor.getString(cursor.getColumnIndex("ismyMsg"));
		String headsImages = cursor.getString(cursor.getColumnIndex("image"));
		String msgTime = cursor.getString(cursor.getColumnIndex("time"));
		String msgStatus = cursor.getString(cursor.getColumnIndex("msgstatus"));
		String showTime = cursor.getString(cursor.getColumnIndex("showTime"));

		map.put("ismyMsg", isMyMsg);
		map.put("image", headsImages);
		map.put("time", msgTime);
		map.put("msgstatus", msgStatus);
		map.put("showTime", showTime);

		String msgType = cursor.getString(cursor.getColumnIndex("msgtype"));
		map.put("msgtype", msgType);
		if (msgType.equals("1")) {
			String msgContent = cursor.getString(cursor
					.getColumnIndex("content"));
			map.put("content", msgContent);
		} else if (msgType.equals("2")) {
			String picName = cursor.getString(cursor.getColumnIndex("picname"));
			String picLocalPath = cursor.getString(cursor
					.getColumnIndex("picLocalPath"));
			map.put("picname", picName);
			map.put("picLocalPath", picLocalPath);
		} else if (msgType.equals("3")) {
			String audioName = cursor.getString(cursor
					.getColumnIndex("soundfile"));
			String soundLength = cursor.getString(cursor
					.getColumnIndex("soundlength"));
			String audioLocalPath = cursor.getString(cursor
					.getColumnIndex("audioLocalPath"));
			map.put("soundfile", audioName);
			map.put("soundlength", soundLength);
			map.put("audioLocalPath", audioLocalPath);
		} else if (msgType.equals("4")) {
			String gpsData = cursor.getString(cursor.getColumnIndex("gps"));
			String position = cursor
					.getString(cursor.getColumnIndex("position"));
			map.put("gps", gpsData);
			map.put("position", position);
		}
		return map;
	}

	/**
	 * Stores the map as this user's outgoing message with msgstatus 0 whatever the map holds, so a
	 * resent copy gets a new pending row; then refreshes the conversation summary.
	 */
	private void saveChatMsgToDB(HashMap<String, String> map) {
		ContentValues values = new ContentValues();
		values.put("fid", myUid);
		values.put("tid", friendUid);
		values.put("image", myHeadImage);
		values.put("ismyMsg", "Y");
		values.put("msgstatus", 0);
		values.put("time", map.get("time"));
		values.put("showTime", map.get("showTime"));
		String msgType = map.get("msgtype");
		values.put("msgtype", msgType);
		if (msgType.equals("1")) {
			String msgContent = map.get("content");
			values.put("content", msgContent);

		} else if (msgType.equals("2")) {
			String picName = map.get("picname");
			String picLocalPath = map.get("picLocalPath");
			values.put("picname", picName);
			values.put("picLocalPath", picLocalPath);
		} else if (msgType.equals("3")) {
			String audioName = map.get("soundfile");
			String audioLocalPath = map.get("audioLocalPath");
			String soundLength = map.get("soundlength");
			values.put("soundfile", audioName);
			values.put("audioLocalPath", audioLocalPath);
			values.put("soundlength", soundLength);
		} else if (msgType.equals("4")) {
			String gps = map.get("gps");
			String position = map.get("position");
			values.put("gps", gps);
			values.put("position", position);
		}
		db.insert("personalchat", null, values);
		saveMsgCenterData(map);
	}

	/**
	 * Writes the conversation summary: text messages show their content and other types a fixed
	 * label. The row keyed by uid, fid and type "1" is updated if it exists and inserted
	 * otherwise, and a "msgcenterToMenu" broadcast follows.
	 */
	private void saveMsgCenterData(HashMap<String, String> map) {
		ContentValues values = new ContentValues();
		// A message type outside 1 to 4 leaves the summary content unset.
		switch (Integer.parseInt(map.get("msgtype"))) {
		case 1:
			values.put("content", map.get("content"));
			break;
		case 2:
			values.put("content", "图片");
			break;
		case 3:
			values.put("content", "声音");
			break;
		case 4:
			values.put("content", "地图");
			break;
		}

		values.put("time", map.get("time"));
		values.put("status", "1");
		values.put("nickname", friendNickName);
		values.put("type", "1");
		values.put("image", friendHeadImage);
		values.put("fid", friendUid);
		values.put("uid", myUid);
		values.put("count", "0");

		Cursor cur = null;
		try {
			cur = db.query("messagecenter", new String[] { "count", "type",
					"fid", "image", "status", "nickname", "content", "time",
					"uid" }, "uid=? and fid=? and type=?", new String[] { myUid,
					friendUid, "1" },
					null, null, null);
			if (cur != null && cur.getCount() > 0) {
				db.update("messagecenter", values, "uid=? and fid=? and type=?",
						new String[] {
								myUid,
								friendUid,
								"1" });

			} else {
				db.insert("messagecenter", null, values);

			}
			if (cur != null) {
				cur.close();
			}
		} catch (Exception e) {
		}
		if (cur != null) {
			cur.close();
		}
		sendBroadCast("msgcenterToMenu");
	}

	private void delMsgFromDB(HashMap<String, String> map) {
		// Rows are matched by send time and status only, across every conversation in the table.
		String whereClause = "time=? and msgstatus=?";
		String[] whereArgs = new String[] { map.get("time"),
				map.get("msgstatus") };
		db.delete("personalchat", whereClause, whereArgs);

	}

	/**
	 * With a network, a worker thread adds the sender fields, uploads a picture or sound first,
	 * posts the message and then stores the outcome; without one the map is marked failed at once,
	 * a toast is shown and the row is updated on the calling thread.
	 */
	private void sendChatMsg(final HashMap<String, String> chatMsgMap) {
		boolean isNetOk = BPChatHelper.checkNetWorkStatus(chatContext);
		if (isNetOk) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						chatMsgMap.put("nickname", myNickName);
						chatMsgMap.put("tid", friendUid);
						chatMsgMap.put("fid", myUid);
						String msgType = chatMsgMap.get("msgtype");
						if (msgType.equals("2")) {
							String picLocalPath = chatMsgMap
									.get("picLocalPath");
							String picName = getPicNameFromSever(new File(
									picLocalPath));
							chatMsgMap.put("picname", picName);
							// A null upload name counts as a failed send, and the message is not
							// posted.
							if (picName == null) {
								chatMsgMap.put("msgstatus", "2");
							} else {
								sendToServer(chatMsgMap);
							}
						} else if (msgType.equals("3")) {
							String audioName = getAudioNameFromServer(new File(
									chatMsgMap.get("audioLocalPath")));
							chatMsgMap.put("soundfile", audioName);
							if (audioName == null) {
								chatMsgMap.put("msgstatus", "2");
							} else {
								sendToServer(chatMsgMap);
							}
						} else {
							sendToServer(chatMsgMap);
						}
						// The redraw goes through the handler because this code runs off the main
						// thread.
						handler.sendEmptyMessage(5);
						// Runs after the status is final; it finds the row by msgstatus "0", so
						// each pending row is updated once.
						updateSendedMsgStatus(chatMsgMap);
					} catch (Exception e) {
						handler.sendEmptyMessage(8);
						e.printStackTrace();
					}

				}
			}).start();
		} else {
			chatMsgMap.put("msgstatus", "2");
			handler.sendEmptyMessage(8);
			updateSendedMsgStatus(chatMsgMap);
		}

	}

	/**
	 * Server replies "0" and "1" mark the message failed; "2" or any other reply marks it sent and
	 * queues END_AUTO_RESPONSE. A thrown exception, including a null reply, also marks it failed.
	 */
	private void sendToServer(HashMap<String, String> chatMsgMap) {
		try {
			String sendResult = BPChatHelper.sendMsgToServer(
					"http://chat.example/index.php/userchat/sendMsg", chatMsgMap);
			if (sendResult.equals("0")) {
				chatMsgMap.put("msgstatus", "2");
			} else if (sendResult.equals("1")) {
				chatMsgMap.put("msgstatus", "2");
			} else if (sendResult.equals("2")) {
				
				chatMsgMap.put("msgstatus", "1");
				handler.obtainMessage(END_AUTO_RESPONSE, chatMsgMap).sendToTarget();
			}else {
				chatMsgMap.put("msgstatus", "1");
				handler.obtainMessage(END_AUTO_RESPONSE, chatMsgMap).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			chatMsgMap.put("msgstatus", "2");
		}
	}
	
	/**
	 * "1" while smart answering is on, otherwise "0"; copied into every new message and used to
	 * dim the input buttons.
	 */
	private String autoResponse = "0";
	// sending "QT" while smart answering is active switches it off again
	private void endResponse(final HashMap<String, String> chatMsgMap){
		// Only a text message whose content is "QT" in any letter case ends the mode, and only
		// while the mode is on.
		if (autoResponse.equals("1") && chatMsgMap.get("content").equalsIgnoreCase("QT")) {
			autoResponse = "0";
			// Re-enabling the buttons also calls switchInputTextView, which now sees "0" and
			// restores full button opacity.
			setSmartBtnsEnabled(true);
		}
	}

	/**
	 * Tells the server on a worker thread that the partner's messages to this user are read;
	 * failures are only printed.
	 */
	private void makeReaded() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("fid", friendUid);
					map.put("tid", myUid);
					BPChatHelper.sendMsgToServer("http://chat.example/index.php/userchat/markReaded", map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Writes the final status and time, plus the server file name for pictures and sounds, onto
	 * the pending row whose type-specific field matches; example: a text "hi" updates the row
	 * where content is "hi" and msgstatus is "0".
	 */
	private void updateSendedMsgStatus(HashMap<String, String> map) {
		ContentValues cv = new ContentValues();
		cv.put("time", map.get("time"));
		cv.put("msgstatus", map.get("msgstatus"));
		String where = null;
		String[] selectionArgs = null;
		String msgType = map.get("msgtype");
		if (msgType.equals("1")) {
			where = "content=? and msgstatus=?";
			selectionArgs = new String[] { map.get("content"), "0" };
		} else if (msgType.equals("2")) {
			cv.put("picname", map.get("picname"));
			where = "picLocalPath=? and msgstatus=?";
			selectionArgs = new String[] { map.get("picLocalPath"), "0" };
		} else if (msgType.equals("3")) {
			cv.put("soundfile", map.get("soundfile"));
			where = "audioLocalPath=? and msgstatus=?";
			selectionArgs = new String[] { map.get("audioLocalPath"), "0" };
		} else if (msgType.equals("4")) {
			where = "gps=? and msgstatus=?";
			selectionArgs = new String[] { map.get("gps"), "0" };
		}
		db.update("personalchat", cv, where, selectionArgs);
	}

	/**
	 * Marks every stored row from the partner as read, whatever its recipient.
	 */
	private void updateReceivedMsgStatus() {
		ContentValues cv = new ContentValues();
		cv.put("msgstatus", 1);
		db.update("personalchat", cv, "fid=?", new String[] { friendUid });
	}

	/**
	 * Opens BPPublicActivity with tag 17 for preview; onActivityResult sends the image when it
	 * finishes with result code 2.
	 */
	private void imagePreView(String imageFilePath) {
		Intent intent = new Intent(chatContext, BPPublicActivity.class);
		intent.putExtra("tag", 17);
		intent.putExtra("preViewPath", imageFilePath);
		startActivityForResult(intent, 2);
	}

	/**
	 * Decodes the picked URI, saves it at quality 100, then reloads that file downsampled and
	 * saves it again at quality 60; the returned path is the second file, or null when decoding
	 * fails.
	 */
	private String getPreViewImagePath(Uri uri) {
		String imageFilePath = parseUriToImageFilePaht(uri);
		String imageLocalPath = getImageLocalPath(imageFilePath);
		return imageLocalPath;
	}

	private String getImageLocalPath(String imageFilePath) {
		Bitmap bmp = getSuitableBmp(imageFilePath);
		if (bmp == null) {
			return null;
		}
		// Quality 60 keeps the uploaded picture small.
		File imageFile = saveBmpToFile(bmp, 60);
		return imageFile.getAbsolutePath();
	}

	private String getPhotoLocalPath(Bitmap bmp) {
		File imageFile = saveBmpToFile(bmp, 100);
		return imageFile.getAbsolutePath();
	}

	/**
	 * Returns null when the URI cannot be opened or decoded.
	 */
	private String parseUriToImageFilePaht(Uri uri) {
		try {
			InputStream inputStream = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			String path = getPhotoLocalPath(bitmap);
			return path;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads only the image bounds first, then decodes with a sample size of three times the larger
	 * screen ratio. Example: a 3000x4000 image on a 1080x1920 screen gives ratios 3 and 3, so
	 * inSampleSize is 9, which the decoder rounds down to 8, giving about 375x500.
	 */
	private Bitmap getSuitableBmp(String imageFilePath) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		final int dw = displayMetrics.widthPixels;
		final int dh = displayMetrics.heightPixels;
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
		int heightRation = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) dh);
		int widthRation = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) dw);
		if (heightRation >= 1 && widthRation >= 1) {
			if (heightRation > widthRation) {
				bmpFactoryOptions.inSampleSize = heightRation * 3;
			} else {
				bmpFactoryOptions.inSampleSize = widthRation * 3;
			}
		}
		bmpFactoryOptions.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
		return bmp;
	}

	/**
	 * Saves under a timestamp-based ".jpg" name and wraps the path BPChatHelper returns.
	 */
	private File saveBmpToFile(Bitmap bmp, int quality) {
		String fileName = getFileName(2);
		String imageFilePath = BPChatHelper.saveBitmapToFile(fileName, bmp,
				quality);
		File iamgeFile = new File(imageFilePath);
		return iamgeFile;
	}

	/**
	 * Type 1 gives a bare timestamp, used as the audio temp-file prefix; any other type adds
	 * ".jpg". The format has one-second resolution.
	 */
	private String getFileName(int type) {
		Date date = new Date(System.currentTimeMillis());
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		if (type == 1) {
			String fileName = dateFormat.format(date);
			return fileName;
		}
		String nameFormat = ".jpg";
		String fileName = dateFormat.format(date) + nameFormat;
		return fileName;
	}

	/**
	 * Ignored while a recording runs. It loads the level bitmaps, creates a unique .amr temp file,
	 * reuses or creates the recorder, and configures it in the order MediaRecorder requires:
	 * source, format, encoder, output file, prepare, start.
	 */
	private void recordVoice() {
		try {
			if (isRecord) {
				return;
			}
			initLevel();
			myRecAudioFile = File.createTempFile(getFileName(1), ".amr",
					BPChatHelper.getAudioDirFile());
			if (mediaRecorder == null) {
				mediaRecorder = new MediaRecorder();
			} else {
				mediaRecorder.reset();
			}
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();

			// Set before the polling thread starts, because that thread loops only while isRecord
			// is true; on any failure it stays false.
			isRecord = true;
			// stopRecordVoice clears the field, so each recording gets a new Thread; a Thread
			// cannot be started twice.
			getSoundBGThread().start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the level polling and the recorder, rejects recordings under one second, then sends
	 * the clip unless the finger moved up far enough.
	 */
	private void stopRecordVoice() {
		try {
			if (soundBGThread != null) {
				soundBGThread.interrupt();
				soundBGThread = null;
			}

			if (mediaRecorder != null && isRecord) {
				isRecord = false;
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
			}
			isRecord = false;
			if (soundlength < 1) {
				handler.sendEmptyMessage(15);
				return;
			}

			// a swipe up of 100 px or more cancels sending the recording
			if (startYPoint - endYPoint < 100) {
				// Example: pressed at y=400 and last moved to y=350 gives 50, so the clip is
				// shown, stored and sent; a last move to y=250 gives 150 and the cancelled toast
				// instead.
				HashMap<String, String> map = addChatAudioMsg(null,
						myRecAudioFile.getAbsolutePath(), soundlength);
				saveChatMsgToDB(map);
				sendChatMsg(map);
			} else {
				handler.sendEmptyMessage(14);
			}
			// Reached only after a clip of at least one second, whether sent or cancelled.
			soundlength = 0;
		} catch (Exception e) {
			isRecord = false;
			e.printStackTrace();
		}
	}

	/**
	 * Toggles playback of one clip: starting pauses any background music, swaps the row's icon for
	 * its animation and plays on the ring stream; pausing stops the animation and resumes the
	 * music. The completion listener restores the icon, releases the player and resumes the music.
	 */
	private void playRecordedVoice(File audioFile, final boolean isMyVoice) {
		try {
			musicController = BPLoginUtil.getBpMusicController();
			if (musicController != null) {
				isBGPlaying = musicController.isPlaying();
				if (isBGPlaying) {
					musicController.pause();
				}
			}

			if (isPlay) {
				// The field starts non-null and is never set to null, so each playback start
				// creates a fresh MediaPlayer.
				if (player != null) {
					player = new MediaPlayer();
				}
				String audioPath = audioFile.getPath();
				player.setDataSource(audioPath);
				player.setAudioStreamType(AudioManager.STREAM_RING);
				player.prepare();
				player.start();

				if (isMyVoice) {
					audioBtn.setBackgroundResource(MResource.findAnim(
							chatContext, "bp_play_my_voice_animation_list"));
				} else {
					audioBtn.setBackgroundResource(MResource.findAnim(
							chatContext, "bp_play_voice_animation_list"));
				}
				animationDrawable = (AnimationDrawable) audioBtn
						.getBackground();
				animationDrawable.start();
				isPlay = false;
			} else {
				if (player != null) {
					player.pause();
					isPlay = true;
					if (musicController != null && isBGPlaying) {
						musicController.play();
					}
				}
				if (animationDrawable != null && animationDrawable.isRunning()) {
					animationDrawable.stop();
					
				}
				if (isMyVoice) {
					audioBtn.setBackgroundResource(MResource.findDrawable(
							chatContext, "bp_voice_08"));
				} else {
					audioBtn.setBackgroundResource(MResource.findDrawable(
							chatContext, "bp_voice_04"));
				}
			}
			// Attached to the current player in both branches, so finishing a clip always resets
			// isPlay to true.
			player.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

					if (animationDrawable != null
							&& animationDrawable.isRunning()) {
						animationDrawable.stop();
					}
					if (isMyVoice) {
						audioBtn.setBackgroundResource(MResource.findDrawable(
								chatContext, "bp_voice_08"));
					} else {
						audioBtn.setBackgroundResource(MResource.findDrawable(
								chatContext, "bp_voice_04"));
					}
					player.release();
					isPlay = true;
					if (musicController != null && isBGPlaying) {
						musicController.play();
					}
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * true shows the hold-to-talk button, false shows the text box and focuses it; the voice
	 * button is dimmed to alpha 100 while smart answering is on and set to 225 otherwise.
	 */
	private void switchInputTextView(boolean change) {
		if (change) {
			chatMsgEditText.setVisibility(View.GONE);
			pressVoiceBtn.setVisibility(View.VISIBLE);
			voiceImageBtn.setBackgroundResource(MResource.findDrawable(
					chatContext, "keyborad_flag_click"));
		} else {
			pressVoiceBtn.setVisibility(View.GONE);
			chatMsgEditText.setVisibility(View.VISIBLE);
			voiceImageBtn.setBackgroundResource(MResource.findDrawable(
					chatContext, "voice_flag_click"));
			chatMsgEditText.requestFocus();
		}
		flag = !change;
		if (autoResponse.equals("0")) {
			voiceImageBtn.getBackground().setAlpha(225);
		}else {
			voiceImageBtn.getBackground().setAlpha(100);
		}
	}

	
	/**
	 * Asks for confirmation; OK posts handler code 19, which clears the list, this conversation's
	 * stored rows and its summary. Cancel also closes the service popup.
	 */
	private void clearOnlineChatMsg() {
		BPCommonDialog dialog = new BPCommonDialog(chatContext,
				MResource.findStyle(chatContext,"lable_del_dialog"));
		dialog.show();
		dialog.setTitle("删除客服信息");
		dialog.setTip("确定要删除客服信息");
		
		dialog.setCancelClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeOnlineServicePopWindow();
				dialog.dismiss();
			}
		});
		
		dialog.setOkBtnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(19);
				dialog.dismiss();
			}
		});
	}

	

	/**
	 * autoResponse is set before the "?" map is built, so that message carries "1"; the map is
	 * sent but neither shown nor stored, and the voice and more buttons stay disabled until
	 * endResponse sees "QT".
	 */
	private void smartFaqService(){
		autoResponse = "1";
		HashMap<String, String> map = addChatTextMsgNotShow("?");
		sendChatMsg(map);
		setSmartBtnsEnabled(false);
		
	}
	
	/**
	 * Enables or disables both input buttons and dims the more button; hideAllBottonViews then
	 * resets the voice button's alpha from autoResponse, so callers must set that flag first.
	 */
	private void setSmartBtnsEnabled(boolean enable){
		voiceImageBtn.setEnabled(enable);
		moreImageBtn.setEnabled(enable);

		if (enable) {
			moreImageBtn.getBackground().setAlpha(225);
		}else {
			moreImageBtn.getBackground().setAlpha(100);
		}
		hideAllBottonViews();
		
		
	}
	/**
	 * Deletes stored messages in both directions between the two users.
	 */
	private void clearOnlineServiceMsg() {

		db.delete(
				"personalchat",
				"fid = ? and tid=? or fid = ? and tid=?",
				new String[] { myUid, friendUid, friendUid, myUid });

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void enterPersonalInfo(String uid) {
	}

	/**
	 * BPPublicActivity with tag 16.
	 */
	private void interFAQPage() {
		Intent intent = new Intent(chatContext, BPPublicActivity.class);
		intent.putExtra("tag", 16);
		startActivity(intent);
	}

	/**
	 * BPPublicActivity with tag 18 and the stored gps string.
	 */
	private void openBaiduMap(String gpsData) {
		Intent intent = new Intent(chatContext, BPPublicActivity.class);
		intent.putExtra("tag", 18);
		intent.putExtra("gps", gpsData);
		startActivity(intent);
	}

	/**
	 * A failed own message opens the resend dialog; otherwise location rows open the map, picture
	 * rows open the viewer (own pictures by local path, others by server name) and sound rows
	 * play. Text rows do nothing.
	 */
	private void handleClick(View view, HashMap<String, String> map) {
		String isMyMsg = map.get("ismyMsg");
		String msgStatus = map.get("msgstatus");
		if (isMyMsg.equalsIgnoreCase("Y") && msgStatus.equalsIgnoreCase("2")) {
			reSendMap = map;
			initReSendDialog();
		} else {
			String msgType = map.get("msgtype");
			if (msgType.equals("4")) {
				String gps = map.get("gps");
				openBaiduMap(gps);

			} else if (msgType.equals("2")) {
				String picName = map.get("picname");
				if (isMyMsg.equalsIgnoreCase("Y")) {
					picName = map.get("picLocalPath");
				}
				Intent intent = new Intent(chatContext, BPPublicActivity.class);
				intent.putExtra("tag", 17);
				intent.putExtra("picName", picName);
				startActivity(intent);

			} else if (msgType.equals("3")) {
				playVoice(view, map);
			}
		}
	}

	/**
	 * Own clips use the "audioShow" button and audioLocalPath, and partner clips use
	 * "chat_friend_audioShow" and soundfile. Paths containing "/mnt" or "/storage" are played from
	 * disk when present; otherwise the soundfile name, prefixed with the file host unless it
	 * already contains "http:", is fetched through getNetAudioFile.
	 */
	private void playVoice(View view, HashMap<String, String> map) {
		if (BPChatHelper.sdCrardExist()) {
			boolean isMyVoice = false;
			String audioName = null;
			if (map.get("ismyMsg").equals("Y")) {
				isMyVoice = true;
				audioBtn = (ImageButton) view.findViewById(MResource
						.findViewId(chatContext, "audioShow"));
				audioName = map.get("audioLocalPath");
			} else {
				isMyVoice = false;
				audioBtn = (ImageButton) view.findViewById(MResource
						.findViewId(chatContext, "chat_friend_audioShow"));
				audioName = map.get("soundfile");
			}
			// Without an SD card nothing is played and a toast is shown instead.
			if (audioName.contains("/mnt") || audioName.contains("/storage")) {
				boolean hasStored = BPChatHelper.hasStoredAudio(audioName);
				if (hasStored) {
					playRecordedVoice(new File(audioName), isMyVoice);
				} else {
					String audioPath = map.get("soundfile");
					if (!audioPath.contains("http:")) {
						audioPath = "http://files.example/" + audioPath;
					}
					String localStorepath = BPChatHelper
							.getNetAudioFile(audioPath);
					playRecordedVoice(new File(localStorepath), isMyVoice);
				}

			} else {
				String audioPath = BPChatHelper.getNetAudioFile(audioName);
				playRecordedVoice(new File(audioPath), isMyVoice);
			}
		} else {
			showMsg("未安装SD卡，不支持语音播放");
		}
	}

	/**
	 * Shows the reused resend dialog as a full-width sheet at the bottom of the screen.
	 */
	private void initReSendDialog() {
		Window window = reSendDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(MResource.findStyle(chatContext, "share_style"));
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		reSendDialog.show();
	}

	/**
	 * Works on a clone, so the failed row stays in the list and the database while a new pending
	 * copy with the current time is shown, stored and sent.
	 */
	private void reSendChatMsg(HashMap<String, String> sendMap) {
		HashMap<String, String> reSendMap = new HashMap<String, String>();
		reSendMap = (HashMap<String, String>) sendMap.clone();
		reSendMap.put("msgstatus", "0");
		long currentTime = System.currentTimeMillis() / 1000;
		reSendMap.put("time", "" + currentTime);
		chatMsgList.add(reSendMap);
		handler.sendEmptyMessage(5);
		saveChatMsgToDB(reSendMap);
		sendChatMsg(reSendMap);
	}

	/**
	 * Closes the keyboard and the grid panel and returns to text input.
	 */
	private void hideAllBottonViews() {
		hideSoftKeyBoard();
		setMoreOperLayoutVisible(false);
		switchInputTextView(false);
	}

	/**
	 * Result arrives in onActivityResult as request 1.
	 */
	private void choosePicture() {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}

	/**
	 * No output file is given, so the result for request 6 carries only a thumbnail bitmap.
	 */
	private void takePicture() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(intent, 6);
	}

	/**
	 * Uploads as type 1 and returns the server file name, or null, which sendChatMsg treats as a
	 * failed send.
	 */
	private String getPicNameFromSever(File uploadPicFile) {
		String picName = BPChatHelper.uploadFile(
				1, uploadPicFile,
				"http://chat.example/index.php/files/uploadChatPic");
		return picName;
	}

	/**
	 * Same as the picture upload, but with type 2 and the sound endpoint.
	 */
	private String getAudioNameFromServer(File uploadAudioFile) {
		String audioName = BPChatHelper.uploadFile(
				2, uploadAudioFile,
				"http://chat.example/index.php/files/uploadChatSound");
		return audioName;
	}

	/**
	 * The grid's adapter and item listener are rebuilt each time the panel opens.
	 */
	private void showMoreOperLayout() {
		hideSoftKeyBoard();
		moreOperGridView.setAdapter(getMoreSimpleAdapter());
		moreOperGridView.setOnItemClickListener(new MoreItemListener());
		setMoreOperLayoutVisible(true);
	}

	private SimpleAdapter getMoreSimpleAdapter() {
		SimpleAdapter adapter = new SimpleAdapter(chatContext, getMoreOperData(),
				MResource.findLayout(chatContext, "bp_more_oper_grid_view"),
				new String[] { "ItemImage", "ItemText" }, new int[] {
						MResource.findViewId(chatContext, "ItemImage"),  MResource.findViewId(chatContext, "ItemText") });
		return adapter;
	}

	/**
	 * Pairs each icon id with the title at the same index; the loop length comes from
	 * gridViewImageId.
	 */
	private List<HashMap<String, Object>> getMoreOperData() {
		HashMap<String, Object> map = null;
		ArrayList<HashMap<String, Object>> moreGridData = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < gridViewImageId.length; i++) {
			map = new HashMap<String, Object>();
			map.put("ItemImage", gridViewImageId[i]);
			map.put("ItemText", gridViewTitles[i]);
			moreGridData.add(map);
		}
		return moreGridData;
	}

	/**
	 * Position 0 opens the gallery and 1 the camera, matching the order of gridViewTitles.
	 */
	public class MoreItemListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				choosePicture();
				break;
			case 1:
				takePicture();
				break;
			}
		}
	}

	/**
	 * Levels 0 to 5 are accepted; when the garbage collector has cleared the bitmap, the
	 * background is left unchanged.
	 */
	private void setVolume(int level) {
		if (level >= 0 && level <= 5) {
			SoftReference<Bitmap> softReference = cache.get(level);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				audioBgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
	}

	// polls the recorder amplitude and maps it to a volume level for the microphone animation
	private Thread getSoundBGThread() {
		if (soundBGThread == null) {
			soundBGThread = new Thread() {
				public void run() {
					while (isRecord) {
						if (mediaRecorder != null) {
							try {
								// getMaxAmplitude is at most 32767, so with integer division the
								// level is 0 to 4; for example 16384 gives 2 and 32767 gives 4,
								// matching the cache keys.
								int vusize = (5 * mediaRecorder
										.getMaxAmplitude()) / 32768;
								Message msg = new Message();
								msg.what = 4;
								msg.obj = vusize;
								handler.sendMessageDelayed(msg, 50);
								// Samples about every 100 ms; an interrupt from stopRecordVoice
								// lands in the catch and the loop then exits once isRecord is
								// false.
								Thread.sleep(100);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
			};
		}
		return soundBGThread;
	}

	/**
	 * Decodes the five microphone bitmaps only when the cache is empty, so later recordings reuse
	 * them.
	 */
	private void initLevel() {
		if (cache.isEmpty()) {
			cache.put(0, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), MResource.findDrawable(chatContext, "bp_mic_01"))));
			cache.put(1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), MResource.findDrawable(chatContext, "bp_mic_02"))));
			cache.put(2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), MResource.findDrawable(chatContext, "bp_mic_03"))));
			cache.put(3, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), MResource.findDrawable(chatContext, "bp_mic_04"))));
			cache.put(4, new SoftReference<Bitmap>(BitmapFactory.decodeResource(
					getResources(), MResource.findDrawable(chatContext, "bp_mic_05"))));
		}
	}


	private void hideSoftKeyBoard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Closes only the grid panel; the keyboard and input mode are left as they are.
	 */
	private void hideBottonLayout() {
		setMoreOperLayoutVisible(false);
	}

	private void setMoreOperLayoutVisible(boolean visible) {
		if (visible) {
			moreOperRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			moreOperRelativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty box takes the pasted text as is; otherwise it is inserted at the selection start.
	 * Example: "hello" with the cursor at 2 and "X" pasted gives "heXllo".
	 */
	private void paste(EditText editText, String pasteContent) {
		String content = editText.getText().toString();
		if ("".equals(content)) {
			editText.setText(pasteContent);
		} else {
			int index = editText.getSelectionStart();
			if (index == 0) {
				content = pasteContent + content;
			} else if (index == content.length()) {
				content = content + pasteContent;
			} else {
				String pre = content.substring(0, index);
				String suf = content.substring(index);
				content = pre + pasteContent + suf;
			}
			editText.setText(content);
		}
	}

	/**
	 * An existing popup is dismissed and kept for reuse by the caller; otherwise a new one is
	 * built.
	 */
	private void getPastePopupWindow() {
		if (null != pastePopupWindow) {
			pastePopupWindow.dismiss();
			return;
		} else {
			initPastePopWindow();
		}
	}

	/**
	 * Focusable popup; touching its content closes it.
	 */
	private void initPastePopWindow() {
		pastePopupWindow = new PopupWindow(pasteView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		pasteView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePastePopWindow();
				return false;
			}
		});
	}

	/**
	 * Clears the field so the next long press builds a new popup.
	 */
	private void closePastePopWindow() {
		if (null != pastePopupWindow && pastePopupWindow.isShowing()) {
			pastePopupWindow.dismiss();
			pastePopupWindow = null;
		}
	}

	/**
	 * Saves the chosen text through copyHelper under this user's id, where the paste popup reads
	 * it back.
	 */
	private void showCopyDialog(final String copyContent) {
		View dialogView = LayoutInflater.from(chatContext).inflate(
				MResource.findLayout(chatContext, "bp_copy_view"), null);
		final Dialog dialog = new Dialog(chatContext,
				MResource.findStyle(chatContext, "personal_dialog"));
		TextView copyTextView = (TextView) dialogView.findViewById(MResource
				.findViewId(chatContext, "copy_textview"));
		copyTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				copyHelper.saveCopyMsg(copyContent, myUid);
				dialog.dismiss();
				showMsg("复制成功");
			}
		});
		dialog.setContentView(dialogView);
		dialog.show();
	}

	private void showMsg(String msg) {
		BPToast.makeText(this, msg);
	}

	/**
	 * Registers the broadcast receiver while the window exists; onDetachedFromWindow unregisters
	 * it.
	 */
	@Override
	public void onAttachedToWindow() {
		registerChatBroadCastReceiver();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		this.unregisterReceiver(chatBroadCastReceiver);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Cancels the timer and releases the player only when it is still playing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		try {

			if (player != null && player.isPlaying()) {
				player.pause();
				player.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the exit animation that matches enterFlag before the default key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (enterFlag == null)
				overridePendingTransition(0, MResource.findAnim(chatContext,
						"bp_slide_out_to_bottom"));
			else
				overridePendingTransition(0,
						MResource.findAnim(chatContext, "bp_push_right_out"));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Counts pull-downs that found nothing more to load; the toast shows on the first one and on
	 * every fifth after that.
	 */
	int toastNum = 0;
	/**
	 * Pages loaded so far; 1 after the initial load in initObj.
	 */
	int pullNum = 1;

	// each pull loads the next older page of viewCount messages
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh spinner is closed after 300 ms whether or not anything loads.
		handler.sendEmptyMessageDelayed(10, 300);
		++pullNum;
		// Example with totalNum 12 and viewCount 5: the second pull loads 5 rows from offset 2;
		// the third gets 12-15+5=2 and loads rows 0 and 1; the fourth gets -3, loads nothing and
		// shows the all-loaded toast.
		if (totalNum >= viewCount * pullNum) {
			int newStart = totalNum - viewCount * pullNum;
			getScrollData(newStart, viewCount);
		} else {
			int newCount = totalNum - viewCount * pullNum + viewCount;
			if (newCount > 0) {
				getScrollData(0, newCount);
			} else {
				++toastNum;
				if (toastNum == 1 || toastNum % viewCount == 0) {
					handler.sendEmptyMessage(12);
				}
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Toggles the service popup: a showing popup is dismissed, otherwise a new one is built and
	 * shown under the title line.
	 */
	private void showOnlineServicePopWindow() {
		if (null != onlineServicePopWindow && onlineServicePopWindow.isShowing()) {
			onlineServicePopWindow.dismiss();
			return;
		} else {
			initOnlineServicePopWindow();
		}
		onlineServicePopWindow.showAsDropDown(lineTextView);
	}

	/**
	 * Focusable popup with its own animation; touching its content closes it.
	 */
	private void initOnlineServicePopWindow() {
		onlineServicePopWindow = new PopupWindow(onlineServiceView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		onlineServicePopWindow
				.setAnimationStyle(MResource.findStyle(chatContext, "PauseDialogAnimation"));

		onlineServiceView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeOnlineServicePopWindow();
				return false;
			}
		});
	}

	/**
	 * Clears the field so the next open builds a new popup.
	 */
	private void closeOnlineServicePopWindow() {
		if (null != onlineServicePopWindow && onlineServicePopWindow.isShowing()) {
			onlineServicePopWindow.dismiss();
			onlineServicePopWindow = null;
		}
	}

	/**
	 * "personalChat" appends newly stored incoming messages and tells the server they are read;
	 * "markReaded" marks sent messages as read by the partner. Other types, including
	 * "msgcenterToMenu", are ignored.
	 */
	public class ChatBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String sysMsgType = intent.getStringExtra("systype");
			if (sysMsgType
					.equals("personalChat")) {
				receiveMsg();
				makeReaded();
			} else if (sysMsgType
					.equals("markReaded")) {
				updateChatMsgList();
			}
		}
	}

	/**
	 * Removes this conversation's summary row, then runs setMessageIsRead and broadcasts so
	 * listeners refresh.
	 */
	public void clearAllCenterMsg() {
		db.delete("messagecenter", "uid=? and fid=? and type=?", new String[] { myUid,
				friendUid,
				"1" });
		setMessageIsRead(friendUid, myUid);
		sendBroadCast("msgcenterToMenu");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	/**
	 * Replaces any earlier task; the first tick comes after 60000 ms and then one every 10000 ms.
	 */
	private void startPushTimer() {
		if (mTimer != null) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			long delay = 1 * 60 * 1000;
			int KEY_ALIVE_REPEAT_TIME = 10 * 1000;
			mTimerTask = new MyTimerTask();
			mTimer.schedule(mTimerTask, delay, KEY_ALIVE_REPEAT_TIME);
		}
	}

	/**
	 * Runs on the timer's thread, so it only posts KEEP_PUSH_ALIVE to the handler.
	 */
	public class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(KEEP_PUSH_ALIVE);
		}
	}

	
}
