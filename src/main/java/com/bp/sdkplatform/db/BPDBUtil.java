/*
 * Owns the SDK's single SQLite helper and hands out a writable database. The helper is recreated
 * whenever BPApplication returns a different Context. Tables are created lazily on the first open
 * through DBHelper.onCreate, which hands one table to BPTongJi.createTable. The class also builds
 * an alternation regex from a fixed sensitive-word list.
 */
package com.bp.sdkplatform.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bp.sdkplatform.application.BPApplication;
import com.bp.sdkplatform.util.BPTongJi;

import java.util.regex.Pattern;

/**
 * SDK 的本地数据库（应用 Context 取自 BPApplication.getInstance()）：
 * personalchat 客服聊天记录，messagecenter 消息中心，tongjiinfo 在线时长统计，appinfo 定时启动记录。
 */
public class BPDBUtil {

	private static final String DB_NAME = "bp_sdk_platform.db";
	private static final int DB_VERSION = 1;

	/** 敏感词，getSentiveContent() 把它们拼成一个正则 */
	private static final String[] SENTIVE_WORDS = { "法轮功", "六合彩", "赌博", "毒品",
			"枪支", "外挂", "私服" };

	private static BPDBUtil dbUtil = null;

	private Context context = null;
	private DBHelper dbHelper = null;

	private BPDBUtil(Context context) {
		this.context = context;
		this.dbHelper = new DBHelper(context);
	}

	/**
	 * 单例；应用 Context 换了（应用重新初始化）时按新的 Context 重新打开。
	 */
	public static synchronized BPDBUtil getInstance() {
		Context appContext = BPApplication.getInstance();
		if (dbUtil == null || dbUtil.context != appContext) {
			if (dbUtil != null) {
				dbUtil.dbHelper.close();
			}
			dbUtil = new BPDBUtil(appContext);
		}
		return dbUtil;
	}

	/**
	 * 可读写的数据库，表不存在时创建。
	 */
	public SQLiteDatabase getSqLiteDatabase() {
		return dbHelper.getWritableDatabase();
	}

	/**
	 * 敏感词的正则（各词之间用 | 连接）。
	 */
	public String getSentiveContent() {
		StringBuilder sb = new StringBuilder();
		for (String word : SENTIVE_WORDS) {
			if (sb.length() > 0) {
				sb.append('|');
			}
			sb.append(Pattern.quote(word));
		}
		return sb.toString();
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// A null factory means the default cursor. Raising DB_VERSION makes the next open call
			// onUpgrade.
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 客服聊天记录
			// msgstatus：0 发送中，1 已发送，2 发送失败，3 已读
			// msgtype：1 文字，2 图片，3 语音，4 位置
			db.execSQL("create table if not exists personalchat("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "fid varchar(50)," + "tid varchar(50),"
					+ "bugid varchar(50)," + "image text,"
					+ "ismyMsg varchar(2)," + "msgstatus varchar(2),"
					+ "time varchar(30)," + "showTime varchar(2),"
					+ "msgtype varchar(2)," + "content text,"
					+ "picname text," + "picLocalPath text,"
					+ "soundfile text," + "soundlength varchar(10),"
					+ "audioLocalPath text," + "gps varchar(100),"
					+ "position text)");
			// 消息中心
			db.execSQL("create table if not exists messagecenter("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "count varchar(10)," + "type varchar(2),"
					+ "fid varchar(50)," + "image text,"
					+ "status varchar(2)," + "nickname varchar(100),"
					+ "content text," + "time varchar(30),"
					+ "uid varchar(50))");
			// 在线时长统计
			BPTongJi.createTable(db);
			// 定时启动
			db.execSQL("create table if not exists appinfo("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "uuid varchar(100)," + "runtime varchar(30),"
					+ "status varchar(2))");
		}

		/**
		 * Re-running the create statements only adds tables that are missing. The "if not exists"
		 * clause leaves existing tables and their columns unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}
}
