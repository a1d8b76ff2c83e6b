package to.land.is.taqoo.skbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.WindowManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Launch; the README's start command runs it and keeps the title screen as target/title.png. */
public class LaunchTest extends GameTest {
	@Test
	public void launchShowsTitleAndStoresFirstRun() throws Exception {
		launch();
		assertTrue(ShadowLog.getLogsForTag("AppCCloud").get(0).msg.contains("started"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(1, dat().getInt("setup", 0));
		assertEquals(0, dat().getLong("medal", -1));
		assertEquals(0, dat().getInt("clear", -1));
		assertEquals(R.raw.bgm_title, shadowOf(music()).getSourceResId());
		assertTrue(music().isPlaying());
		// The banner slides in at the top: its logo darkens the middle of the top band.
		await("banner", () -> surface.frame().getPixel(540, 81) < 0xFF808080);
		assertTrue(near(30, 1300, SKY0));
		assertTrue(shows(CHAR_STAND, 432, 0, 648, 1920));
		int frames = surface.frames;
		sleep(500);
		assertTrue(surface.frames - frames > 10);
		try (FileOutputStream out = new FileOutputStream("target/title.png")) {
			surface.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
