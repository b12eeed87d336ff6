/*
 * Converts an hour/minute/second triple to total seconds as text.
 */
package com.bp.sdkplatform.timing;

/**
 * 时间换算
 */
public class BPTimeUtil {

	/** 时、分、秒换算成总秒数，例如 (1, 2, 3) -> "3723" */
	public static String parseToSeconds(int hour, int minute, int second) {
		// Long literals widen each product before summing, so a large hour value cannot overflow
		// int.
		long seconds = hour * 3600L + minute * 60L + second;
		return String.valueOf(seconds);
	}
}
