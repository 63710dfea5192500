package example;

import android.content.Context;
import android.media.AudioManager;

import com.qiyukf.nim.uikit.common.media.audio.AudioItem;
import com.qiyukf.nim.uikit.common.media.audio.BaseAudioPlayer;

/** The UI kit's audio player as its SDK uses it: plays sound files on the speaker after a delay. */
public class ExampleAudioPlayer extends BaseAudioPlayer<AudioItem> {

	public ExampleAudioPlayer(Context context) {
		super(context);
	}

	/**
	 * Always uses the music stream; delay is in milliseconds, so play(first, 200) starts after 200
	 * ms of the main looper.
	 */
	public boolean play(AudioItem audio, long delay) {
		return play(audio, AudioManager.STREAM_MUSIC, true, delay);
	}
}
