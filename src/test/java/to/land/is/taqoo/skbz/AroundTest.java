package to.land.is.taqoo.skbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** Around the play: ranking buttons, banner, Back key, saved data, leaving and coming back. */
public class AroundTest extends GameTest {
	private List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * After a STANDARD run, with the banner on the ranking screen: taps between or beside the
	 * ranking buttons do nothing, the right one posts the total and the course's best and
	 * shows that board, the left one returns to the title on the first course.
	 */
	@Test
	public void rankingButtonsPostScoresAndReturnToTitle() {
		launch();
		startCourse(540);
		playToGoal();
		sleep(1100);
		tap(540, 1400);
		await("ranking", () -> near(195, 374, WHITE));
		sleep(1100);
		tap(540, 474);
		tap(540, 1400);
		tap(540, 81);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		sleep(100);
		assertTrue(near(195, 374, WHITE));
		assertTrue(log("ScoreCenter").isEmpty());
		tap(885, 474);
		long best = dat().getLong("ranking_time_1_0", 0);
		assertTrue(best < 999999);
		assertEquals(List.of("post skbz_time_total " + (999999 + best + 999999), "post skbz_time_1 " + best,
				"show skbz_time_1 [" + best + "]"), log("ScoreCenter"));
		tap(195, 474);
		await("title on NOVICE's sky", () -> near(540, 540, TITLE) && near(30, 1300, SKY0));
		assertEquals(3, log("ScoreCenter").size());
	}

	/** The banner opens the store page and is no game tap; below it a tap plays on. */
	@Test
	public void bannerTapOpensStorePage() {
		launch();
		sleep(600);
		tap(540, 81);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("play.google.com", store.getData().getHost());
		sleep(100);
		assertTrue(near(540, 540, TITLE));
		tap(540, 1400);
		await("stage selection", () -> near(195, 680, WHITE));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Back hands over to the ad SDK's cut-in finish, which ends the activity and the ad session. */
	@Test
	public void backKeyEndsAdSessionAndActivity() {
		launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(List.of("session started", "session finished"), log("AppCCloud"));
	}

	/** A later launch: saved medals and rankings stay; the runs in PlayTest show that they are read. */
	@Test
	public void laterLaunchKeepsSavedData() {
		saved(7, 1, 2, 3);
		launch();
		assertEquals(7, dat().getLong("medal", 0));
		assertEquals(1, dat().getLong("ranking_time_0_0", 0));
		assertEquals(3, dat().getLong("ranking_time_0_2", 0));
	}

	/** Leaving and coming back: a destroyed surface stops frames, sensor and music; a new one starts from the title. */
	@Test
	public void leavingStopsGameAndComingBackStartsOver() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		launch();
		assertTrue(shadowOf(sensors).getListeners().contains(view));
		sleep(600);
		tap(540, 1400);
		await("stage selection", () -> near(195, 680, WHITE));
		MediaPlayer title = music();
		surface.destroy();
		sleep(100);
		int frames = surface.frames;
		sleep(300);
		assertEquals(frames, surface.frames);
		assertFalse(shadowOf(sensors).getListeners().contains(view));
		assertFalse(title.isPlaying());
		surface.create();
		await("title again", () -> near(540, 540, TITLE) && !near(195, 680, WHITE));
		sleep(200);
		assertTrue(surface.frames > frames + 3);
		assertTrue(shadowOf(sensors).getListeners().contains(view));
		assertNotSame(title, music());
		assertTrue(music().isPlaying());
		assertEquals("the title music's old player is released", ShadowMediaPlayer.State.END, shadowOf(title).getState());
	}

	/** Leaving while a frame runs: a finger goes down, the surface goes, and no frame plays a released sound. */
	@Test
	public void leavingDuringAFrameWaitsForIt() {
		List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
		launch();
		startCourse(195);
		await("climb", () -> near(540, 824, UP_ARROW));
		surface.slow = 100;
		sleep(150);
		send(MotionEvent.ACTION_DOWN, 1, 540, 1400);
		surface.destroy();
		surface = null;
		sleep(300);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(List.of(), errors);
	}
}
