package com.qiyukf.nimlib.sdk.media.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Stand-in for the customer-service SDK's audio player (served by no registry), over
 * android.media.MediaPlayer: start plays the source on the given audio stream, restarting it when
 * it already plays, and the OnPlayListener is told what happens.
 */
public class AudioPlayer {
	private String path;
	private OnPlayListener listener;
	private MediaPlayer player;

	public AudioPlayer(Context context) {
	}

	public void setDataSource(String path) {
		this.path = path;
	}

	public void setOnPlayListener(OnPlayListener listener) {
		this.listener = listener;
	}

	public void start(int audioStreamType) {
		release();
		final MediaPlayer mp = new MediaPlayer();
		player = mp;
		mp.setAudioStreamType(audioStreamType);
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer p) {
				if (listener != null) listener.onPrepared();
				p.start();
				if (listener != null) listener.onPlaying(p.getCurrentPosition());
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				release();
				if (listener != null) listener.onCompletion();
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer p, int what, int extra) {
				fail("MediaPlayer error " + what + " " + extra);
				return true;
			}
		});
		try {
			mp.setDataSource(path);
			mp.prepareAsync();
		} catch (Exception e) {
			fail(e.toString());
		}
	}

	public void stop() {
		if (player != null) {
			release();
			if (listener != null) listener.onInterrupt();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public long getCurrentPosition() {
		return player == null ? 0 : player.getCurrentPosition();
	}

	public void seekTo(int msec) {
		if (player != null) player.seekTo(msec);
	}

	private void fail(String error) {
		release();
		if (listener != null) listener.onError(error);
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
