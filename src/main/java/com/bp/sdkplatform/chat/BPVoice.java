/*
 * Singleton that records voice messages from the microphone and plays audio files back.
 * startRecordVoice writes AMR-NB audio into a temporary file in the chat audio directory.
 * stopRecordVoice then finishes that recording and reports its path and size, so the two calls
 * must be made in that order. playVoice keeps at most one MediaPlayer, releasing any earlier one
 * before it starts a new one.
 */
package com.bp.sdkplatform.chat;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.bp.sdkplatform.util.BPFileUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BPVoice {
	private static BPVoice bpVoice = null;
	private MediaRecorder mediaRecorder;
	private File myRecAudioFile = null;
	private MediaPlayer mediaPlayer = null;

	private BPVoice() {

	}

	/**
	 * Creates the single instance lazily on first call.
	 */
	public static BPVoice getInstance() {
		if (bpVoice == null) {
			bpVoice = new BPVoice();
		}
		return bpVoice;
	}

	public void startRecordVoice() {
		try {
			// createTempFile adds random characters between the timestamp prefix and ".amr", so
			// two recordings in the same second still get different files.
			myRecAudioFile = File.createTempFile(getFileName(), ".amr", BPChatHelper.getAudioDirFile());
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			// A failed setup releases and clears the recorder, so a later stopRecordVoice returns
			// null.
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}

	}

	/**
	 * Returns null when no recording is active or stopping fails. Otherwise the result holds the
	 * size string and a file path, which is null when the size string ends in "B".
	 */
	public BPVoiceResult stopRecordVoice() {
		BPVoiceResult bpVoiceResult = null;
		try {
			if (mediaRecorder != null) {
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;

				String fileSize = BPFileUtil.getFileSize(myRecAudioFile);
				String filePath = myRecAudioFile.getAbsolutePath();

				bpVoiceResult = new BPVoiceResult();
				// sizes still given in plain bytes count as too short to keep
				if (fileSize.endsWith("B")) {
					bpVoiceResult.setFilePath(null);
				} else {
					bpVoiceResult.setFilePath(filePath);
				}
				bpVoiceResult.setFileSize(fileSize);
			}
		} catch (Exception e) {
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
		return bpVoiceResult;
	}

	public void playVoice(String path) {
		if (path == null) {
			return;
		}
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			} else {
				// Any previous player is released first, so only one clip plays at a time.
				mediaPlayer.release();
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setDataSource(path);
			// Plays on the ring stream, so the ringer volume applies.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			mediaPlayer.prepare();
			mediaPlayer.start();
			// Once playback finishes, the player releases itself.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		} catch (Exception e) {
		}
	}

	public void stopPlayVoice() {
		if (mediaPlayer == null) {
			return;
		}
		try {
			// Releasing stops any playback in progress, and clearing the field makes the next
			// playVoice create a fresh player.
			mediaPlayer.release();
			mediaPlayer = null;
		} catch (Exception e) {
		}
	}

	private String getFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Time parts are separated by hyphens, not colons, with one-second resolution.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		return dateFormat.format(date);
	}
}
