package to.land.is.taqoo.skbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;

/** A course played by touch from the title to the ranking, and the rules they rest on. */
public class PlayTest extends GameTest {
	/** The title tap, with the title's and the stage screen's 500 ms guards and a tap beside the buttons. */
	@Test
	public void titleTapOpensStageSelectionAndEarlyOrStrayTapsDoNothing() {
		launch();
		tap(540, 1400);
		sleep(200);
		assertTrue("a tap in the first 500 ms keeps the title", near(540, 540, TITLE));
		sleep(300);
		tap(540, 1400);
		await("stage selection", () -> near(195, 680, WHITE) && near(540, 680, WHITE) && near(885, 680, WHITE));
		tap(540, 852);
		sleep(600);
		tap(540, 1100);
		sleep(300);
		assertTrue("neither an early tap nor one beside the buttons starts a course", near(195, 680, WHITE));
	}

	/** The centre button counts down in STANDARD's sky, then the climb starts with the game music. */
	@Test
	public void courseButtonCountsDownThenClimbs() {
		launch();
		startCourse(540);
		await("count 3", () -> near(460, 605, WHITE) && near(30, 1300, SKY1));
		await("count 1", () -> near(460, 821, WHITE));
		assertFalse(near(540, 824, UP_ARROW));
		await("climb", () -> near(540, 824, UP_ARROW));
		assertTrue(near(30, 1300, SKY1));
		assertEquals(R.raw.bgm_game, shadowOf(music()).getSourceResId());
		assertTrue(music().isPlaying());
	}

	@Test
	public void sideButtonsStartTheirOwnCourses() {
		launch();
		startCourse(885);
		await("EXPERT's sky", () -> near(30, 1300, SKY2) && near(460, 605, WHITE));
		surface.destroy();
		launch();
		startCourse(195);
		await("NOVICE's countdown", () -> near(460, 605, WHITE));
		assertTrue(near(30, 1300, SKY0));
	}

	/**
	 * The climb: each new finger jumps, the character heads for the finger, the first block (7 m)
	 * and medal (13 m) show; then a run slower than the saved top 3 changes none of it, the
	 * medals are added to the saved ones, and the ranking marks no entry.
	 */
	@Test
	public void climbThenSlowerRunKeepsRankingAndAddsMedals() {
		saved(5, 1, 2, 3);
		launch();
		startCourse(195);
		await("climb", () -> near(540, 824, UP_ARROW));
		boolean block = false, medal = false, jump = false;
		for (int i = 0; i < 11; i++) {
			tap(100, 1400);
			int[] frame = pixels();
			block |= shows(frame, BLOCK0);
			medal |= shows(frame, MEDAL);
			jump |= shows(frame, CHAR_JUMP);
			sleep(30);
		}
		assertTrue("first block", block);
		assertTrue("first medal", medal);
		assertTrue("jumping", jump);
		assertTrue("moved toward the finger", shows(CHAR_JUMP, 0, 0, 216, 1920) || shows(CHAR_STAND, 0, 0, 216, 1920));
		playToGoal();
		assertEquals(1, dat().getLong("ranking_time_0_0", 0));
		assertEquals(2, dat().getLong("ranking_time_0_1", 0));
		assertEquals(3, dat().getLong("ranking_time_0_2", 0));
		assertTrue(dat().getLong("medal", 0) > 5);
		sleep(1100);
		tap(540, 1400);
		await("ranking", () -> near(195, 374, WHITE));
		assertFalse(shows(RED_ENTRY));
	}

	/** A finger held while another lifts makes no second jump when it moves. */
	@Test
	public void heldFingerDoesNotJumpAgainWhenAnotherLifts() {
		launch();
		startCourse(195);
		await("climb", () -> near(540, 824, UP_ARROW));
		send(MotionEvent.ACTION_DOWN, 1, 540, 1400);
		send(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 540, 1400);
		await("jump", () -> shows(CHAR_JUMP));
		await("jump spent", () -> shows(CHAR_STAND));
		send(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 540, 1400);
		send(MotionEvent.ACTION_MOVE, 1, 600, 1400);
		for (int i = 0; i < 10; i++) {
			sleep(30);
			assertFalse(shows(CHAR_JUMP));
		}
		send(MotionEvent.ACTION_UP, 1, 600, 1400);
	}

	/**
	 * Descent and goal: the goal saves the medals and puts a faster run in its place in the saved
	 * top 3; a goal tap opens the ranking only after 1 s, with the new entry in red.
	 */
	@Test
	public void fasterRunEntersRankingAtItsPlace() {
		saved(0, 1000, 500000, 600000);
		launch();
		startCourse(195);
		playToGoal();
		assertFalse(music().isPlaying());
		long run = dat().getLong("ranking_time_0_1", 0);
		assertTrue(run > 1000 && run < 120000);
		assertEquals(1000, dat().getLong("ranking_time_0_0", 0));
		assertEquals(500000, dat().getLong("ranking_time_0_2", 0));
		assertTrue(dat().getLong("medal", 0) > 0);
		tap(540, 1400);
		sleep(300);
		assertFalse("a tap in the goal's first second is ignored", near(195, 374, WHITE));
		sleep(800);
		tap(540, 1400);
		await("ranking", () -> near(195, 374, WHITE));
		assertTrue(shows(RED_ENTRY, 200, 700, 880, 780));
		assertFalse(shows(RED_ENTRY, 200, 600, 880, 690) || shows(RED_ENTRY, 200, 790, 880, 880));
	}
}
