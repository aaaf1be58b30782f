/*
 * Checks the install cycle of the bundled database through the start screen. The first start
 * copies it, giving six questions. A second start with the flag reset keeps a passed question
 * passed, because an existing file is left alone. deleteDatabase followed by copyDatabase brings
 * back the bundled state, with the question not passed.
 */
package com.fennonex.akmil_lmatal;

import android.content.Context;

import com.fennonex.akmil_lmatal.config.DatabaseConfig;
import com.fennonex.akmil_lmatal.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseInstallTest {

	@Test
	public void firstStartInstallsLaterStartKeepsProgressDeleteRestores() {
		Context app = RuntimeEnvironment.getApplication();
		DatabaseConfig.databaseReady = false;
		assertFalse(app.getDatabasePath(DatabaseConfig.databaseName).exists());
		Robolectric.setupActivity(SplashActivity.class);
		DatabaseHelper database = new DatabaseHelper(app);
		assertEquals(6, database.getAllQuestions().size());

		database.markQuestionPassed(database.getAllQuestions().get(0));
		// Reset so the start screen calls copyDatabase again instead of skipping it.
		DatabaseConfig.databaseReady = false;
		Robolectric.setupActivity(SplashActivity.class);
		assertEquals(1, database.getAllQuestions().get(0).getPassed());

		database.deleteDatabase();
		database.copyDatabase();
		assertEquals(0, database.getAllQuestions().get(0).getPassed());
		assertTrue(app.getDatabasePath(DatabaseConfig.databaseName).exists());
	}
}
