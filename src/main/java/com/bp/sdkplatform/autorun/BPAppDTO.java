/*
 * Plain holder for one appinfo row. All three fields are strings, and nothing here parses or
 * checks the time or status.
 */
package com.bp.sdkplatform.autorun;

/**
 * 表 appinfo 的一行：定时启动记录。
 */
public class BPAppDTO {

	/** 设备标识 */
	private String uuid;
	/** 启动时间（秒，列 runtime） */
	private String time;
	/** 状态，"0" 未执行 */
	private String statu;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}
}
