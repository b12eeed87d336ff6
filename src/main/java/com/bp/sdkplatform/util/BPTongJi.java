/*
 * Keeps a single "enter time" record in the tongjiinfo SQLite table of the shared database from
 * BPDBUtil. createTable must already have run on that database. updateRecords deletes every row
 * and inserts one stamped with the current time, so the table holds at most one row when it is
 * written only through this class. hasRecords and getEnterTime read that row back, returning false
 * or null when the table is empty or the query fails.
 */
package com.bp.sdkplatform.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bp.sdkplatform.db.BPDBUtil;

/**
 * 通过统计工具类
 */
public class BPTongJi {

	private final static String DBNAME = "tongjiinfo";


	/**
	 * 更新数据库
	 */
	public static void updateRecords() {
		clearRecords();
		ContentValues values = new ContentValues();
		// Stored as whole seconds in a decimal string; for example, 12345678 ms becomes "12345".
		values.put("entertime", System.currentTimeMillis() / 1000 + "");
		SQLiteDatabase db = BPDBUtil.getInstance().getSqLiteDatabase();
		// No id is supplied, so AUTOINCREMENT assigns a fresh one and replace acts as a plain
		// insert after the clear.
		db.replace(DBNAME, null, values);
	}

	/**
	 * 是否有数据
	 */
	public static boolean hasRecords() {
		Cursor cursor = null;
		boolean result = false;
		try {
			SQLiteDatabase db = BPDBUtil.getInstance().getSqLiteDatabase();
			cursor = db.query(DBNAME, null, null, null, null, null, null);
			// True only when at least one row exists; an exception leaves it false.
			result = cursor != null && cursor.moveToNext();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	public static String getEnterTime() {
		Cursor cursor = null;
		String result = null;
		try {
			SQLiteDatabase db = BPDBUtil.getInstance().getSqLiteDatabase();
			cursor = db.query(DBNAME, null, null, null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				// Reads entertime from the first row; an empty table leaves the result null.
				result = cursor.getString(cursor.getColumnIndex("entertime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * 清除数据
	 */
	public static void clearRecords() {
		SQLiteDatabase db = BPDBUtil.getInstance().getSqLiteDatabase();
		// A null where clause removes every row; unlike the read methods, errors here are not
		// caught.
		db.delete(DBNAME, null, null);
	}

	/**
	 * 创建表
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder tongjisql = new StringBuilder();
		tongjisql.append("create table if not exists " + DBNAME);
		tongjisql.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		tongjisql.append("entertime varchar(30),");
		// The content column is created but no method here writes to it.
		tongjisql.append("" + "content varchar(2))");
		db.execSQL(tongjisql.toString());
	}

}
