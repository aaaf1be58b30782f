/*
 * Drives the station screen reached from the start screen. A Preferences and a DatabaseHelper are
 * opened over the same app storage to read back what the screen writes: coins, gift points and
 * station scores. Each test confirms through the latest dialog's yes button and checks the coins
 * and scores that result.
 */
package com.fennonex.akmil_lmatal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StationTest {

	/**
	 * These are created after Screens.setUp, so they see the database that the splash screen
	 * installed.
	 */
	private Preferences preferences;
	private DatabaseHelper database;
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		Screens.setUp();
		preferences = new Preferences(RuntimeEnvironment.getApplication());
		database = new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	private void openFromStart() throws Exception {
		// The stage id 0 stands for none, as when the station screen is opened from the start
		// screen.
		Activity splash = Screens.open(SplashActivity.class, 0);
		splash.findViewById(R.id.btn_station).performClick();
		screen = Screens.next(splash);
	}

	private View row(int position) {
		// Each call idles the main looper first, so the row reflects the latest binding.
		return Screens.row(screen, R.id.rv_station, position);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the dialog so a test can read it again after a click changes its text, as the
	 * download test does.
	 */
	private Dialog yes() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnYes).performClick();
		return dialog;
	}

	/** Lets an app answer the station's link, as an installed browser or store would. */
	private void linkOpens(int position) {
		// Registers an app for a view intent on the subtitle of the station at this position, so
		// resolving that intent finds an app. Without this call no app answers, which the link
		// test relies on.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(database.getAllStations().get(position).getSubtitle()));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		// Any package and class names work here; the shadow package manager only records them.
		info.activityInfo.packageName = "com.example.browser";
		info.activityInfo.name = "Browser";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(view, info);
	}

	@Test
	public void stationsShowOpenOnesRedAndLockedOnesGray() throws Exception {
		openFromStart();
		assertEquals("محطة الهدية", text(row(0), R.id.tv_title));
		assertEquals("50", text(row(0), R.id.tv_coin));
		assertEquals(screen.getResources().getColor(R.color.red), ((TextView) row(0).findViewById(R.id.tv_coin)).getCurrentTextColor());
		assertTrue(row(0).hasOnClickListeners());
		assertEquals(screen.getString(R.string.lock), text(row(1), R.id.tv_coin_title));
		assertEquals(screen.getResources().getColor(R.color.gray), ((TextView) row(1).findViewById(R.id.tv_coin)).getCurrentTextColor());
		assertFalse(row(1).hasOnClickListeners());
		// A holder bound to the open station 0 and then to the locked station 1 must lose its
		// click listener. Otherwise a recycled locked row would stay clickable.
		assertFalse(Screens.rebind(screen, R.id.rv_station, 0, 1).hasOnClickListeners());

		screen.onBackPressed();
		assertEquals(SplashActivity.class, Screens.next(screen).getClass());
		// Opened for stage 2, the back press must return to the questions screen carrying that
		// same stage, which the extra checked below confirms.
		screen = Screens.open(StationActivity.class, 2);
		screen.onBackPressed();
		Activity back = Screens.next(screen);
		assertEquals(QuestionsActivity.class, back.getClass());
		assertEquals(2, back.getIntent().getIntExtra("tag_stage_id", 0));
	}

	@Test
	public void giftStationActivatesGiftAndPays() throws Exception {
		openFromStart();
		row(0).performClick();
		assertEquals(String.format(screen.getString(R.string.message_submit_use_station), "50", "محطة الهدية"),
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_yesno));
		yes();
		// Coins start at 0, as the download test's check of 0 shows, so 50 here is exactly the
		// station's 50. Its score drops to 0 once used.
		assertEquals(1, database.getGift(3).getPoints());
		assertEquals(50, preferences.getCoins());
		assertEquals("50", text(screen.getWindow().getDecorView(), R.id.tv_coin));
		assertEquals(0, database.getAllStations().get(0).getScore());
		assertEquals(String.format(screen.getString(R.string.message_gift), "هدية المحطة", "30"),
				text(ShadowToast.getLatestToast().getView(), R.id.tv_toast));
	}

	@Test
	public void stationWithNoGiftBehindItsTierStillPays() throws Exception {
		// Points station 1 at gift 9. The test expects the station still pays 50 coins and clears
		// its score, but shows no gift toast.
		database.getWritableDatabase().execSQL("UPDATE station SET sta_gift = ? WHERE sta_id = ?", new Object[] {9, 1});
		database.close();
		openFromStart();
		row(0).performClick();
		yes();
		assertEquals(50, preferences.getCoins());
		assertEquals(0, database.getAllStations().get(0).getScore());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void downloadStationPaysOnceTheAppIsInstalled() throws Exception {
		openFromStart();
		linkOpens(2);
		row(2).performClick();
		// The first yes starts a view intent and turns the same dialog into the prompt that asks
		// whether the download has ended. A second yes while the app is missing only changes the
		// text to an error and pays nothing.
		Dialog dialog = yes();
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
		assertEquals(screen.getString(R.string.message_downlaod_end), text(dialog.getWindow().getDecorView(), R.id.tv_yesno));
		yes();
		assertEquals(screen.getString(R.string.message_downlaod_end_error), text(dialog.getWindow().getDecorView(), R.id.tv_yesno));
		assertEquals(0, preferences.getCoins());

		// No closes the dialog. Clicking the row again must restart the whole flow, with a new
		// view intent.
		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		row(2).performClick();
		yes();
		assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.puzzle";
		// With this package installed, the next yes pays 40 coins and zeroes the score. The test
		// relies on it being the package the station checks for.
		shadowOf(screen.getPackageManager()).installPackage(app);
		yes();
		assertEquals(40, preferences.getCoins());
		assertEquals(0, database.getAllStations().get(2).getScore());
	}

	@Test
	public void linkStationPaysAtOnceEvenWhenNoAppOpensIt() throws Exception {
		openFromStart();
		row(3).performClick();
		yes();
		// With no app registered for the link, the screen shows the error toast and starts
		// nothing, yet it still pays 20 coins and clears the score.
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.error)));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(20, preferences.getCoins());
		assertEquals(0, database.getAllStations().get(3).getScore());
	}
}
