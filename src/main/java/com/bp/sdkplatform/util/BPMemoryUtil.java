/*
 * Asks the system to kill the background processes of every package in every running app process
 * the ActivityManager reports, including packages that share a process.
 */
package com.bp.sdkplatform.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class BPMemoryUtil {
	public static void clearSystemMemory(Context mContext)
	{
		ActivityManager activityManger = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);    
		List<ActivityManager.RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();   
		


		// getRunningAppProcesses may return null, and the loop is skipped in that case. Each
		// process can list several packages.
		if(list != null){
			for(int i = 0, len = list.size(); i < len; i++){    

				ActivityManager.RunningAppProcessInfo apinfo = list.get(i);   

				String[] pkgList = apinfo.pkgList;   

				for(int j = 0, size = pkgList.length; j < size; j++)
				{           
					String pkgName = pkgList[j];   
					activityManger.killBackgroundProcesses(pkgName);          

				}   

			}   
		}
	}

}
