/*
 * Stand-in for the ad SDK, which can't be had here; the ad service is not rebuilt. It shows no
 * ad: it only opens and ends the ad session, and its cut-in finish ends the activity.
 */
package net.app_c.cloud.sdk;

import android.app.Activity;
import android.util.Log;

public class AppCCloud {
	private final Activity activity;
	public final Cutin Ad = new Cutin();

	public AppCCloud(Activity activity) {
		this.activity = activity;
	}

	public AppCCloud start() {
		Log.i("AppCCloud", "session started");
		return this;
	}

	public void finish() {
		Log.i("AppCCloud", "session finished");
	}

	public class Cutin {
		public void initCutin() {
		}

		/**
		 * Shows no cut-in ad and finishes the activity at once.
		 */
		public void callCutinFinish() {
			activity.finish();
		}
	}
}
