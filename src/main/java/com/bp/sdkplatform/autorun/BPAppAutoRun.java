/*
 * Stores a future run time, in Unix seconds, as a string row in the appinfo table through
 * BPAppDBUtil.
 */
package com.bp.sdkplatform.autorun;

import android.content.Context;

import com.bp.sdkplatform.timing.BPTimeUtil;

public class BPAppAutoRun {
	
	public static void BPSetAutoRunAtTimeDelayed(Context context,long triggerTime){
		
		// triggerTime is a delay in seconds added to the current time in seconds. Example: now
		// 1,000,000 s plus 60 stores "1000060".
		long time = System.currentTimeMillis() / 1000 + triggerTime;
		
		BPAppDBUtil.getInstance().insert(""+time);
	}
	
	public static void BPSetAutoRunAtTimeDelayed(Context context,int hour, int minute, int second){
		 String triggerTime =  BPTimeUtil.parseToSeconds(hour, minute, second);
		// Long.valueOf throws NumberFormatException if parseToSeconds returns a non-numeric
		// string.
		long time = Long.valueOf(triggerTime) + System.currentTimeMillis() / 1000;
		BPAppDBUtil.getInstance().insert(""+time);
	}
}
