/*
 * Contract for a playback control: start, pause and check whether it is playing.
 */
package com.bp.sdkplatform.chat;

public interface BPMusicController {
	public void play();

	public void pause();

	public boolean isPlaying();
}
