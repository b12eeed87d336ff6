/*
 * Collects device facts and session values into one string map and posts it to the server in the
 * background. The Context given to the constructor is kept for the Wi-Fi service lookup and the
 * network check. getDeviceInfo combines the OS release, the default locale's language and country
 * name, the raw time-zone offset and a colon-free Wi-Fi MAC with user, game and channel values
 * read from the BPUserInfo singleton. submitDeviceInfo then hands that map to BPBasicHttp inside a
 * BPThreadPool task.
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bp.sdkplatform.constant.BPConstant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

//设备工具类
public class DeviceUtil{
	private Context context;

	public DeviceUtil(Context context) {
		super();
		this.context = context;
	}
	//获取mac地址
	public String getMacAddress(){
	    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo wifiInfo = wifiManager.getConnectionInfo();			
		String macAddress= wifiInfo.getMacAddress();

		return macAddress;
	}

	//获取手机系统
	public String getDeviseSystem(){
		// The user-visible Android release string, such as "10" or "9".
		return Build.VERSION.RELEASE ; 
	}

	//获取手机的默认语言,中文或英文 （不必细分到国家）
	public String getDeviseLanguage(){
		// A lowercase ISO language code such as "zh" or "en", with no country part.
		return Locale.getDefault().getLanguage();
	}
	
	public String getDeviseArea(){
		// The country name is localized into the default locale, for example "China" or "中国", and
		// is an empty string when the locale has no country.
		return Locale.getDefault().getDisplayCountry();
	}

	public String getTimeZone(){
		// getRawOffset is in milliseconds and ignores daylight saving, so dividing by 1000 gives
		// seconds. UTC+8 gives 28800000 / 1000 = "28800", and UTC-5 gives "-18000".
		int time = TimeZone.getDefault().getRawOffset()/1000;
		return String.valueOf(time);
	}

	//获取设备ID
	public String getDeviseToken(){
	    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		//去掉mac地址中所有的冒号
		String macAddress= wifiInfo.getMacAddress();
		StringBuffer token = new StringBuffer();
		if(macAddress!=null){
			// Cuts the string at each colon and appends the piece before it. For "aa:bb:cc" the
			// loop appends "aa", then "bb", leaving "cc", which the append after the loop adds to
			// give "aabbcc".
			while (macAddress.contains(":")&&macAddress.length()>0) {
				int indexStart = macAddress.indexOf(":");
				String subMacAddress = macAddress.substring(0,indexStart);
				token.append(subMacAddress);
				macAddress = macAddress.substring(indexStart+1,macAddress.length());
			}
			token.append(macAddress);
		}else{ //mac为空时返回null
			return null;
		}
		return  token.toString();
	}
	
	//获取 手机设备信息，（uid, macAddress, 设备类型, 设备操作系统，设备语言，设备所在地区，设备所在时区，设备唯一标识字符串，游戏ID，游戏版本号）
	public Map<String ,String> getDeviceInfo(){
		Map<String ,String> map =new HashMap<String ,String>();
		map.put("uid",BPUserInfo.getInstance().getUid()); //用户ID
		map.put("macAddress",BPUserInfo.getInstance().getMacAddress()); //android手机的MAC地址
		map.put("deviceType","android"); //设备类型
		map.put("deviceSystem",getDeviseSystem()); 
		map.put("deviceLanguage",getDeviseLanguage());
		map.put("deviceArea",getDeviseArea());
		map.put("timeZone",getTimeZone());
		// getDeviseToken returns null when no MAC is reported, and HashMap then stores a null
		// value under this key.
		map.put("deviceToken",getDeviseToken()); //设备标识符
		map.put("gameId",BPUserInfo.getInstance().getGameId());
		map.put("gameVersion",BPUserInfo.getInstance().getGameVersion());
		map.put("type","1"); //状态
		map.put("locationLng",BPUserInfo.getInstance().getLongitude()+"");//经度	
		map.put("locationLat",BPUserInfo.getInstance().getLatitude()+"");//纬度
		
		map.put("action", "device");
		map.put("operation", "getInfo");
		map.put("cmsmid",BPUserInfo.getInstance().getClientId());//SDK平台账号
		// The same gameId key and getter are used again here, so this put replaces the earlier
		// entry with the same value.
		map.put("gameId",BPUserInfo.getInstance().getGameId());//主产品ID
		map.put("channelId",BPUserInfo.getInstance().getChannelId());//主产品的渠道ID
		return map;
	}


	/*
	 * 	提交用户设备信息到服务器端。
	 * Action: device
	 * Operation:  getInfo
	 * 
	 */
	public void submitDeviceInfo(){
        // When offline, nothing is sent and nothing is queued for a later attempt.
        if (!HttpUtil.checkNetWorkStatus(context)) {
             return;
    	}
		BPThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					// getDeviceInfo runs on the pool thread, so the map reflects the values at the
					// moment the task runs, not when submitDeviceInfo was called. Any failure is
					// printed and dropped.
					BPBasicHttp.sendMsgToServer(BPConstant.BP_PATH_APP_CONTENT, getDeviceInfo());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
