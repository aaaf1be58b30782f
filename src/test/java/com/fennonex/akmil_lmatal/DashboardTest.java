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

	@Test
	public void exportedScriptLoadsBackEveryTable() throws Exception {
		DashboardActivity screen = Robolectric.setupActivity(DashboardActivity.class);
		String info = ((TextView) screen.findViewById(R.id.tv_admin)).getText().toString();
		assertTrue(info.contains("CREATE TABLE \"question\""));
		Button export = (Button) screen.findViewById(R.id.btn_crypt);
		export.performClick();
		for (int i = 0; i < 500 && !export.getText().toString().endsWith(screen.getString(R.string.ms)); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(export.getText().toString().startsWith(screen.getString(R.string.finish) + " "));

		File file = new File(Environment.getExternalStorageDirectory(), "com.fennonex.akmil_lmatal/db/alghaz1.db.sql");
		// Without localized collators Android adds no android_metadata table of its own.
		SQLiteDatabase loaded = SQLiteDatabase.openDatabase(new File(screen.getCacheDir(), "loaded.db").getPath(), null,
				SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		for (String statement : new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset()).split(";\n")) {
			if (!statement.trim().isEmpty()) {
				loaded.execSQL(statement);
			}
		}
		SQLiteDatabase installed = new DatabaseHelper(screen).getReadableDatabase();
		for (String[] table : NUMERIC) {
			Matcher size = Pattern.compile("SIZE " + table[0].toUpperCase() + " : (\\d+)").matcher(info);
			assertTrue(size.find());
			assertEquals(size.group(1), rows(loaded, "SELECT COUNT(*) FROM " + table[0]).trim());
			String sql = "SELECT " + table[1] + " FROM " + table[0] + " ORDER BY 1";
			assertEquals(rows(installed, sql), rows(loaded, sql));
		}
		assertEquals("نصائح", AESCrypt.decrypt("ENCRYPTION_KEY_PLACEHOLDER", rows(loaded, "SELECT cat_title FROM category WHERE cat_id = 1").trim()));
	}
}
