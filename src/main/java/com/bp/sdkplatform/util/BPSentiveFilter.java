/*
 * Masks words matched by one regular expression loaded from the local database, through a lazily
 * created singleton.
 */
package com.bp.sdkplatform.util;

import com.bp.sdkplatform.db.BPDBUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BPSentiveFilter {

	private BPDBUtil dbUtil = null;
	private static BPSentiveFilter sentiveFilter = null;
	private static Pattern pattern = null;
	private BPSentiveFilter() {
		dbUtil = BPDBUtil.getInstance();
		String ret = dbUtil.getSentiveContent();
		if(ret != null) {
			initPattern(ret);
		}
	}
	
	public static BPSentiveFilter getInstance() {
		if(sentiveFilter == null) {
			sentiveFilter = new BPSentiveFilter();
		}
		return sentiveFilter;
	}
	
	/**
	 * The pattern is static and compiled only once. If the database held nothing, filtering
	 * returns its input unchanged.
	 */
	private void initPattern(String ret) {
		if(pattern == null) {
			pattern = Pattern.compile(ret);
		}
	}
	
	public String filterSentiveWords(String str) {
		try {
			if(pattern != null) {
				Matcher m = pattern.matcher(str);
				// Each whole match becomes a single asterisk, so a three-character match shrinks
				// to "*".
				str = m.replaceAll("*");
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
