/*
 * Tests the dashboard's export of the installed database as a SQL script on external storage. The
 * first test changes a gift title and exports. It then runs the script into a new empty database
 * and compares each table's row count with the size the dashboard prints, and its numeric columns
 * with the installed database. The second test blocks the export folder and expects the button to
 * end on an IOException message.
 */
package com.fennonex.akmil_lmatal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.scottyab.aescrypt.AESCrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/** The numeric columns of each table, as the schema names them. */
	private static final String[][] NUMERIC = {
			{"stage", "st_id, st_order"},
			{"question", "qs_id, qs_stage, qs_coin, qs_joker_coin, qs_transform, qs_station, qs_gift, qs_pub"},
			{"category", "cat_id, cat_order"},
			{"station", "sta_id, sta_coin, sta_actif, sta_download, sta_gift"},
			{"post", "po_id, po_category"},
			{"gift", "gi_id, gi_actif, gi_coin"}};

	@Before
	public void setUp() {
		Screens.setUp();
	}

	/**
	 * Joins the columns of each row with commas and ends each row with a newline, so two query
	 * results can be compared as one string. getString gives numbers in their text form.
	 */
	private static String rows(SQLiteDatabase db, String sql) {
		StringBuilder rows = new StringBuilder();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				rows.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? "," : "\n");
			}
		}
		cursor.close();
		return rows.toString();
	}

	/** Runs the export button's task and gives the text the button ends with. */
	private static String export(DashboardActivity screen) throws Exception {
		Button export = (Button) screen.findViewById(R.id.btn_crypt);
		export.performClick();
		// The button shows the loading text while the export runs. The loop idles the main looper
		// every 10 ms for at most 500 rounds, about five seconds, until the text changes.
		for (int i = 0; i < 500 && export.getText().toString().equals(screen.getString(R.string.loading)); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return export.getText().toString();
	}

	@Test
	public void exportedScriptLoadsBackEveryTable() throws Exception {
		DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// The apostrophe checks that the script quotes string literals, so the statement still
		// parses when it is loaded back.
		database.getWritableDatabase().execSQL("UPDATE gift SET gi_title = ? WHERE gi_id = ?", new Object[] {"Player's gift", 1});
		database.close();
		DashboardActivity screen = Robolectric.setupActivity(DashboardActivity.class);
		String info = ((TextView) screen.findViewById(R.id.tv_admin)).getText().toString();
		assertTrue(info.contains("CREATE TABLE \"question\""));
		assertTrue(export(screen).startsWith(screen.getString(R.string.finish) + " "));

		File file = new File(Environment.getExternalStorageDirectory(), "com.fennonex.akmil_lmatal/db/alghaz1.db.sql");
		// Without localized collators Android adds no android_metadata table of its own.
		SQLiteDatabase loaded = SQLiteDatabase.openDatabase(new File(screen.getCacheDir(), "loaded.db").getPath(), null,
				SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Statements are split on a semicolon followed by a newline, so the script must end each
		// statement that way. Blank pieces, such as the one after the last statement, are skipped.
		for (String statement : new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset()).split(";\n")) {
			if (!statement.trim().isEmpty()) {
				loaded.execSQL(statement);
			}
		}
		SQLiteDatabase installed = new DatabaseHelper(screen).getReadableDatabase();
		for (String[] table : NUMERIC) {
			// The dashboard text holds one "SIZE <TABLE> : n" line per table, with the table name
			// upper-cased, and the loaded table's COUNT(*) must equal n.
			Matcher size = Pattern.compile("SIZE " + table[0].toUpperCase() + " : (\\d+)").matcher(info);
			assertTrue(size.find());
			assertEquals(size.group(1), rows(loaded, "SELECT COUNT(*) FROM " + table[0]).trim());
			// ORDER BY 1 sorts both sides by the first listed column, so the row order of either
			// database does not matter.
			String sql = "SELECT " + table[1] + " FROM " + table[0] + " ORDER BY 1";
			assertEquals(rows(installed, sql), rows(loaded, sql));
		}
		assertEquals("نصائح", AESCrypt.decrypt("ENCRYPTION_KEY_PLACEHOLDER", rows(loaded, "SELECT cat_title FROM category WHERE cat_id = 1").trim()));
		assertEquals("Player's gift\n", rows(loaded, "SELECT gi_title FROM gift WHERE gi_id = 1"));
	}

	@Test
	public void exportThatCannotWriteItsFileSaysSo() throws Exception {
		// A plain file where the export folder should be, so the folder cannot be made.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "com.fennonex.akmil_lmatal").createNewFile());
		DashboardActivity screen = Robolectric.setupActivity(DashboardActivity.class);
		assertTrue(export(screen).startsWith("java.io.IOException"));
	}
}
