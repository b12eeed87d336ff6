/*
 * Runs a one-peer customer-service chat in which the user files bug reports as text or image
 * messages and reads replies, stored in the SQLite table personalchat and synced with a remote
 * bug-list service. onCreate reads the user, builds views and listeners, then fetches the server
 * list on a worker thread. The handler writes the results to the database on the main thread and
 * reads the newest ten rows back into chatMsgList, which backs BPChatMsgAdapter. Sending appends a
 * map, inserts it with status 0, posts it from a worker thread and writes the returned status
 * back. Pull refreshes page through reports using the serviceId and newestBugId cursors.
 */
package com.bp.sdkplatform.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.activity.BPPublicActivity;
import com.bp.sdkplatform.constant.BPConstant;
import com.bp.sdkplatform.db.BPDBUtil;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPToast;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.DialogUtil;
import com.bp.sdkplatform.util.HttpUtil;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.MResource;
import com.bp.sdkplatform.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the list's refresh listener, so a pull-down calls onPullDownToRefresh to page
 * older reports and a pull-up calls onPullUpToRefresh to fetch newer ones.
 */
public class TYChatActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Map key that addNewMsgNotShow fills with each new message's send time in epoch seconds.
	 */
	public static final String COMPARE_TIME = "compareTime";
	/**
	 * Limit in seconds used by checkCacheExpired: when the newest local row is younger than this,
	 * local rows are shown without a server request.
	 */
	private static final int CONFIG_CACHE_SHORT_TIMEOUT = 1000;
	/**
	 * Handler code that hides the loading dialog and refreshes the list; REFRESH_BUG_REPORT_CACHE
	 * posts it 800 ms after rebuilding the list.
	 */
	private static final int Data_Loding = 2000;
	/**
	 * Handler code routed to endResponse, with the sent message map as obj.
	 */
	public static final int END_AUTO_RESPONSE = 1110;
	/**
	 * Posted when a bug list request returns a non-zero result or throws; the handler then shows
	 * the newest local rows instead.
	 */
	private static final int GET_REPORT_BUG_FAIL = 200;
	/**
	 * Carries the bug array as JSON text in obj, so that it is parsed on the main thread.
	 */
	private static final int PARSE_REPORT_BUG = 100;
	/**
	 * Saves reportMsgList to the database and then reloads the newest page from it.
	 */
	private static final int REFRESH_BUG_REPORT_CACHE = 300;
	/**
	 * Posted when the server answers result 10008 to a page request.
	 */
	private static final int REFRESH_FREQUENT = 400;

	/**
	 * Current user id from BPUserInfo; parseIntent finishes the activity when it is empty.
	 */
	private String myUid = null;
	/**
	 * Peer id of the conversation: it is the tid of the user's own rows and the fid of incoming
	 * rows, and every query selects the pair in both directions.
	 */
	private String friendUid = "398";
	private String myNickName = null;
	private String friendNickName = null;
	private String myHeadImage = "cc";
	private String friendHeadImage = "";

	private TextView commonTitle = null;
	private LinearLayout mRoot = null;
	private LinearLayout mBootom = null;
	private RelativeLayout rl_title = null;
	private RelativeLayout rl_content = null;
	private int titleBarHeight = 0;
	private ImageButton moreImageBtn = null;
	private EditText chatMsgEditText = null;
	private Button msgSendBtn = null;
	private ImageView commonRightImageView = null;
	private TextView lineTextView = null;
	private TextView websiteTextView;
	private TextView qqKefuTextView;
	private ImageView commonLeftImageView = null;
	private Context chatContext = null;
	private PullToRefreshListView mPullToRefreshListView = null;
	private RelativeLayout moreOperRelativeLayout = null;
	private GridView moreOperGridView = null;

	/**
	 * Backs the chat list view; the handler and runOnUiThread blocks perform every change to it on
	 * the main thread.
	 */
	private BPChatMsgAdapter chatMsgAdapter = null;
	/**
	 * Reports parsed from the latest server response, kept until they are written to the database.
	 */
	ArrayList<HashMap<String, String>> reportMsgList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> chatMsgList = null;
	/**
	 * Staging list refilled by getScrollData and getOldDataTask; handler message 3 prepends it to
	 * chatMsgList.
	 */
	private ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
	private ListView chatMsgListView = null;

	/**
	 * Set in initObj; every query method below depends on it, so initObj must run before any of
	 * them.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Number of rows in this conversation, refreshed by updateChatMsgCount and used to compute the
	 * offset of the newest page.
	 */
	private int totalNum = 0;
	/**
	 * Page size: the number of rows getScrollData loads for the newest page.
	 */
	private int viewCount = 10;
	private HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();

	private ChatBroadCastReceiver chatBroadCastReceiver = null;
	private String preViewPath = null;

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

	private int[] gridViewImageId = {};
	private String[] gridViewTitles = { "图片", "拍照" };

	private float screenYDpi = 0;

	/**
	 * A null value selects the slide-from-bottom enter and exit animations; any value selects the
	 * push left/right ones.
	 */
	private String enterFlag = null;
	/**
	 * Set to "1" while the smart FAQ mode is active and copied into each new message map;
	 * endResponse resets it to "0".
	 */
	private String autoResponse = "0";

	/**
	 * Stays true until addWelcomMsg runs. While true it enables the loading dialog and the
	 * newestBugId update in parseBugReportsResult, and lets the failure path add the welcome
	 * message.
	 */
	private boolean isFirstIn = true;
	private boolean isAutoReplyShown = false; // 标记是否已经显示过自动回复内容

	/**
	 * Paging cursors: serviceId is sent with direction "up" to fetch older reports, and
	 * newestBugId is sent with direction "down" to fetch newer ones.
	 */
	private String serviceId = "0";
	private String newestBugId = "0";

	private boolean isPullDown = true; // 标记是否是下拉

	private DialogUtil mDialogUtil = null;

	private boolean msgIsEmpty = false; // 历史服务记录是否为空

	/**
	 * Created during activity construction, so it runs on the main thread; worker threads reach
	 * the list, dialogs and toasts only by posting these what codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// setTranscriptMode
			// 参数一:TRANSCRIPT_MODE_DISABLED点击刷新信息不需要滚动到底部
			// 参数二:TRANSCRIPT_MODE_NORMAL点击刷新信息条屏幕会被刷新时，屏幕会自动滚动最底行
			// 参数三:TRANSCRIPT_MODE_ALWAYS_SCROLL点击刷新信息，无论其他信息有没有被刷新，屏幕都会自动滚动到最底行
			switch (msg.what) {
			case Data_Loding:
				mDialogUtil.hideLoading();
				chatMsgAdapter.notifyDataSetChanged();
				break;
			// The page staged in historyList goes in front of the current rows. A pullNum of 0
			// pins the list to the bottom (in portrait only when ydpi is at least 190). Any other
			// value turns off bottom stacking, and in portrait it also scrolls toward position
			// totalNum.
			case 3:
				chatMsgList.addAll(0, historyList);
				int size = chatMsgList.size();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (pullNum == 0) {
						if (screenYDpi >= 190) {
							chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							chatMsgListView.setStackFromBottom(true);
						}
					} else {
						chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						chatMsgListView.setStackFromBottom(false);
						chatMsgListView.smoothScrollToPosition(totalNum);
					}
				} else {
					if (pullNum == 0) {
						chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						chatMsgListView.setStackFromBottom(true);
					} else {
						chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						chatMsgListView.setStackFromBottom(false);
					}
				}
				chatMsgAdapter.notifyDataSetChanged();
				break;
			// Always-scroll mode keeps newly appended or updated messages in view at the bottom.
			case 5:
				chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				chatMsgAdapter.notifyDataSetChanged();
				break;
			case 8:
				showMsg("请检查网络是否连接");
				break;
			case 9:
				showMsg("SD卡不存在");
				break;
			// Ends the pull-to-refresh spinner; the page tasks post this 300 ms after a successful
			// response.
			case 10:
				mPullToRefreshListView.onRefreshComplete();
				break;
			case 11:
				chatMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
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
			// obj is the map stored in reSendMap when the dialog was opened; the field is cleared
			// once it has been used.
			case 16: // 重发失败消息
				reSendDialog.dismiss();
				HashMap<String, String> reSendMsgMap = (HashMap<String, String>) msg.obj;
				reSendChatMsg(reSendMsgMap);
				reSendMap = null;
				break;
			// HashMap.remove on a list matches by equals, so the first map with identical entries
			// is removed; delMsgFromDB then deletes the rows that have the same time and status.
			case 17: // 删除失败消息
				reSendDialog.dismiss();
				HashMap<String, String> failedSendMsgMap = (HashMap<String, String>) msg.obj;
				chatMsgList.remove(failedSendMsgMap);
				chatMsgAdapter.notifyDataSetChanged();
				delMsgFromDB(failedSendMsgMap);
				reSendMap = null;
				break;
			case 18:
				showMsg("对方已将你加入黑名单，不能向他发送信息");
				break;
			// Confirmed "clear" from clearOnlineChatMsg: empties the list, deletes the
			// conversation rows and the message-center entry, and closes the menu.
			case 19:
				chatMsgList.clear();
				chatMsgAdapter.notifyDataSetChanged();
				clearOnlineServiceMsg();
				closeOnlineServicePopWindow();
				clearAllCenterMsg();
				break;
			case END_AUTO_RESPONSE:
				HashMap<String, String> msgMap = (HashMap<String, String>) msg.obj;
				endResponse(msgMap);
				break;
			// If parsing throws, reportMsgList keeps its previous contents, and the cache refresh
			// below still runs.
			case PARSE_REPORT_BUG:
				try {
					reportMsgList = parseBugReportsResult(msg.obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(REFRESH_BUG_REPORT_CACHE);
				break;
			// Falls back to the newest ten local rows; the welcome message is added only when it
			// has not been shown yet.
			case GET_REPORT_BUG_FAIL:
				Toast.makeText(chatContext, "从服务器获取数据失败,加载本地数据",
						Toast.LENGTH_SHORT).show();
				updateChatMsgCount();
				getScrollData(totalNum - viewCount, viewCount);
				if (isFirstIn) {
					addWelcomMsg();
				}
				break;
			// getBugReports deleted the conversation rows before posting PARSE_REPORT_BUG, so this
			// loop rebuilds the table from the server list without duplicates.
			case REFRESH_BUG_REPORT_CACHE:
				for (int i = 0; i < reportMsgList.size(); i++) {
					saveBugReportToDB(reportMsgList.get(i));
				}
				updateChatMsgCount();
				getScrollData(totalNum - viewCount, viewCount);
				addWelcomMsg();
				// The code 2000 is Data_Loding, delayed 800 ms so that the loading dialog closes
				// after the list has been filled.
				handler.sendEmptyMessageDelayed(2000, 800);
				break;
			case REFRESH_FREQUENT:
				mPullToRefreshListView.onRefreshComplete();
				showMsg("刷新过于频繁，请稍后再试");
				break;
			case 42:
				showMsg("暂无新数据，请耐心等待反馈结果");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * One click listener for the title buttons, send button, resend dialog choices, paste popup
	 * and service menu entries; it dispatches by view identity.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == moreImageBtn) {
				switchInputTextView(false);
				showMoreOperLayout();
			} else if (v == msgSendBtn) {
				// The check for empty content runs after trimming, so text of only spaces enables
				// the button through the text watcher but is rejected here.
				switchInputTextView(false);
				hideBottonLayout();
				hideSoftKeyBoard();
				String msgContent = String.valueOf(chatMsgEditText.getText())
						.trim();
				if ("".equals(msgContent)) {
					Toast.makeText(chatContext, "内容不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (hasEmoji(msgContent)) {
					Toast.makeText(chatContext, "目前暂不支持emoji表情",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Order matters: the map is appended and inserted with status 0 before sendChatMsg
				// starts, because its worker later finds the row by content and status 0.
				HashMap<String, String> map = addChatTextMsg(msgContent);
				chatMsgEditText.setText("");
				saveChatMsgToDB(map);
				sendChatMsg(map);
			} else if (v == commonLeftImageView) {
				finish();
				BPPlatformEntry.getInstance().BPDoExit();
				if (enterFlag == null) {
					overridePendingTransition(0, MResource.findAnim(chatContext,
							"bp_slide_out_to_bottom"));
				} else {
					overridePendingTransition(0, MResource.findAnim(chatContext,
							"bp_push_right_out"));
				}
			} else if (v == commonRightImageView) {
				showOnlineServicePopWindow();
			} else if (v == deleteFailedMsgTextView) {
				handler.obtainMessage(17, reSendMap).sendToTarget();
			} else if (v == reSendTextView) {
				handler.obtainMessage(16, reSendMap).sendToTarget();
			} else if (v == cancelReSendTextView) {
				reSendDialog.dismiss();
			} else if (v == pasteTextView) {
				String pasteContent = copyHelper.getCopyMsg(myUid);
				paste(chatMsgEditText, pasteContent);
				closePastePopWindow();
			} else if (v == faqTextview) {
				interFAQPage();
				closeOnlineServicePopWindow();
			} else if (v == callServicerTextView) {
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
	 * The view tag holds the message map: location messages (type "4") copy their position text
	 * and text messages (type "1") copy their content. Other types copy nothing, and the press is
	 * always consumed.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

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
	 * Views without a tag are ignored; tagged ones go to handleClick.
	 */
	private View.OnClickListener msgLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null) {
				HashMap<String, String> map = (HashMap<String, String>) obj;
				handleClick(v, map);
			}
		}
	};

	private View.OnClickListener headImageOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			enterPersonalInfo(friendUid);
		}
	};

	private HashMap<String, String> reSendMap = null;
	/**
	 * The failed message map is stored before the shared resend dialog opens, so that its delete
	 * and resend choices know which message they act on.
	 */
	private View.OnClickListener reSendOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HashMap<String, String> sendMap = (HashMap<String, String>) v
					.getTag();
			reSendMap = sendMap;
			initReSendDialog();
		}
	};

	/**
	 * Returning false lets the list still scroll after the keyboard and the more panel have been
	 * hidden.
	 */
	private View.OnTouchListener hideBottonTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideAllBottonViews();
			return false;
		}
	};

	/**
	 * getPastePopupWindow only creates the popup on a first press and dismisses an existing one,
	 * and either way it is then shown again 15 px below the input.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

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
	 * Returning false leaves focus and cursor handling to the EditText after the more panel is
	 * hidden.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == chatMsgEditText) {
				hideBottonLayout();
			}
			return false;
		}
	};

	int toastNum = 0;
	/**
	 * Starts at 1 and is incremented on each pull-down; handler message 3 pins the list to the
	 * bottom only when it is 0.
	 */
	int pullNum = 1;

	/**
	 * Positions follow the gridViewTitles order: 0 opens the picture picker and 1 opens the
	 * camera.
	 */
	public class MoreItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (position) {
			case 0:
				choosePicture();
				break;
			case 1:
				takePicture();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Order matters: parseIntent may finish the activity before any layout exists, views must
	 * exist before listeners are attached, and initObj sets the database and adapter that the
	 * handler uses once getBugReports posts results.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BPPlatformEntry.getInstance().initScreenOrientation(this);
		chatContext = this;
		mDialogUtil = new DialogUtil();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 初始隐藏
		// With no user id parseIntent calls finish, so the rest of setup is skipped.
		parseIntent();
		if (isFinishing()) {
			return;
		}
		if (enterFlag == null) {
			overridePendingTransition(MResource.findAnim(chatContext,
					"bp_slide_in_from_bottom"), MResource.findAnim(chatContext,
					"bp_no_change_animation"));
		} else {
			overridePendingTransition(MResource.findAnim(chatContext,
					"bp_push_left_in"), MResource.findAnim(chatContext,
					"bp_no_change_animation"));
		}
		setContentView(MResource.findLayout(chatContext, "ty_personal_chat"));
		// Drawable ids in the same order as gridViewTitles, paired by index in getMoreOperData.
		gridViewImageId = new int[] {
				MResource.findDrawable(chatContext, "bp_add_icon_pic"),
				MResource.findDrawable(chatContext, "bp_add_icon_photo"), };
		// Vertical dpi read here is checked by handler message 3 when deciding whether to pin the
		// list in portrait.
		screenYDpi = getResources().getDisplayMetrics().ydpi;
		copyHelper = new BPCopyHelper(myUid);
		initViews();
		initListeners();
		initObj();
		getBugReports();
	}

	/**
	 * Subtracts the newest local row time from the current time, both divided down to seconds. If
	 * there are no rows, getRecentChatMsgTime returns 0, so the difference is the full current
	 * epoch seconds, far above 1000, and the server is queried.
	 */
	private void checkCacheExpired() {
		long expiredTime = System.currentTimeMillis() / 1000
				- getRecentChatMsgTime() / 1000;

		System.out.println("目前的时间：" + System.currentTimeMillis() / 1000);
		System.out.println("最近的聊天记录时间：" + getRecentChatMsgTime() / 1000);
		System.out.println("两者的差，过期时间：expiredTime=" + expiredTime);

		if (expiredTime < CONFIG_CACHE_SHORT_TIMEOUT) {
			System.out.println("缓存未失效，从本地读取缓存");
			updateChatMsgCount();
			getScrollData(totalNum - viewCount, viewCount);
			addWelcomMsg();
		} else {
			getBugReports();
			System.out.println("缓存失效，从服务器拉取数据");
		}

	}

	/**
	 * Runs the first bug list request on a worker thread with direction "up" and the current
	 * serviceId ("0" at start). Success goes to PARSE_REPORT_BUG and failure to
	 * GET_REPORT_BUG_FAIL. Without a network only toast 8 is posted, so the list stays empty.
	 */
	private void getBugReports() {
		boolean isNetOk = BPChatHelper.checkNetWorkStatus(this.chatContext);
		if (isNetOk) {
			new Thread() {
				public void run() {

					HashMap<String, String> params = new HashMap<String, String>();

					params.put("action", "service");
					params.put("operation", "getBugList");
					params.put("channelId", BPUserInfo.getInstance()
							.getChannelId());
					params.put("uid", BPUserInfo.getInstance().getUid());
					params.put("token", BPUserInfo.getInstance().getToken());
					params.put("serviceId", serviceId);
					params.put("direction", "up");

					try {
						HttpURLConnection conn = (HttpURLConnection) HttpUtil
								.sendPostRequest(BPConstant.BP_PATH_SEND_CODE,
										params, null);
						String ret = HttpUtil.read2String(conn.getInputStream())
								.toString();

						JSONObject jsonObject = new JSONObject(ret);
						int resultCode = jsonObject.getInt("result");
						if (resultCode == 0) {
							// Local conversation rows are deleted before the new list is parsed,
							// so that REFRESH_BUG_REPORT_CACHE can insert the server copy without
							// duplicating rows.
							clearOnlineServiceMsg();
							JSONArray bugReports = jsonObject.getJSONArray("bug");
							String bugs = bugReports.toString();
							handler.obtainMessage(PARSE_REPORT_BUG, bugs)
									.sendToTarget();
						} else {
							handler.sendEmptyMessage(GET_REPORT_BUG_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(GET_REPORT_BUG_FAIL);
					}
				}
			}.start();

		} else {
			handler.sendEmptyMessage(8);
		}

	}

	/**
	 * Turns the JSON array into maps keyed bugid, msg, images, ctime and type; a missing key makes
	 * getString throw and abandons the whole parse. It also moves the cursors. For example, ids
	 * 40, 41, 42 on first entry set serviceId to 40 and newestBugId to 42, while a later pull-up
	 * changes only newestBugId.
	 */
	private ArrayList<HashMap<String, String>> parseBugReportsResult(String ret)
			throws JSONException {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		JSONArray bugList = new JSONArray(ret);
		// An empty first load is remembered so that sendToServer can take serviceId from the id
		// returned for the first report sent.
		if (isFirstIn && bugList.length() == 0) {
			msgIsEmpty = true;
		}
		// 因为下拉刷新时不需要有LoadingDialog，只有首次进入进行刷新时，在有新数据的情况下才显示
		if (isFirstIn && bugList.length() != 0) {
			mDialogUtil.showLoading(chatContext, null);
		}
		for (int i = 0; i < bugList.length(); i++) {
			JSONObject jsonObject = bugList.getJSONObject(i);
			if (i == 0 && isPullDown) {
				serviceId = jsonObject.getString("id");
			}
			if (i == bugList.length() - 1 && (isFirstIn || !isPullDown)) {
				newestBugId = jsonObject.getString("id");
			}
			HashMap<String, String> bugMap = new HashMap<String, String>();
			bugMap.put("bugid", jsonObject.getString("id"));
			bugMap.put("msg", jsonObject.getString("msg"));
			bugMap.put("images", jsonObject.getString("images"));
			bugMap.put("ctime", jsonObject.getString("ctime"));
			bugMap.put("type", jsonObject.getString("type"));
			list.add(bugMap);
		}

		return list;
	}

	/**
	 * Looks up every view through MResource by name and prebuilds the resend dialog, the paste
	 * view and the service menu view, which are reused each time they are shown.
	 */
	private void initViews() {
		commonLeftImageView = (ImageView) findViewById(MResource.findViewId(
				chatContext, "common_left_imageview"));
		lineTextView = (TextView) findViewById(MResource.findViewId(
				chatContext, "line_chat"));
		commonRightImageView = (ImageView) findViewById(MResource.findViewId(
				chatContext, "common_right_imageview"));
		commonTitle = (TextView) findViewById(MResource.findViewId(chatContext,
				"common_title"));
		rl_content = (RelativeLayout) findViewById(MResource.findViewId(
				chatContext, "ty_personal_chat_top"));
		moreImageBtn = (ImageButton) findViewById(MResource.findViewId(
				chatContext, "ty_more_imageBtn"));
		chatMsgEditText = (EditText) findViewById(MResource.findViewId(
				chatContext, "ty_chat_msg_editText"));
		msgSendBtn = (Button) findViewById(MResource.findViewId(chatContext,
				"ty_msg_send_btn"));
		msgSendBtn.setEnabled(false);
		moreOperRelativeLayout = (RelativeLayout) findViewById(MResource
				.findViewId(chatContext, "ty_more_operate_layout"));
		moreOperGridView = (GridView) findViewById(MResource.findViewId(
				chatContext, "ty_more_operate_grid_view"));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(MResource
				.findViewId(chatContext, "ty_chat_msg_listView"));
		mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新时间:"
						+ DateUtils.formatDateTime(getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL));
		chatMsgListView = mPullToRefreshListView.getRefreshableView();
		chatMsgListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));

		// When scrolling stops with the last item visible, the list is pinned to the bottom again,
		// so that later messages keep it scrolled down.
		chatMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						chatMsgListView
								.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						chatMsgListView.setStackFromBottom(true);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		handleFailedView = getLayoutInflater().inflate(
				MResource.findLayout(chatContext, "bp_handle_failed_view"),
				null);
		deleteFailedMsgTextView = (TextView) handleFailedView
				.findViewById(MResource
						.findViewId(chatContext, "delete_msg"));
		reSendTextView = (TextView) handleFailedView.findViewById(MResource
				.findViewId(chatContext, "resend_msg"));
		cancelReSendTextView = (TextView) handleFailedView.findViewById(MResource
				.findViewId(chatContext, "cancel_resend_msg"));
		reSendDialog = new Dialog(this, MResource.findStyle(chatContext,
				"lable_del_dialog"));
		reSendDialog.setContentView(handleFailedView);

		pasteView = getLayoutInflater().inflate(
				MResource.findLayout(chatContext, "bp_paste_view"), null);
		pasteTextView = (TextView) pasteView.findViewById(MResource.findViewId(
				chatContext, "paste_textview"));

		onlineServiceView = LayoutInflater.from(chatContext).inflate(
				MResource.findLayout(chatContext,
						"bp_online_service_pop_window_view"), null);
		faqTextview = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "faq_textview"));
		faqTextview.setVisibility(View.GONE);
		callServicerTextView = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "call_servicer_textview"));
		smartFaqTextView = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "smart_faq_textview"));
		smartFaqTextView.setVisibility(View.GONE);
		clearChatTextView = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "clear_chat_memory_textview"));
		qqKefuTextView = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "contact_us_qq"));
		qqKefuTextView.setVisibility(View.GONE);
		websiteTextView = (TextView) onlineServiceView.findViewById(MResource
				.findViewId(chatContext, "about_us_website"));

		mRoot = (LinearLayout) findViewById(MResource.findViewId(chatContext,
				"chat_root"));
		mBootom = (LinearLayout) findViewById(MResource.findViewId(
				chatContext, "ty_chat_sendMsg_bottom_bar"));

		// Treats a gap of more than 100 px between the root view height and the visible frame as
		// an open keyboard. It then scrolls the bottom bar up by the amount it extends below the
		// frame: with a root of 1920, a frame bottom of 1100, a bar top of 1800 and a height of
		// 120, the bar scrolls by 820.
		mRoot.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						mRoot.getWindowVisibleDisplayFrame(r);
						int screenHeight = mRoot.getRootView().getHeight();
						int heightDifference = screenHeight - r.bottom;
						if (heightDifference > 100) {
							int[] values = new int[2];
							mBootom.getLocationInWindow(values);
							int srollHeight = (values[1] + mBootom.getHeight())
									- r.bottom;
							mBootom.scrollTo(0, srollHeight);
						} else {
							mBootom.scrollTo(0, 0);
						}
					}
				});
	}

	/**
	 * Measures with UNSPECIFIED specs, so the result is the height the view wants when nothing
	 * limits it.
	 */
	public int mesureHeight(View v) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		return v.getMeasuredHeight();
	}

	/**
	 * Wires every listener after initViews has created the views; the resend, paste and menu
	 * entries share the single dispatching click listener.
	 */
	private void initListeners() {
		commonRightImageView.setOnClickListener(listener);
		commonLeftImageView.setOnClickListener(listener);
		moreImageBtn.setOnClickListener(listener);
		chatMsgEditText.setOnTouchListener(touchListener);
		// The send button is enabled and styled as active only while the field holds at least one
		// character.
		chatMsgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String textContent = chatMsgEditText.getText().toString();
				if (textContent.length() > 0) {
					msgSendBtn
							.setBackgroundResource(R.drawable.send_chat_msg_state);
					msgSendBtn.setEnabled(true);
				} else {
					msgSendBtn
							.setBackgroundResource(R.drawable.send_chat_msg_btn_grey);
					msgSendBtn.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		chatMsgEditText.setOnLongClickListener(longClickListener);

		msgSendBtn.setOnClickListener(listener);
		deleteFailedMsgTextView.setOnClickListener(listener);
		reSendTextView.setOnClickListener(listener);
		cancelReSendTextView.setOnClickListener(listener);
		chatMsgListView.setOnTouchListener(hideBottonTouchListener);
		mPullToRefreshListView.setOnRefreshListener(this);
		pasteTextView.setOnClickListener(listener);

		faqTextview.setOnClickListener(listener);
		callServicerTextView.setOnClickListener(listener);
		smartFaqTextView.setOnClickListener(listener);
		clearChatTextView.setOnClickListener(listener);

		websiteTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeOnlineServicePopWindow();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://"
						+ PrefUtil.getWebsite(chatContext));
				intent.setData(content_url);
				chatContext.startActivity(Intent.createChooser(intent,
						"请选择一款浏览器"));
			}
		});
	}

	/**
	 * Fills the user and peer display fields from BPUserInfo; the peer name is fixed and the peer
	 * head image is the game icon.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		myUid = BPUserInfo.getInstance().getUid();
		if (!BPChatHelper.isNotNull(myUid)) {
			showMsg("请先上传角色信息");
			finish();
			return;
		}
		myNickName = BPUserInfo.getInstance().getUserName();
		myHeadImage = BPUserInfo.getInstance().getUserPicUrl();
		friendNickName = "客服中心";
		friendHeadImage = BPUserInfo.getInstance().getGameIconUrl();
		enterFlag = intent.getStringExtra("enterFlag");
	}

	/**
	 * Resets the session flags, loads the database, clears the unread state of this conversation
	 * and attaches the adapter, with its click, long-click, head and resend listeners, to an empty
	 * chatMsgList.
	 */
	private void initObj() {
		isFirstIn = true;
		db = BPDBUtil.getInstance().getSqLiteDatabase();
		autoResponse = "0";
		commonTitle.setText(friendNickName);
		if (!BPChatHelper.isNotNull(friendUid)) {
			showMsg("参数不正确,不能进入聊天介面");
			finish();
			return;
		}
		setMessageIsRead(friendUid, myUid);
		chatMsgList = new ArrayList<HashMap<String, String>>();
		chatMsgAdapter = new BPChatMsgAdapter(chatContext, chatMsgList);
		chatMsgListView.setAdapter(chatMsgAdapter);
		chatMsgAdapter.setOnLongClickListener(onLongClickListener);
		chatMsgAdapter.setMsgLayoutOnClickListener(msgLayoutOnClickListener);
		chatMsgAdapter.setHeadImageOnClickListener(headImageOnClickListener);
		chatMsgAdapter.setReSendOnClickListener(reSendOnClickListener);
		updateChatMsgCount();

	}

	/**
	 * Builds the default greeting from the game name; when the auto_msg_reply preference is true,
	 * the stored auto_msg_content replaces it. Clearing isFirstIn here stops the failure path from
	 * adding the greeting a second time.
	 */
	private void addWelcomMsg() {
		String welcomMsg = "您好，这里是"
				+ BPUserInfo.getInstance().getGameName()
				+ "游戏Bug反馈区。您在游戏中发现任何游戏问题和Bug，都可以直接反馈，也可以点击右上角的“更多“，获得更多反馈途径。";
		isFirstIn = false;
		Boolean isAutoReplyExits = PrefUtil.getPref("auto_msg_reply", false);
		if (isAutoReplyExits) {
			welcomMsg = PrefUtil.getPref("auto_msg_content", welcomMsg);
		}
		generateOnlineMsg(welcomMsg);
	}

	/**
	 * addChatTextMsg appends the map and posts refresh message 5; the two fields are changed
	 * afterwards on the same main thread, before that refresh runs, so the message is drawn as an
	 * incoming reply. It is never written to the database.
	 */
	private void generateOnlineMsg(String onlineMsg) {
		HashMap<String, String> map = addChatTextMsg(onlineMsg);
		map.put("ismyMsg", "N");
		map.put("image", BPUserInfo.getInstance().getGameIconUrl());
	}

	/**
	 * Sets the message-center entry of type 1 for this pair to status 1 with a count of 0, then
	 * broadcasts so that other screens can update their counters.
	 */
	private void setMessageIsRead(String fid, String uid) {
		ContentValues cv = new ContentValues();
		cv.put("status", "1");
		cv.put("count", "0");
		db.update("messagecenter", cv, "uid=? and fid=? and type=?",
				new String[] { uid, fid, "1" });
		sendBroadCast("msgcenterToMenu");
	}

	/**
	 * Every broadcast uses the single action that ChatBroadCastReceiver listens for; the systype
	 * extra tells them apart, and "msgcenterToMenu" matches neither of the receiver's branches.
	 */
	private void sendBroadCast(String systemMsgType) {
		Intent intent = new Intent();
		intent.setAction("greatgame.online.service");
		intent.putExtra("systype", systemMsgType);
		sendBroadcast(intent);
	}

	/**
	 * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so the receiver
	 * lives exactly as long as the window.
	 */
	private void registerChatBroadCastReceiver() {
		chatBroadCastReceiver = new ChatBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("greatgame.online.service");
		chatContext.registerReceiver(chatBroadCastReceiver, filter);
	}

	/**
	 * A read notice moves every message with status 1 to status 3 in memory; the database rows
	 * keep their status.
	 */
	private void updateChatMsgList() {
		for (int i = 0; i < chatMsgList.size(); i++) {
			HashMap<String, String> map = chatMsgList.get(i);
			if (map.get("msgstatus").equals("1")) {
				map.put("msgstatus", "3");
			}
		}
		handler.sendEmptyMessage(5);
	}

	/**
	 * Appends the rows from the peer to this user that still have status 0, then sets status 1 on
	 * all rows from the peer and resets the unread count in the message center.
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
	 * The result codes and request codes are checked independently rather than as else-if: request
	 * 1 returns a picked image, request 6 a camera thumbnail, result 2 a confirmed preview and
	 * result 7 a location.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (BPChatHelper.sdCrardExist()) {
				if (data != null) {
					Uri uri = data.getData();
					// The picked image is copied and downsampled before the preview opens;
					// preViewPath keeps the path for the result 2 branch below.
					imagePreView(preViewPath = getPreViewImagePath(uri));
				}
			} else {
				showMsg("图片不存在或读取错误，请稍后再试");
			}
		}
		// Result code 2 comes back from the preview started by imagePreView and sends the file
		// saved in preViewPath.
		if (resultCode == 2) { // 发送图片
			HashMap<String, String> map = addChatImageMsg(null, preViewPath);
			saveChatMsgToDB(map);
			sendChatMsg(map);
		}

		if (requestCode == 6 && data != null) {
			// The camera returns only a small thumbnail in the "data" extra; it is saved at
			// quality 100 before being sent.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photoBitmap = (Bitmap) extras.get("data");
				String picLocalPath = getPhotoLocalPath(photoBitmap);
				if (picLocalPath != null) {
					HashMap<String, String> map = addChatImageMsg(null,
							picLocalPath);
					saveChatMsgToDB(map);
					sendChatMsg(map);
				} else {
					showMsg("拍照不成功,请重新拍摄");
					return;
				}
			}
		}
		// The location result provides "gps" and "position" extras; if either is missing, only the
		// failure toast 13 is shown.
		if (resultCode == 7) { // 地理位置
			String gps = data.getStringExtra("gps");
			String currentPosition = data.getStringExtra("position");
			if (gps != null && currentPosition != null) {
				HashMap<String, String> map = addChatLocMsg(gps,
						currentPosition);
				saveChatMsgToDB(map);
				sendChatMsg(map);
			} else {
				handler.sendEmptyMessage(13);
			}
		}
	}

	/**
	 * Builds the map with addNewMsgNotShow, appends it to the list and posts refresh message 5;
	 * the caller decides whether to save and send it.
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
	 * Creates a pending outgoing map (status 0, own head image, current autoResponse) with send
	 * time in seconds, plus the fields of its type: 1 text, 2 image, 3 audio, 4 location. showTime
	 * is "Y" for the first message in the list; otherwise it is "Y" only when the current seconds
	 * minus getRecentChatMsgTime() is at least 180.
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

		if (msgType.equals("1")) {
			map.put("content", msgContent);
		} else if (msgType.equals("2")) {
			map.put("picname", picName);
			map.put("picLocalPath", picLocalPath);
		} else if (msgType.equals("3")) {
			map.put("soundfile", audioName);
			map.put("audioLocalPath", audioLoacalPath);
			map.put("soundlength", "" + soundLength);
		} else if (msgType.equals("4")) {
			map.put("gps", gps);
			map.put("position", position);
		}

		if (chatMsgList.isEmpty()) {
			map.put("showTime", "Y");
		} else {
			int size = chatMsgList.size();
			boolean compares = chatMsgList.get(size - 1).containsKey(
					COMPARE_TIME);
			String lastCompareTime;
			if (compares) {
				lastCompareTime = chatMsgList.get(size - 1)
						.get(COMPARE_TIME);
			} else {
				lastCompareTime = chatMsgList.get(size - 1).get("time");
				if (lastCompareTime == null) {
					lastCompareTime = chatMsgList.get(size - 1).get("ctime");
				}
			}
			long lastTime = getRecentChatMsgTime();
			if ((currentTime - lastTime) >= 180) {
				map.put("showTime", "Y");
			} else {
				map.put("showTime", "N");
			}
		}
		return map;
	}

	private HashMap<String, String> addChatTextMsg(String msgContent) {
		HashMap<String, String> map = addNewChatMsg("1", msgContent, null,
				null, null, null, 0, null, null);
		return map;
	}

	/**
	 * Builds the map without adding it to the list, which lets smartFaqService send its "?"
	 * request without showing it.
	 */
	private HashMap<String, String> addChatTextMsgNotShow(String msgContent) {
		HashMap<String, String> map = addNewMsgNotShow("1", msgContent, null,
				null, null, null, 0, null, null);
		return map;
	}

	private HashMap<String, String> addChatImageMsg(String picName,
			String picLocalPath) {
		HashMap<String, String> map = addNewChatMsg("2", null, picName,
				picLocalPath, null, null, 0, null, null);
		return map;
	}

	private HashMap<String, String> addChatAudioMsg(String audioName,
			String audioLoacalPath, int soundLength) {
		HashMap<String, String> map = addNewChatMsg("3", null, null, null,
				audioName, audioLoacalPath, soundLength, null, null);
		return map;
	}

	private HashMap<String, String> addChatLocMsg(String gps, String position) {
		HashMap<String, String> map = addNewChatMsg("4", null, null, null,
				null, null, 0, gps, position);
		return map;
	}

	/**
	 * The count of this conversation's rows, or 0 when the cursor is empty.
	 */
	private void updateChatMsgCount() {
		// SQL AND binds tighter than OR, so this matches rows sent from the user to the peer or
		// from the peer to the user.
		Cursor cursor = db.rawQuery("select * from personalchat where "
				+ "fid = ? and tid=? or fid = ? and tid=?", new String[] {
				myUid, friendUid, friendUid, myUid });
		if (cursor.moveToNext()) {
			totalNum = cursor.getCount();
		} else {
			totalNum = 0;
		}
		cursor.close();
	}

	/**
	 * Takes the time column of the last row in query order and parses it with the pattern below
	 * into epoch milliseconds; it returns 0 when there are no rows, the value is null or the parse
	 * throws.
	 */
	private long getRecentChatMsgTime() {
		long time = 0;
		Cursor cursor = db.rawQuery("select * from personalchat where "
				+ "fid = ? and tid=? or fid = ? and tid=?", new String[] {
				myUid, friendUid, friendUid, myUid });
		if (cursor.moveToLast()) {
			String msgTime = cursor.getString(cursor.getColumnIndex("time"));
			if (msgTime != null) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					Date date = sdf.parse(msgTime);
					time = date.getTime();
				} catch (Exception e) {
				}
			}
		}
		cursor.close();
		return time;
	}

	/**
	 * Loads count rows starting at offset start into historyList, then posts message 3 to prepend
	 * them. With totalNum 25 and viewCount 10 the query uses limit 15,10, which returns the last
	 * ten rows in table order.
	 */
	private void getScrollData(int start, int count) {
		if (!historyList.isEmpty()) {
			historyList.clear();
		}
		Cursor cursor = db.rawQuery("select * from personalchat where"
				+ " fid = ? and tid=? or fid = ? and tid=?"
				+ " limit ?,?" + "", new String[] { myUid, friendUid,
				friendUid, myUid, String.valueOf(start), String.valueOf(count) });
		while (cursor.moveToNext()) {
			HashMap<String, String> map = getMsgFromCursor(cursor);
			historyList.add(map);
		}
		cursor.close();
		handler.sendEmptyMessage(3);
	}

	/**
	 * Copies the shared columns, then only the columns of the row's msgtype; bugid and compareTime
	 * are not read.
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
			String msgContent = cursor.getString(cursor.getColumnIndex("content"));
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
			String position = cursor.getString(cursor.getColumnIndex("position"));
			map.put("gps", gpsData);
			map.put("position", position);
		}
		return map;
	}

	/**
	 * Gives a server report the same mapping as saveBugReportToDB, but returns a map for the list.
	 * Type "3" becomes an incoming text reply with the game icon, type "1" own text and type "2"
	 * own image named by "images"; any other type is marked as own with no msgtype. Status is 3
	 * and time is the server ctime.
	 */
	private HashMap<String, String> parseOnlineMsg2Local(
			HashMap<String, String> bugMap) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("fid", myUid);
		values.put("tid", friendUid);
		values.put("bugid", bugMap.get("bugid"));
		values.put("msgstatus", "3");
		values.put("time", bugMap.get("ctime"));
		String msgType = bugMap.get("type");
		if (msgType.equals("3")) {
			values.put("image", BPUserInfo.getInstance().getGameIconUrl());
			values.put("ismyMsg", "N");
			String replyContent = bugMap.get("msg");
			values.put("content", replyContent);
			values.put("msgtype", "1");
		} else {
			values.put("image", myHeadImage);
			values.put("ismyMsg", "Y");
		}
		if (msgType.equals("1")) {
			String msgContent = bugMap.get("msg");
			values.put("content", msgContent);
			values.put("msgtype", "1");
		}

		if (msgType.equals("2")) {
			String picName = bugMap.get("images");
			values.put("picname", picName);
			values.put("msgtype", "2");
		}
		return values;
	}

	/**
	 * Inserts one server report into personalchat with status 3, using the same type mapping as
	 * parseOnlineMsg2Local and keeping bugid so the row can be traced to its report.
	 */
	private void saveBugReportToDB(HashMap<String, String> bugMap) {
		ContentValues values = new ContentValues();
		values.put("fid", myUid);
		values.put("tid", friendUid);
		values.put("msgstatus", 3);
		values.put("bugid", bugMap.get("bugid"));
		values.put("time", bugMap.get("ctime"));
		String msgType = bugMap.get("type");
		if (msgType.equals("3")) { // 服务器回复
			values.put("image", BPUserInfo.getInstance().getGameIconUrl());
			values.put("ismyMsg", "N");
			String replyContent = bugMap.get("msg");
			values.put("content", replyContent);
			values.put("msgtype", "1");
		} else {
			values.put("image", myHeadImage);
			values.put("ismyMsg", "Y");
		}
		if (msgType.equals("1")) { // 自己发送文字
			String msgContent = bugMap.get("msg");
			values.put("content", msgContent);
			values.put("msgtype", "1");
		}

		if (msgType.equals("2")) { // 自己发送图片
			String picName = bugMap.get("images");
			values.put("picname", picName);
			values.put("msgtype", "2");
		}
		db.insert("personalchat", null, values);
	}

	/**
	 * Inserts an outgoing message as the user's own with status 0. Only text content or image
	 * names and paths are stored, so audio and location rows keep just the shared columns.
	 * sendChatMsg later finds this row by content or path together with status 0.
	 */
	private void saveChatMsgToDB(HashMap<String, String> msgMap) {
		ContentValues values = new ContentValues();
		values.put("fid", myUid);
		values.put("tid", friendUid);
		if (msgMap.get("bugid") != null) {
			values.put("bugid", msgMap.get("bugid"));
		}
		values.put("image", myHeadImage);
		values.put("ismyMsg", "Y");
		values.put("msgstatus", 0);
		values.put("time", msgMap.get("time"));
		values.put("showTime", msgMap.get("showTime"));
		String msgType = msgMap.get("msgtype");
		values.put("msgtype", msgType);
		if (msgType.equals("1")) {
			String msgContent = msgMap.get("content");
			values.put("content", msgContent);
		} else if (msgType.equals("2")) {
			String picName = msgMap.get("picname");
			String picLocalPath = msgMap.get("picLocalPath");
			values.put("picname", picName);
			values.put("picLocalPath", picLocalPath);
		}
		db.insert("personalchat", null, values);
	}

	/**
	 * Updates or inserts the message-center summary for this pair. Text stores its content, while
	 * image, sound and map store a fixed label, and an update replaces every column. The cursor is
	 * closed in both places, and the broadcast refreshes listeners either way.
	 */
	private void saveMsgCenterData(HashMap<String, String> map) {
		ContentValues values = new ContentValues();
		Cursor cur = null;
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
		default:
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
		try {
			cur = db.query("messagecenter",
					new String[] { "count", "type", "fid", "image", "status",
							"nickname", "content", "time", "uid" },
					"uid=? and fid=? and type=?", new String[] { myUid,
							friendUid, "1" }, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				db.update("messagecenter", values,
						"uid=? and fid=? and type=?", new String[] { myUid,
								friendUid, "1" });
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

	/**
	 * Rows are matched only by time and status, so every row of this conversation or any other
	 * that has the same pair of values is deleted.
	 */
	private void delMsgFromDB(HashMap<String, String> map) {
		String whereClause = "time=? and msgstatus=?";
		String[] whereArgs = { map.get("time"), map.get("msgstatus") };
		db.delete("personalchat", whereClause, whereArgs);
	}

	/**
	 * On a worker thread, adds the request fields to the same map that chatMsgList holds and posts
	 * it. Images upload with the whole map, while text posts a separate map with only the listed
	 * fields. The resulting status (1 sent, 2 failed) goes into the map, then the list refreshes
	 * and the row is updated. If an exception is thrown, only toast 8 is posted.
	 */
	private void sendChatMsg(final HashMap<String, String> chatMsgMap) {
		boolean isNetOk = BPChatHelper.checkNetWorkStatus(chatContext);
		if (isNetOk) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						chatMsgMap.put("action", "service");
						chatMsgMap.put("operation", "submitBug");
						chatMsgMap.put("uid", myUid);
						chatMsgMap.put("channelId", BPUserInfo.getInstance()
								.getChannelId());
						chatMsgMap.put("token", BPUserInfo.getInstance()
								.getToken());
						String msgType = (String) chatMsgMap.get("msgtype");
						if (msgType.equals("2")) {
							chatMsgMap.put("type", "2");
							chatMsgMap.put("msg", "");
							String picLocalPath = (String) chatMsgMap
									.get("picLocalPath");
							String resultCode = BPChatHelper.uploadImage(
									picLocalPath, chatMsgMap);
							// The upload reply carries result, the stored image name in img and
							// the report id, which becomes newestBugId so that the next pull-up
							// starts after it.
							if (new JSONObject(resultCode).getString("result")
									.equals("0")) {
								chatMsgMap.put("msgstatus", "1");
								String picName = new JSONObject(resultCode)
										.getString("img");
								chatMsgMap.put("picname", picName);
								newestBugId = new JSONObject(resultCode)
										.getString("id");
							} else {
								chatMsgMap.put("msgstatus", "2");
							}
						} else { // sendTextMsg
							String msg = (String) chatMsgMap.get("content");
							HashMap<String, String> txtmap = new HashMap<String, String>();
							txtmap.put("action", "service");
							txtmap.put("operation", "submitBug");
							txtmap.put("type", "1");
							txtmap.put("uid", myUid);
							txtmap.put("token", BPUserInfo.getInstance()
									.getToken());
							txtmap.put("channelId", BPUserInfo.getInstance()
									.getChannelId());
							txtmap.put("msg", msg);
							sendToServer(txtmap);
							String msgStatus = txtmap.get("msgstatus");
							// sendToServer always leaves a status in txtmap ("1" or "2"), which is
							// copied back into the map the list displays.
							chatMsgMap.put("msgstatus", msgStatus);
						}
						handler.sendEmptyMessage(5);
						updateSendedMsgStatus(chatMsgMap);
					} catch (Exception e) {
						handler.sendEmptyMessage(8);
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			// With no network the message is marked failed at once, so its resend control appears.
			chatMsgMap.put("msgstatus", "2");
			handler.sendEmptyMessage(8);
			updateSendedMsgStatus(chatMsgMap);
		}
	}

	/**
	 * 判断是否含有emoji表情
	 * 
	 * @param content
	 *            需要判断的内容
	 * @return true：含有，false：不含有；
	 */
	public boolean hasEmoji(String content) {
	    // find() stops at the first character inside any of the listed ranges, so one match
	    // anywhere in the text rejects the whole message.
	    Pattern pattern = Pattern
	    .compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");
	    Matcher matcher = pattern.matcher(content);
	    if (matcher.find()) {
	        return true;
	    }
	    return false;
	}

	private void printHashmap(HashMap<String, String> map) {
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String value = entry.getValue();
			String key = entry.getKey();
		}
		System.out.print("}");
	}

	/**
	 * Posts the map and reads result from the JSON reply. On 0 it marks the map sent, records the
	 * returned id as newestBugId (and as serviceId after an empty first load) and may show the
	 * server auto_reply once per screen. Any other result or a network failure marks it failed.
	 */
	private void sendToServer(HashMap<String, String> chatMsgMap) {
		try {
			String sendResult = BPChatHelper.sendMsgToServer(
					BPConstant.SDK_SERVER_URL, chatMsgMap);
			try {
				JSONObject jsonObject = new JSONObject(sendResult);
				int ret = jsonObject.getInt("result");
				if (ret == 0) {
					chatMsgMap.put("msgstatus", "1");
					newestBugId = jsonObject.getString("id");
					if (msgIsEmpty) {
						serviceId = jsonObject.getString("id");
						msgIsEmpty = false;
					}
					// 处理自动答复
					boolean isAutoReplyExits = PrefUtil.getPref(
							"auto_msg_reply", false);
					if (!isAutoReplyExits) {
						// getString throws when auto_reply is absent; the catch below keeps status
						// "1" because the status was already set, so the message stays sent.
						String autoReply = jsonObject.getString("auto_reply");
						if (autoReply != null && !"".equals(autoReply)
								&& !isAutoReplyShown) {
							// 列表只能在主线程修改
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									generateOnlineMsg(autoReply);
								}
							});
							PrefUtil.setPref("auto_msg_content", autoReply);
							isAutoReplyShown = true;
						}
					}
				} else {
					chatMsgMap.put("msgstatus", "2");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (chatMsgMap.get("msgstatus") == null) {
					chatMsgMap.put("msgstatus", "2");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			chatMsgMap.put("msgstatus", "2");
		}
	}

	/**
	 * While smart FAQ mode is on, a message whose content is "QT" in any letter case turns the
	 * mode off and re-enables the more button.
	 */
	private void endResponse(HashMap<String, String> chatMsgMap) {
		if (autoResponse.equals("1")) {
			if ((chatMsgMap.get("content")).equalsIgnoreCase("QT")) {
				autoResponse = "0";
				setSmartBtnsEnabled(true);
			}
		}
	}

	/**
	 * Posts the peer and user ids to the read-mark endpoint on a worker thread; the reply is
	 * ignored and exceptions are only logged.
	 */
	private void makeReaded() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("fid", friendUid);
					map.put("tid", myUid);
					BPChatHelper.sendMsgToServer(
							"http://msg.chat-service.example/index.php/userchat/markReaded",
							map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Finds the pending row (status 0) by content, local image path, local audio path or gps,
	 * depending on type, and writes the new time and status there, plus the server image or sound
	 * name. Every pending row matching that value is updated.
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
	 * Sets status 1 on every row sent by the peer, whatever its tid.
	 */
	private void updateReceivedMsgStatus() {
		ContentValues cv = new ContentValues();
		cv.put("msgstatus", 1);
		db.update("personalchat", cv, "fid=?", new String[] { friendUid });
	}

	/**
	 * Opens the shared public activity in preview mode; its result code 2 makes onActivityResult
	 * send preViewPath.
	 */
	private void imagePreView(String imageFilePath) {
		Intent intent = new Intent(chatContext, BPPublicActivity.class);
		intent.putExtra("tag", 17);
		intent.putExtra("preViewPath", imageFilePath);
		startActivityForResult(intent, 2);
	}

	/**
	 * Two steps: the content Uri is decoded and saved as a full-quality JPEG, then that file is
	 * downsampled and saved again at quality 60, and the second path is returned.
	 */
	private String getPreViewImagePath(Uri uri) {
		String imageFilePath = parseUriToImageFilePaht(uri);
		String imageLocalPath = getImageLocalPath(imageFilePath);
		return imageLocalPath;
	}

	/**
	 * Returns null when the file cannot be decoded; the caller passes that null on to the preview.
	 */
	private String getImageLocalPath(String imageFilePath) {
		Bitmap bmp = getSuitableBmp(imageFilePath);
		if (bmp == null)
			return null;
		File imageFile = saveBmpToFile(bmp, 60);
		return imageFile.getAbsolutePath();
	}

	private String getPhotoLocalPath(Bitmap bmp) {
		File imageFile = saveBmpToFile(bmp, 100);
		return imageFile.getAbsolutePath();
	}

	/**
	 * Any failure opening or decoding the stream is caught and gives null.
	 */
	private String parseUriToImageFilePaht(Uri uri) {
		try {
			InputStream inputStream = getContentResolver()
					.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			String path = getPhotoLocalPath(bitmap);
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Reads only the bounds first, then decodes with a sample size of three times the larger of
	 * the width and height ratios to the screen. A 3000x2000 image on a 1080x1920 screen gives
	 * ratios 3 and 2 and a sample size of 9, which the decoder may round down to a power of two.
	 * When the bounds cannot be read, the ratios fall below 1 and no sampling is set.
	 */
	private Bitmap getSuitableBmp(String imageFilePath) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int dw = displayMetrics.widthPixels;
		int dh = displayMetrics.heightPixels;
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFilePath, bmpFactoryOptions);
		int heightRation = (int) Math.ceil(bmpFactoryOptions.outHeight
				/ (float) dh);
		int widthRation = (int) Math.ceil(bmpFactoryOptions.outWidth
				/ (float) dw);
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
	 * The file name comes from getFileName(2), and BPChatHelper.saveBitmapToFile decides the
	 * directory and returns the full path.
	 */
	private File saveBmpToFile(Bitmap bmp, int quality) {
		String fileName = getFileName(2);
		String imageFilePath = BPChatHelper.saveBitmapToFile(fileName, bmp,
				quality);
		File iamgeFile = new File(imageFilePath);
		return iamgeFile;
	}

	/**
	 * Timestamp names to the second; type 1 returns the bare stamp and any other type appends
	 * .jpg.
	 */
	private String getFileName(int type) {
		Date date = new Date(System.currentTimeMillis());
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		if (type == 1) {
			return dateFormat.format(date);
		} else {
			return new StringBuilder().append(dateFormat.format(date))
					.append(".jpg").toString();
		}
	}

	/**
	 * true hides the text input; false shows it again and gives it focus.
	 */
	private void switchInputTextView(boolean change) {
		if (change) {
			chatMsgEditText.setVisibility(View.GONE);
		} else {
			chatMsgEditText.setVisibility(View.VISIBLE);
			chatMsgEditText.requestFocus();
		}
	}

	/**
	 * The positive button is labelled cancel and does nothing; the negative button dials the
	 * number with ACTION_CALL, which needs the CALL_PHONE permission.
	 */
	public static void showDialogCall(final Context context, String title,
			final String phoneNum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage("是否拨打 " + phoneNum);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("拨号", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phoneNum));
				context.startActivity(intent);
			}
		});
		builder.create().show();
	}

	/**
	 * Asks for confirmation first; confirming posts message 19, which clears the list, the rows
	 * and the message-center entry.
	 */
	private void clearOnlineChatMsg() {
		final BPCommonDialog dialog = new BPCommonDialog(chatContext,
				MResource.findStyle(chatContext, "lable_del_dialog"));
		dialog.show();
		dialog.setTitle("删除客服信息");
		dialog.setTip("确定要删除客服信息");
		dialog.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeOnlineServicePopWindow();
				dialog.dismiss();
			}
		});
		dialog.setOkBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(19);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Switches on smart FAQ mode, sends a hidden "?" message to start it and disables the more
	 * button until endResponse sees "QT".
	 */
	private void smartFaqService() {
		autoResponse = "1";
		HashMap<String, String> map = addChatTextMsgNotShow("?");
		sendChatMsg(map);
		setSmartBtnsEnabled(false);
	}

	private void setSmartBtnsEnabled(boolean enabled) {
		moreImageBtn.setEnabled(enabled);
		if (enabled) {
			// Alpha values are on the 0–255 scale: 225 is nearly opaque for enabled, and 100 is
			// dimmed for disabled.
			moreImageBtn.getBackground().setAlpha(225);
		} else {
			moreImageBtn.getBackground().setAlpha(100);
		}
		hideAllBottonViews();
	}

	/**
	 * Deletes every row of this conversation in both directions, using the same pair filter as the
	 * count and page queries.
	 */
	private void clearOnlineServiceMsg() {
		db.delete("personalchat", "fid = ? and tid=? or fid = ? and tid=?",
				new String[] { myUid, friendUid, friendUid, myUid });
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void enterPersonalInfo(String uid) {
	}

	private void interFAQPage() {
		Intent intent = new Intent(chatContext, BPPublicActivity.class);
		intent.putExtra("tag", 16);
		startActivity(intent);
	}

	/**
	 * A tap on the user's own failed message (status "2") opens the resend dialog. A tap on an
	 * image opens the viewer, using the local file for the user's own images when one exists and
	 * the server image name otherwise.
	 */
	private void handleClick(View view, HashMap<String, String> map) {
		String isMyMsg = map.get("ismyMsg");
		String msgStatus = map.get("msgstatus");

		if (isMyMsg.equalsIgnoreCase("Y") && msgStatus.equalsIgnoreCase("2")) {
			reSendMap = map;
			initReSendDialog();
		} else {
			String msgType = map.get("msgtype");
			if (msgType.equals("2")) {
				String picName = map.get("picname");
				if (isMyMsg.equalsIgnoreCase("Y")
						&& map.get("picLocalPath") != null) {
					picName = map.get("picLocalPath");
				}
				Intent intent = new Intent(chatContext, BPPublicActivity.class);
				intent.putExtra("tag", 17);
				intent.putExtra("picName", picName);
				startActivity(intent);
			}
		}
	}

	/**
	 * The dialog built in initViews is reused, docked to the bottom at full width each time it
	 * opens.
	 */
	private void initReSendDialog() {
		Window window = reSendDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(MResource.findStyle(chatContext,
				"share_style"));
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		reSendDialog.show();
	}

	/**
	 * Sends a copy rather than the failed map, with status 0 and the current time, appended as a
	 * new entry; the failed entry and its row remain until deleted. The local reSendMap hides the
	 * field of the same name.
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

	private void hideAllBottonViews() {
		hideSoftKeyBoard();
		setMoreOperLayoutVisible(false);
		switchInputTextView(false);
	}

	/**
	 * Request code 1 is handled in onActivityResult, which copies the chosen image and opens the
	 * preview.
	 */
	private void choosePicture() {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);
	}

	/**
	 * Request code 6 returns a camera thumbnail in the "data" extra.
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 6);
	}

	private String getPicNameFromSever(File uploadPicFile) {
		String picName = BPChatHelper
				.uploadFile(1, uploadPicFile,
						"http://msg.chat-service.example/index.php/files/uploadChatPic");
		return picName;
	}

	/**
	 * A new adapter and item listener are attached every time the panel opens.
	 */
	private void showMoreOperLayout() {
		hideSoftKeyBoard();
		moreOperGridView.setAdapter(getMoreSimpleAdapter());
		moreOperGridView.setOnItemClickListener(new MoreItemListener());
		setMoreOperLayoutVisible(true);
	}

	private SimpleAdapter getMoreSimpleAdapter() {
		return new SimpleAdapter(chatContext, getMoreOperData(), MResource
				.findLayout(chatContext, "bp_more_oper_grid_view"),
				new String[] { "ItemImage", "ItemText" }, new int[] {
						MResource.findViewId(chatContext, "ItemImage"),
						MResource.findViewId(chatContext, "ItemText") });
	}

	/**
	 * Pairs each drawable with the title at the same index; the loop runs over the image array, so
	 * the title array must be at least as long.
	 */
	private List<HashMap<String, Object>> getMoreOperData() {
		ArrayList<HashMap<String, Object>> moreGridData = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < gridViewImageId.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", gridViewImageId[i]);
			map.put("ItemText", gridViewTitles[i]);
			moreGridData.add(map);
		}
		return moreGridData;
	}

	/**
	 * Hides the keyboard using the window token of whichever view currently has focus.
	 */
	private void hideSoftKeyBoard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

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
	 * Inserts at the cursor position. With the content "abcd", the cursor at 2 and the paste "X",
	 * the result is "abXcd"; an empty field simply receives the pasted text.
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
	 * Creates the popup on first use; when it already exists it is dismissed but kept, and the
	 * long-click handler shows it again at once.
	 */
	private void getPastePopupWindow() {
		if (pastePopupWindow != null) {
			pastePopupWindow.dismiss();
			return;
		} else {
			initPastePopWindow();
		}
	}

	/**
	 * Focusable popup sized to its content; any touch on it closes it, and the paste text view's
	 * click listener also fires.
	 */
	private void initPastePopWindow() {
		pastePopupWindow = new PopupWindow(pasteView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pasteView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePastePopWindow();
				return false;
			}
		});
	}

	/**
	 * The reference is cleared only when the popup was showing, so the next long press builds a
	 * new one.
	 */
	private void closePastePopWindow() {
		if (pastePopupWindow != null && pastePopupWindow.isShowing()) {
			pastePopupWindow.dismiss();
			pastePopupWindow = null;
		}
	}

	/**
	 * Builds a new dialog on each call; its copy action stores the text for this user through
	 * copyHelper, which the paste popup reads later.
	 */
	private void showCopyDialog(final String copyContent) {
		View dialogView = LayoutInflater.from(chatContext).inflate(
				MResource.findLayout(chatContext, "bp_copy_view"), null);
		final Dialog dialog = new Dialog(chatContext, MResource.findStyle(
				chatContext, "personal_dialog"));
		TextView copyTextView = (TextView) dialogView.findViewById(MResource
				.findViewId(chatContext, "copy_textview"));
		copyTextView.setOnClickListener(new View.OnClickListener() {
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

	@Override
	public void onAttachedToWindow() {
		registerChatBroadCastReceiver();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		unregisterReceiver(chatBroadCastReceiver);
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
	 * ImageLoader is a shared singleton, so its disk and memory caches are cleared for the whole
	 * app, not just for this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Back finishes with the exit animation that matches the way the screen was entered; the event
	 * is then still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* 攔截系統鍵 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (enterFlag == null) {
				overridePendingTransition(
						0,
						MResource.findAnim(chatContext,
								"bp_slide_out_to_bottom"));
			} else {
				overridePendingTransition(0, MResource.findAnim(chatContext,
						"bp_push_right_out"));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Marks the request as a pull-down so that parseBugReportsResult updates serviceId, recounts
	 * local rows and asks the server for older reports.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		Log.e("TAG", "onPullDownToRefresh");

		isPullDown = true;

		// 如果是网络匮乏，连接不上服务器情况下，下拉的数据加载
		updateChatMsgCount();

		pullNum++;

		getOldDataTask();
	}

	/**
	 * Marks the request as a pull-up so that parseBugReportsResult updates newestBugId, then asks
	 * the server for newer reports.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		isPullDown = false;

		// 从服务器拉取数据
		getNewDataTask();

	}

	/**
	 * Fetches older reports with direction "up" from serviceId on a worker thread. A non-empty
	 * answer is converted to list maps, saved and prepended through message 3, while an empty one
	 * shows the "all loaded" toast 12. Result 10008 posts REFRESH_FREQUENT, and other failures
	 * stop the spinner and fall back to local rows.
	 */
	private void getOldDataTask() {
		boolean isNetOk = BPChatHelper.checkNetWorkStatus(this.chatContext);
		if (isNetOk) {
			new Thread() {
				public void run() {

					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "service");
					params.put("operation", "getBugList");
					params.put("channelId", BPUserInfo.getInstance()
							.getChannelId());
					params.put("uid", BPUserInfo.getInstance().getUid());
					params.put("token", BPUserInfo.getInstance().getToken());
					params.put("serviceId", serviceId);
					params.put("direction", "up");

					try {
						HttpURLConnection conn = (HttpURLConnection) HttpUtil
								.sendPostRequest(BPConstant.BP_PATH_SEND_CODE,
										params, null);
						String ret = HttpUtil.read2String(conn.getInputStream())
								.toString();

						JSONObject jsonObject = new JSONObject(ret);
						int resultCode = jsonObject.getInt("result");
						if (resultCode == 0) {
							JSONArray bugReports = jsonObject.getJSONArray("bug");
							String bugs = bugReports.toString();
							reportMsgList.clear();
							reportMsgList = new ArrayList<HashMap<String, String>>();
							try {
								reportMsgList = parseBugReportsResult(bugs);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The spinner is stopped 300 ms later on the main thread, whether or
							// not the answer held reports.
							handler.sendEmptyMessageDelayed(10, 300);
							if (reportMsgList.size() != 0) {
								historyList.clear();
								for (int i = 0; i < reportMsgList.size(); i++) {
									historyList.add(parseOnlineMsg2Local(reportMsgList.get(i)));
								}
								for (int i = 0; i < reportMsgList.size(); i++) {
									saveBugReportToDB(reportMsgList.get(i));
								}
								handler.sendEmptyMessage(3);
							} else {
								handler.sendEmptyMessage(12);
							}
						} else if (10008 == resultCode) {
							handler.sendEmptyMessage(REFRESH_FREQUENT);
						} else {
							handler.sendEmptyMessage(10);
							handler.sendEmptyMessage(GET_REPORT_BUG_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
					}
				}

			}.start();
		} else {
			handler.sendEmptyMessage(10);
			handler.sendEmptyMessage(8);
		}
	}

	/**
	 * Fetches reports newer than newestBugId with direction "down". New items are appended on the
	 * main thread, saved and shown by message 5, while an empty answer shows toast 42. Errors are
	 * handled as in getOldDataTask.
	 */
	private void getNewDataTask() {
		boolean isNetOk = BPChatHelper.checkNetWorkStatus(this.chatContext);
		if (isNetOk) {
			new Thread() {
				public void run() {

					HashMap<String, String> params = new HashMap<String, String>();

					params.put("action", "service");
					params.put("operation", "getBugList");
					params.put("channelId", BPUserInfo.getInstance()
							.getChannelId());
					params.put("uid", BPUserInfo.getInstance().getUid());
					params.put("token", BPUserInfo.getInstance().getToken());
					params.put("serviceId", newestBugId);
					params.put("direction", "down");

					try {
						HttpURLConnection conn = (HttpURLConnection) HttpUtil
								.sendPostRequest(BPConstant.BP_PATH_SEND_CODE,
										params, null);
						String ret = HttpUtil.read2String(conn.getInputStream())
								.toString();

						JSONObject jsonObject = new JSONObject(ret);
						int resultCode = jsonObject.getInt("result");
						if (resultCode == 0) {
							JSONArray bugReports = jsonObject.getJSONArray("bug");
							String bugs = bugReports.toString();
							reportMsgList.clear();
							reportMsgList = new ArrayList<HashMap<String, String>>();
							try {
								reportMsgList = parseBugReportsResult(bugs);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							handler.sendEmptyMessageDelayed(10, 300);
							if (reportMsgList.size() != 0) {
								// The list is captured in a final local so that the UI-thread
								// block appends exactly this batch.
								final ArrayList<HashMap<String, String>> newMsgs = reportMsgList;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for (int i = 0; i < newMsgs.size(); i++) {
											chatMsgList.add(parseOnlineMsg2Local(newMsgs
													.get(i)));
										}
									}
								});
								for (int i = 0; i < newMsgs.size(); i++) {
									saveBugReportToDB(newMsgs.get(i));
								}
								handler.sendEmptyMessage(5);
							} else {
								handler.sendEmptyMessage(42);
							}
						} else if (10008 == resultCode) {
							handler.sendEmptyMessage(REFRESH_FREQUENT);
						} else {
							handler.sendEmptyMessage(10);
							handler.sendEmptyMessage(GET_REPORT_BUG_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
					}
				}
			}.start();
		} else {
			handler.sendEmptyMessage(10);
			handler.sendEmptyMessage(8);
		}
	}

	/**
	 * Toggles the service menu below the title line; the popup is created on first use or after
	 * closeOnlineServicePopWindow has dropped it.
	 */
	private void showOnlineServicePopWindow() {
		if (onlineServicePopWindow != null) {
			if (onlineServicePopWindow.isShowing()) {
				onlineServicePopWindow.dismiss();
			} else {
				onlineServicePopWindow.showAsDropDown(lineTextView);
			}
		} else {
			initOnlineServicePopWindow();
			onlineServicePopWindow.showAsDropDown(lineTextView);
		}
	}

	@SuppressWarnings("deprecation")
	private void initOnlineServicePopWindow() {
		onlineServicePopWindow = new PopupWindow(onlineServiceView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		onlineServicePopWindow.setAnimationStyle(MResource.findStyle(
				chatContext, "PauseDialogAnimation"));
		onlineServiceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeOnlineServicePopWindow();
				return false;
			}
		});
	}

	/**
	 * Dropping the reference makes the next open rebuild the popup around the same reused view.
	 */
	private void closeOnlineServicePopWindow() {
		if (onlineServicePopWindow != null && onlineServicePopWindow.isShowing()) {
			onlineServicePopWindow.dismiss();
			onlineServicePopWindow = null;
		}
	}

	/**
	 * Removes the message-center entry for this pair and broadcasts the change so that menus can
	 * refresh their counters.
	 */
	public void clearAllCenterMsg() {
		db.delete("messagecenter", "uid=? and fid=? and type=?", new String[] {
				myUid, friendUid, "1" });
		setMessageIsRead(friendUid, myUid);
		sendBroadCast("msgcenterToMenu");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	/**
	 * On every layout pass, scrolls the given view by the current gap between the decor height and
	 * the visible frame; scrollBy adds to the existing offset, so repeated passes accumulate.
	 */
	private void controlKeyboardLayout(View root, final View needToScrollView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					private Rect rect = new Rect();

					@Override
					public void onGlobalLayout() {
						TYChatActivity.this.getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(rect);
						int screenHeight = TYChatActivity.this.getWindow()
								.getDecorView().getRootView().getHeight();
						int heightDifference = screenHeight - rect.bottom;
						needToScrollView.scrollBy(0, heightDifference);
					}
				});
	}

	/**
	 * Broadcasts reach this receiver through the shared action: "personalChat" loads the new
	 * incoming rows and tells the server they were read, and "markReaded" moves sent messages to
	 * status 3.
	 */
	public class ChatBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String sysMsgType = intent.getStringExtra("systype");
			if (sysMsgType.equals("personalChat")) {
				receiveMsg();
				makeReaded();
			} else if (sysMsgType.equals("markReaded")) {
				updateChatMsgList();
			}
		}
	}

}
