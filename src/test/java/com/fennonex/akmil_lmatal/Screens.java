package com.fennonex.akmil_lmatal;

import android.app.Activity;
import android.content.Intent;

import com.fennonex.akmil_lmatal.config.DatabaseConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test setup shared by the screen tests: media info for the sounds, and the bundled database
 * installed as the start screen does it.
 */
public class Screens {

	public static void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		DatabaseConfig.databaseReady = false;
		Robolectric.setupActivity(SplashActivity.class);
	}

	public static <T extends Activity> T open(Class<T> screen, int stageId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("tag_stage_id", stageId);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the given one last asked for, with the intent it was given. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
