package to.land.is.taqoo.skbz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for the game's tests: MainActivity under Robolectric, with a surface that
 * draws on a Bitmap as a device's does, media that MediaPlayer knows, touches and frame pixels.
 * The numbers are those of the 1080x1920, density 3 screen of robolectric.properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.Surface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	static final int SKY0 = 0xB0DEF0, SKY1 = 0xF8C3A2, SKY2 = 0xA89FC7, WHITE = 0xFFFFFF;
	static final int CHAR_STAND = 0xE07020, CHAR_JUMP = 0xC02090, BLOCK0 = 0x00A0A0, MEDAL = 0x2060E0;
	static final int UP_ARROW = 0x10A010, DOWN_ARROW = 0xD02020, TITLE = 0x1F6FB0, RED_ENTRY = 0xC02440;

	MainActivity activity;
	MainSurfaceView view;
	Surface surface;
	final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();

	/**
	 * SurfaceView whose holder locks a Canvas on a Bitmap while the surface is up, as Android's
	 * gives none once it is destroyed, and keeps the last frame posted. lockCanvas waits slow ms,
	 * as a device's does for a free buffer.
	 */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		private Bitmap front, back;
		volatile int frames;
		volatile boolean up;
		volatile long slow;
		final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				if (!up) {
					return null;
				}
				sleep(slow);
				if (back == null) {
					back = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
				}
				return new Canvas(back);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				synchronized (Surface.this) {
					Bitmap b = front;
					front = back;
					back = b;
					frames++;
				}
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}

		void create() {
			up = true;
			for (SurfaceHolder.Callback c : holder.getCallbacks()) {
				c.surfaceCreated(holder);
				c.surfaceChanged(holder, PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
			}
		}

		void destroy() {
			up = false;
			for (SurfaceHolder.Callback c : holder.getCallbacks()) {
				c.surfaceDestroyed(holder);
			}
		}

		synchronized Bitmap frame() {
			return front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	@Before
	public void media() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void stop() {
		if (surface != null) {
			surface.destroy();
		}
	}

	SharedPreferences dat() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dat", Context.MODE_PRIVATE);
	}

	/** Seeds saved data as an earlier run would have left it. */
	void saved(long medal, long... course0) {
		SharedPreferences.Editor e = dat().edit().putInt("setup", 1).putLong("medal", medal);
		for (int i = 0; i < course0.length; i++) {
			e.putLong("ranking_time_0_" + i, course0[i]);
		}
		e.commit();
	}

	/** Starts MainActivity, lays it out and brings its surface up, as Android does. */
	void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		view = (MainSurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		surface = Shadow.extract(view);
		surface.create();
		await("title", () -> near(540, 540, TITLE));
	}

	MediaPlayer music() {
		return players.get(players.size() - 1);
	}

	/** Fingers 1..n go down one after another at (x, y), stay for a few frames, and lift. */
	void fingers(int n, float x, float y) {
		for (int i = 1; i <= n; i++) {
			send(i == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (i - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT, i, x, y);
		}
		sleep(100);
		for (int i = n; i >= 1; i--) {
			send(i == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | (i - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT, i, x, y);
		}
	}

	void tap(float x, float y) {
		fingers(1, x, y);
	}

	void send(int action, int count, float x, float y) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = x;
			c[i].y = y;
		}
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	void await(String what, BooleanSupplier shown) {
		long end = System.currentTimeMillis() + 60000;
		while (!shown.getAsBoolean()) {
			assertTrue("not shown: " + what, System.currentTimeMillis() < end);
			sleep(30);
		}
	}

	static boolean near(int pixel, int rgb) {
		return Math.abs(Color.red(pixel) - Color.red(rgb)) < 12 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 12
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 12;
	}

	boolean near(int x, int y, int rgb) {
		return near(surface.frame().getPixel(x, y), rgb);
	}

	/** Whether the last frame shows the colour anywhere in the rectangle. */
	boolean shows(int rgb, int x0, int y0, int x1, int y1) {
		int[] px = new int[(x1 - x0) * (y1 - y0)];
		surface.frame().getPixels(px, 0, x1 - x0, x0, y0, x1 - x0, y1 - y0);
		return shows(px, rgb);
	}

	static boolean shows(int[] px, int rgb) {
		for (int p : px) {
			if (near(p, rgb)) {
				return true;
			}
		}
		return false;
	}

	int[] pixels() {
		Bitmap f = surface.frame();
		int[] px = new int[f.getWidth() * f.getHeight()];
		f.getPixels(px, 0, f.getWidth(), 0, 0, f.getWidth(), f.getHeight());
		return px;
	}

	boolean shows(int rgb) {
		return shows(pixels(), rgb);
	}

	/** Title tap after its 500 ms guard, then the course button after the stage screen's. */
	void startCourse(int x) {
		sleep(600);
		tap(540, 1400);
		await("stage selection", () -> near(195, 680, WHITE));
		sleep(600);
		tap(x, 852);
	}

	/** Climbs with ten fingers a tap until the descent, then waits for the goal screen. */
	void playToGoal() {
		await("climb", () -> near(540, 824, UP_ARROW));
		while (!near(540, 772, DOWN_ARROW)) {
			fingers(10, 540, 1400);
			sleep(40);
		}
		await("goal", this::goal);
	}

	/** No arrow, and the "Goal !" band lightens the sky at its left end. */
	boolean goal() {
		Bitmap f = surface.frame();
		return !near(f.getPixel(540, 772), DOWN_ARROW) && light(f.getPixel(20, 880)) > light(f.getPixel(20, 1300)) + 40;
	}

	private static int light(int p) {
		return Color.red(p) + Color.green(p) + Color.blue(p);
	}
}
