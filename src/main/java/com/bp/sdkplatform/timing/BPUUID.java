package com.bp.sdkplatform.timing;

import java.util.UUID;

/**
 * 记录标识
 */
public class BPUUID {

	/** 新的随机 UUID（36 位，带连字符） */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
