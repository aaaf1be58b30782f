/*
 * Helpers that the screen tests share, with setUp run before each test. setUp clears static state
 * that lives across tests in one process: the recorded media players, the two ad stubs' counters
 * and DatabaseConfig.databaseReady. It then runs SplashActivity once. open and next start screens,
 * either directly or by following the intent that a screen last started. row, rebind, color and
 * soundsReleased read what a started screen left behind, after first running its pending
 * main-looper work where needed.
 */
package com.fennonex.akmil_lmatal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fennonex.akmil_lmatal.config.DatabaseConfig;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test setup shared by the screen tests: media info for the sounds, and the bundled database
 * installed as the start screen does it.
 */
public class Screens {

	/**
	 * Holds the shadow of every MediaPlayer created since the last setUp, in creation order. It is
	 * static, so setUp must clear it, or players from an earlier test would count in
	 * soundsReleased.
	 */
	private static final List<ShadowMediaPlayer> sounds = new ArrayList<>();

	public static void setUp() {
		// Gives every data source a duration of 100 ms and no preparation delay. A played sound
		// therefore completes well inside the one second that soundsReleased idles.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		sounds.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		// A reward of 0 and 0 ready interstitials leave the stubs with no ad to give. A test that
		// needs an ad raises these after setUp.
		RewardedVideoAd.setRewardAmount(0);
		InterstitialAd.setReady(0);
		InterstitialAd.getShown().clear();
		// The flag is static, so a value left true by an earlier test would otherwise carry over
		// into the splash started next.
		DatabaseConfig.databaseReady = false;
		Robolectric.setupActivity(SplashActivity.class);
	}

	public static <T extends Activity> T open(Class<T> screen, int stageId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Screens read the stage id under this key. StationTest reads the same key back from the
		// screen started on back, so the two must match.
		intent.putExtra("tag_stage_id", stageId);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the given one last asked for, with the intent it was given. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		// Takes the intent off the shadow's queue, so a second call sees the next intent or null.
		// A null here fails at the next line.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The row view at an adapter position of a screen's list, after the list is laid out. */
	public static View row(Activity screen, int listId, int position) {
		// Runs pending main-thread work so the list has laid out. findViewHolderForAdapterPosition
		// gives null for a position that is not laid out, which fails at the .itemView.
		shadowOf(Looper.getMainLooper()).idle();
		return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
	}

	/** The colour of the placeholder image that an image view shows (needs native graphics). */
	public static int color(View image) {
		// Throws ClassCastException if the drawable is not a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(0, 0);
	}

	/** Whether the screens played sounds, each released once it has played out. */
	public static boolean soundsReleased() {
		// Advances the main looper by one second so completion callbacks run. released starts
		// false on an empty list, so a screen that played no sound fails. Example: with two
		// players, one at END and one not, the result is false.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		boolean released = !sounds.isEmpty();
		for (ShadowMediaPlayer sound : sounds) {
			released &= sound.getState() == ShadowMediaPlayer.State.END;
		}
		return released;
	}

	/** A new row of a screen's list, bound first to one position and then, as when recycled, to another. */
	@SuppressWarnings("unchecked")
	public static View rebind(Activity screen, int listId, int first, int then) {
		RecyclerView list = (RecyclerView) screen.findViewById(listId);
		// The holder is new and never attached. Binding it twice shows only what the second bind
		// leaves behind, such as a click listener that the first bind set and the second must
		// remove.
		RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(holder, first);
		list.getAdapter().bindViewHolder(holder, then);
		return holder.itemView;
	}
}
