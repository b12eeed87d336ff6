/*
 * Reads and writes the appinfo table (uuid, runtime, status) in the database held by BPDBUtil,
 * behind a lazily built singleton. getInstance also fetches the shared BPDBUtil, so it must be
 * called before any instance method uses bpMiniDBUtil.
 */
package com.bp.sdkplatform.autorun;

import android.content.ContentValues;
import android.database.Cursor;

import com.bp.sdkplatform.db.BPDBUtil;
import com.bp.sdkplatform.timing.BPUUID;

public class BPAppDBUtil {
	
	private static BPDBUtil bpMiniDBUtil = null;
	private  static  BPAppDBUtil appDBUtil = null;
	
	private BPAppDBUtil(){}
	
	/** 单例 */
	public static BPAppDBUtil getInstance() {
		if (null == appDBUtil) {
			appDBUtil = new BPAppDBUtil();
		}
		if(null==bpMiniDBUtil){
			bpMiniDBUtil = BPDBUtil.getInstance(); 
		}
		return appDBUtil;
	}
	
	/**
	 * 查询数据 
	 */
	public BPAppDTO query() {
		BPAppDTO appDTO = null;
		Cursor cursor = bpMiniDBUtil.getSqLiteDatabase().query("appinfo", null, null, null,
				null, null, null);
		// Each row overwrites appDTO, so the last row in cursor order is returned. An empty table
		// returns null.
		while (cursor.moveToNext()) {
			String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
			String runtime = cursor.getString(cursor.getColumnIndex("runtime"));
			String status = cursor.getString(cursor.getColumnIndex("status"));
			appDTO = new BPAppDTO();
			appDTO.setUuid(uuid);
			appDTO.setTime(runtime);
			appDTO.setStatu(status);
		}
		cursor.close();
		return appDTO;
	}
	
	/**
	 * 删除数据 
	 */
	public void delete() {
		// A null where clause removes every row in appinfo.
		bpMiniDBUtil.getSqLiteDatabase().delete("appinfo", null, null);
		
	}
	
	/**
	 * 把时间插入到数据库
	 */
	public void insert(String time) {
		ContentValues values = new ContentValues();
		// Each insert gets a fresh UUID and status "0"; existing rows are left in place.
		values.put("uuid", BPUUID.getUUID());
		values.put("runtime", time);
		values.put("status", "0");
		bpMiniDBUtil.getSqLiteDatabase().insert("appinfo", null, values);
	}

}
