/*
 * Reads the channel ID from the "id" entry of the "bpfile" properties asset. It falls back to
 * "50055" when the file cannot be opened or read, or when the entry is missing.
 */
package com.bp.sdkplatform.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class ResUtil {

	
	//此处默认的PRODUCT_ID
	private static final String DEFAULT_PRODUCT_ID = "50055";
	//此处配置的是properties配置文件的名称
	private static final String PROPERTIES_FILE_NAME = "bpfile";

	public static String getChannelId(Context mContext){
		String channelID = null;
		InputStream is = null;
				
		try {
			is = mContext.getResources().getAssets().open(PROPERTIES_FILE_NAME); //通过当前的Context获取相关的对象
			Properties prop = new Properties();
			prop.load(is);
			// trim removes trailing spaces, so "id=123 " yields "123". An entry with an empty
			// value yields "" rather than the default.
			channelID = prop.getProperty("id", DEFAULT_PRODUCT_ID).trim();
		} catch (Exception e) {
			return DEFAULT_PRODUCT_ID;
		} finally {
			if (null != is) {
				try {
					is.close();
					is = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return channelID;
	}
}
