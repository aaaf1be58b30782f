/*
 * Checks that each of the four start-screen buttons starts its matching screen and that the screen
 * stays open. It also checks that the questions screen for stage 1 shows the expected question and
 * that the dashboard starts without finishing.
 */
package com.fennonex.akmil_lmatal;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Screens.setUp();
	}

	@Test
	public void startScreenOpensEachScreen() throws Exception {
		int[] buttons = {R.id.btn_stages, R.id.btn_categories, R.id.btn_gift, R.id.btn_station};
		Class<?>[] screens = {StagesActivity.class, CategoriesActivity.class, GiftActivity.class, StationActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			// A fresh splash is used for each button, so its queue of started intents holds only
			// this click's intent when Screens.next reads it.
			Activity splash = Robolectric.setupActivity(SplashActivity.class);
			splash.findViewById(buttons[i]).performClick();
			Activity screen = Screens.next(splash);
			assertEquals(screens[i], screen.getClass());
			// isFinishing being false means the screen did not close itself during setup.
			assertEquals(false, screen.isFinishing());
		}
		Activity questions = Screens.open(QuestionsActivity.class, 1);
		assertEquals("أداة نكتب بها", ((TextView) questions.findViewById(R.id.tv_question)).getText().toString());
		Activity dashboard = Robolectric.setupActivity(DashboardActivity.class);
		assertEquals(false, dashboard.isFinishing());
	}
}
