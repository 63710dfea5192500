/*
 * Tests ExampleAudioPlayer's delayed start, toggle, completion and pause/resume against
 * Robolectric's shadow media player. Setup registers two sounds with known lengths, 1000 ms and
 * 500 ms, and gathers every shadow player created. It also records the start and stop callbacks in
 * order. The tests advance the main looper by hand so they can check the delays, and the static
 * create listener is cleared after each test.
 */
package com.qiyukf.nim.uikit.common.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import com.qiyukf.unicorn.R;
import com.valtavik.lex.AppActivity;

import example.ExampleAudioPlayer;
import example.UiKitExample;
import host.Launcher;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BaseAudioPlayerTest {
	private final List<String> events = new ArrayList<>();
	/**
	 * The create listener fills this list, so it shows when a media player is actually made.
	 */
	private final List<ShadowMediaPlayer> created = new ArrayList<>();
	private ExampleAudioPlayer audio;
	private AudioItem first;
	private AudioItem second;

	@Before
	public void start() {
		AppActivity app = Launcher.start(null).get();
		first = new AudioItem(UiKitExample.knowSound(app, "first.aac", 1000));
		second = new AudioItem(UiKitExample.knowSound(app, "second.aac", 500));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
		audio = new ExampleAudioPlayer(app);
		audio.addCallback(new BaseAudioPlayer.AudioPlayCallback() {
			@Override
			public void onStart(AudioItem item) {
				events.add("start " + item.getPath());
			}

			@Override
			public void onStop(AudioItem item) {
				events.add("stop " + item.getPath());
			}
		});
	}

	@After
	public void stop() {
		ShadowMediaPlayer.setCreateListener(null);
	}

	private ShadowMediaPlayer lastCreated() {
		return created.get(created.size() - 1);
	}

	@Test
	public void playStartsAfterTheDelayAndTheSameItemTogglesOff() {
		assertTrue(audio.play(first, 200));
		// onStart fires at once on play, before the delay has passed.
		assertEquals(List.of("start " + first.getPath()), events);
		UiKitExample.advance(100);
		// At 100 of the 200 ms no player exists yet; by 250 ms one is playing on the music stream.
		assertTrue(created.isEmpty());
		UiKitExample.advance(150);
		assertTrue(audio.player.isPlaying());
		assertEquals(AudioManager.STREAM_MUSIC, lastCreated().getTheAudioStreamType());

		// Playing the item that is already playing returns false, stops it and reports the stop.
		assertFalse(audio.play(first, 0));
		assertEquals(List.of("start " + first.getPath(), "stop " + first.getPath()), events);
		assertFalse(audio.isActive());
	}

	@Test
	public void completionStopsAndPlaysTheEndTip() {
		audio.play(second, 0);
		UiKitExample.advance(100);
		UiKitExample.advance(600);
		// The 500 ms sound ends within the 700 ms advanced. That reports the stop, drops the
		// player and starts a new player on the end tip resource.
		assertEquals(List.of("start " + second.getPath(), "stop " + second.getPath()), events);
		assertNull(audio.player);
		assertEquals(ShadowMediaPlayer.State.STARTED, lastCreated().getState());
		assertEquals(DataSource.toDataSource("android.resource://com.yy.dwyyt.play/" + R.raw.ysf_audio_end_tip),
				lastCreated().getDataSource());
	}

	@Test
	public void stopBeforeTheDelayedStartRemovesIt() {
		audio.play(first, 500);
		// Stopping during the 500 ms delay cancels the pending start, so no player is ever made,
		// yet start and stop are both reported.
		audio.stop();
		UiKitExample.advance(600);
		assertTrue(created.isEmpty());
		assertEquals(List.of("start " + first.getPath(), "stop " + first.getPath()), events);
	}

	@Test
	public void pauseAndResumeRestartOnTheirStreamsOnce() {
		audio.play(first, 0);
		UiKitExample.advance(300);
		// After 300 ms, pause restarts playback on stream type 0 from the position reached, and a
		// second pause returns false.
		assertTrue(audio.pause());
		UiKitExample.advance(10);
		assertEquals(0, lastCreated().getTheAudioStreamType());
		assertTrue(audio.player.isPlaying());
		assertTrue(audio.player.getCurrentPosition() >= 300);
		assertFalse(audio.pause());

		// resume moves playback back to the music stream once, and neither switch reports another
		// start or stop.
		assertTrue(audio.resume());
		UiKitExample.advance(10);
		assertEquals(AudioManager.STREAM_MUSIC, lastCreated().getTheAudioStreamType());
		assertFalse(audio.resume());
		assertEquals(List.of("start " + first.getPath()), events);
	}
}
