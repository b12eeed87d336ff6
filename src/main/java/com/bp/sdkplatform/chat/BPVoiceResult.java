/*
 * Pairs the path of a recorded voice file with its size as text. Callers should check the path for
 * null before using the size.
 */
package com.bp.sdkplatform.chat;

/**
 * 一次录音的结果（BPVoice.stopRecordVoice）。
 */
public class BPVoiceResult {

	/** 录音文件路径；录音太短时为 null */
	private String filePath;
	/** 文件大小，BPFileUtil.getFileSize 的文字形式 */
	private String fileSize;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
}
