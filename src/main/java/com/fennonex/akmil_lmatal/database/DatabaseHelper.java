/*
 * Gives the app read and write access to a SQLite database that ships as an asset. copyDatabase
 * copies that asset into the app's databases directory, and every later query runs on the copy.
 * Each read method opens the database, maps cursor rows column by column into a model object, then
 * closes the cursor and the helper, so no connection is held between calls. The update methods set
 * single flag columns in place, and deleteDatabase removes the copy. copyDatabase must run before
 * any query: a query run first makes the helper create an empty file of that name, and
 * copyDatabase would then find it and skip the copy.
 */
package com.fennonex.akmil_lmatal.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennonex.akmil_lmatal.config.DatabaseConfig;
import com.fennonex.akmil_lmatal.model.AchievementData;
import com.fennonex.akmil_lmatal.model.ItemInfo;
import com.fennonex.akmil_lmatal.model.LevelConfig;
import com.fennonex.akmil_lmatal.model.PlayerProgress;
import com.fennonex.akmil_lmatal.model.QuestionData;
import com.fennonex.akmil_lmatal.model.RankData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase database;
	private final Context context;
	/**
	 * Static, so each constructor call rewrites it for every instance; copyDatabase uses it both
	 * to check for the file and to write it.
	 */
	public static String databasePath = "";
	
	public DatabaseHelper(Context context) {
		// Opens the file named in DatabaseConfig at version 1. onCreate and onUpgrade do nothing,
		// so every table the queries use must already be in the copied asset.
		super(context, DatabaseConfig.databaseName, null, 1);
		// Takes the parent of the files directory and adds databases/. For example, a files dir of
		// /data/data/pkg/files gives /data/data/pkg/databases/.
		databasePath = context.getFilesDir().getParentFile().getPath() + "/databases/";
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Copies only when no file exists yet. An existing copy, with the flags the update methods
	 * have written, is kept across calls and restarts.
	 */
	public void copyDatabase() {
		File f1 = new File(databasePath + DatabaseConfig.databaseName);
		if (!f1.exists()) {
			// Opening once creates the databases directory and an empty file at that path. close()
			// then releases it so the output stream below can overwrite it.
			getReadableDatabase();
			close();
			// Open your local db as the input stream, and the just created empty db as the output
			// stream; both close when the block ends, also when a read or write fails.
			try (InputStream myInput = context.getAssets().open(DatabaseConfig.databaseName);
					OutputStream myOutput = new FileOutputStream(databasePath + DatabaseConfig.databaseName)) {
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at the end of the asset, which stops the loop. Each pass writes
				// only the bytes just read, so a short last chunk, say 300 of 1024, adds no stale
				// bytes.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
	
			} catch (IOException e) {
				// Error does not extend Exception, so a caller's catch (Exception) will not stop
				// it.
				throw new Error("Error Copying DataBase");
			}
		}
	}

	public synchronized void close() {
		if (database != null)
			database.close();
		// Releases the connection that getReadableDatabase opened. Every query and update method
		// ends here, so the next call reopens the file.
		super.close();
	}
	
	/**
	 * With no ORDER BY, rows come back in SQLite's own order. An empty table gives an
	 * empty list.
	 */
	public List<AchievementData> getAllStages() {
		List<AchievementData> contactList = new ArrayList<AchievementData>();
		// Select All Query
		String selectQuery = "SELECT * FROM stage";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				AchievementData contact = new AchievementData();
				// getColumnIndexOrThrow throws IllegalArgumentException if the stage table lacks a
				// named column, so a renamed column fails here instead of yielding default values.
				contact.setId(cursor.getInt(cursor.getColumnIndexOrThrow("st_id")));
				contact.setName(cursor.getString(cursor.getColumnIndexOrThrow("st_title")));
				contact.setThumbnailActive(cursor.getString(cursor.getColumnIndexOrThrow("st_thumbnail_actif")));
				contact.setThumbnailLock(cursor.getString(cursor.getColumnIndexOrThrow("st_thumbnail_lock")));
				contact.setThumbnailSuccess(cursor.getString(cursor.getColumnIndexOrThrow("st_thumbnail_success")));
				contact.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("st_order")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	/**
	 * With no row for stageId, the new AchievementData is returned with its fields unset, not
	 * null.
	 */
	public AchievementData getStage(int stageId) {
		AchievementData badge = new AchievementData();
		SQLiteDatabase db = this.getReadableDatabase();
		// stageId is an int, so it reaches the SQL as a bare number: 7 gives SELECT * FROM stage
		// WHERE st_id = 7 ;
		String selectQuery = "SELECT * FROM stage WHERE st_id = " + stageId + " ;";
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Only the first matching row is read; any further rows are ignored.
		if (cursor.moveToFirst()) {
			badge.setId(cursor.getInt(cursor.getColumnIndexOrThrow("st_id")));
			badge.setName(cursor.getString(cursor.getColumnIndexOrThrow("st_title")));
			badge.setThumbnailActive(cursor.getString(cursor.getColumnIndexOrThrow("st_thumbnail_actif")));
			badge.setThumbnailLock(cursor.getString(cursor.getColumnIndexOrThrow("st_thumbnail_lock")));
			badge.setThumbnailSuccess(cursor.getString(cursor.getColumnIndexOrThrow("st_thumbnail_success")));
			badge.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("st_order")));
		}
		cursor.close();
		close();
		return badge;
	}
	
	/**
	 * The inner join leaves out stages that have no questions. Each stage's question total goes
	 * into questionCount: a stage with 12 question rows yields 12. The stage columns
	 * are identical on every row of a group, so selecting * beside GROUP BY returns that stage's
	 * own values.
	 */
	public List<AchievementData> getStagesWithQuestionCounts() {
		List<AchievementData> contactList = new ArrayList<AchievementData>();
		// Stages ordered by st_order, each with its number of questions
		String selectQuery = "SELECT *, COUNT(qs_id) AS st_count_all_questions  FROM stage JOIN question ON st_id = qs_stage GROUP BY  st_id ORDER BY  st_order ASC";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				AchievementData contact = new AchievementData();
				contact.setId(cursor.getInt(cursor.getColumnIndexOrThrow("st_id")));
				contact.setName(cursor.getString(cursor.getColumnIndexOrThrow("st_title")));
				contact.setThumbnailActive(cursor.getString(cursor.getColumnIndexOrThrow("st_thumbnail_actif")));
				contact.setThumbnailLock(cursor.getString(cursor.getColumnIndexOrThrow("st_thumbnail_lock")));
				contact.setThumbnailSuccess(cursor.getString(cursor.getColumnIndexOrThrow("st_thumbnail_success")));
				// The count exists only under the alias this query defines, so it is read by that
				// name.
				contact.setQuestionCount(cursor.getInt(cursor.getColumnIndexOrThrow("st_count_all_questions")));
				contact.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("st_order")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	/**
	 * The post count is not filled here.
	 */
	public List<PlayerProgress> getAllCategories() {
		List<PlayerProgress> contactList = new ArrayList<PlayerProgress>();
		// Select All Query
		String selectQuery = "SELECT * FROM category";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				PlayerProgress contact = new PlayerProgress();
				// These are the same three columns getCategory maps for a single row.
				contact.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
				contact.setName(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
				contact.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	public List<ItemInfo> getAllPosts() {
		List<ItemInfo> contactList = new ArrayList<ItemInfo>();
		// Select All Query
		String selectQuery = "SELECT * FROM post";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ItemInfo contact = new ItemInfo();
				// Same column-to-setter pairs as getPostsByCategory: po_title goes to setNotes,
				// po_content to setLabel, and the po_category id to setCount. Keep the two methods
				// in step.
				contact.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
				contact.setNotes(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
				contact.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
				contact.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
				contact.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("po_category")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	public List<RankData> getAllStations() {
		List<RankData> contactList = new ArrayList<RankData>();
		// Select All Query
		String selectQuery = "SELECT * FROM station";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				RankData contact = new RankData();
				// sta_id is stored through setSortOrder. updateStationActive matches rows by
				// sta_id, so that value is the key to pass back to it.
				contact.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow("sta_id")));
				contact.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("sta_title")));
				contact.setSubtitle(cursor.getString(cursor.getColumnIndexOrThrow("sta_link")));
				// sta_actif, the column updateStationActive writes, is read into setScore.
				contact.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("sta_actif")));
				contact.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("sta_coin")));
				contact.setMaxScore(cursor.getInt(cursor.getColumnIndexOrThrow("sta_download")));
				contact.setTier(cursor.getInt(cursor.getColumnIndexOrThrow("sta_gift")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	public List<LevelConfig> getAllGifts() {
		List<LevelConfig> contactList = new ArrayList<LevelConfig>();
		// Select All Query
		String selectQuery = "SELECT * FROM gift";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				LevelConfig contact = new LevelConfig();
				// gi_id goes into setPriority, and getGift maps every column the same way. That id
				// is what getGift and updateGiftActive take.
				contact.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow("gi_id")));
				contact.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("gi_title")));
				contact.setSubtitle(cursor.getString(cursor.getColumnIndexOrThrow("gi_image_lock")));
				contact.setHint(cursor.getString(cursor.getColumnIndexOrThrow("gi_image_unlock")));
				// gi_actif, the column updateGiftActive writes, is read into setPoints.
				contact.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("gi_actif")));
				contact.setTimeLimit(cursor.getInt(cursor.getColumnIndexOrThrow("gi_coin")));
				contact.setPrompt(cursor.getString(cursor.getColumnIndexOrThrow("gi_description")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	/**
	 * markQuestionPassed later reads qs_id back as the row key.
	 */
	public List<QuestionData> getAllQuestions() {
		List<QuestionData> contactList = new ArrayList<QuestionData>();
		// Select All Query
		String selectQuery = "SELECT * FROM question";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				QuestionData contact = new QuestionData();
				contact.setId(cursor.getInt(cursor.getColumnIndexOrThrow("qs_id")));
				contact.setStageId(cursor.getInt(cursor.getColumnIndexOrThrow("qs_stage")));
				contact.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow("qs_question")));
				contact.setChars(cursor.getString(cursor.getColumnIndexOrThrow("qs_chars")));
				contact.setHelp(cursor.getString(cursor.getColumnIndexOrThrow("qs_help")));
				contact.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("qs_answer")));
				contact.setImage(cursor.getString(cursor.getColumnIndexOrThrow("qs_image")));
				// qs_pass is read as an int; markQuestionPassed sets it to 1.
				contact.setPassed(cursor.getInt(cursor.getColumnIndexOrThrow("qs_pass")));
				contact.setJokerCoin(cursor.getInt(cursor.getColumnIndexOrThrow("qs_joker_coin")));
				contact.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("qs_coin")));
				contact.setTransform(cursor.getInt(cursor.getColumnIndexOrThrow("qs_transform")));
				contact.setStationId(cursor.getInt(cursor.getColumnIndexOrThrow("qs_station")));
				contact.setPub(cursor.getInt(cursor.getColumnIndexOrThrow("qs_pub")));
				contact.setGiftId(cursor.getInt(cursor.getColumnIndexOrThrow("qs_gift")));
				contact.setType(cursor.getString(cursor.getColumnIndexOrThrow("qs_type")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	/**
	 * With no ORDER BY, questions come back in SQLite's own order. A stageId with no questions
	 * gives an empty list.
	 */
	public List<QuestionData> getQuestionsByStage(int stageId) {
		List<QuestionData> contactList = new ArrayList<QuestionData>();
		// Questions of one stage
		String selectQuery = "SELECT * FROM question JOIN stage ON qs_stage = st_id WHERE qs_stage = " +
				stageId;

		// The join drops any question whose qs_stage has no stage row. Stage columns use the st_
		// prefix, so they do not clash with the qs_ names read below.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				QuestionData contact = new QuestionData();
				contact.setId(cursor.getInt(cursor.getColumnIndexOrThrow("qs_id")));
				contact.setStageId(cursor.getInt(cursor.getColumnIndexOrThrow("qs_stage")));
				contact.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow("qs_question")));
				contact.setChars(cursor.getString(cursor.getColumnIndexOrThrow("qs_chars")));
				contact.setHelp(cursor.getString(cursor.getColumnIndexOrThrow("qs_help")));
				contact.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("qs_answer")));
				contact.setImage(cursor.getString(cursor.getColumnIndexOrThrow("qs_image")));
				contact.setPassed(cursor.getInt(cursor.getColumnIndexOrThrow("qs_pass")));
				contact.setJokerCoin(cursor.getInt(cursor.getColumnIndexOrThrow("qs_joker_coin")));
				contact.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("qs_coin")));
				contact.setTransform(cursor.getInt(cursor.getColumnIndexOrThrow("qs_transform")));
				contact.setStationId(cursor.getInt(cursor.getColumnIndexOrThrow("qs_station")));
				contact.setPub(cursor.getInt(cursor.getColumnIndexOrThrow("qs_pub")));
				contact.setGiftId(cursor.getInt(cursor.getColumnIndexOrThrow("qs_gift")));
				contact.setType(cursor.getString(cursor.getColumnIndexOrThrow("qs_type")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	/**
	 * The inner join leaves out categories that have no posts. Each category's post total goes
	 * into postCount, and the list follows cat_order.
	 */
	public List<PlayerProgress> getCategoriesWithPostCounts() {
		List<PlayerProgress> contactList = new ArrayList<PlayerProgress>();
		// Categories ordered by cat_order, each with its number of posts
		String selectQuery = "SELECT *, COUNT(po_id) AS cat_count_all_post  FROM category JOIN post ON cat_id = po_category GROUP BY  cat_id ORDER BY  cat_order ASC";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				PlayerProgress contact = new PlayerProgress();
				contact.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
				contact.setName(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
				// Questions and posts are counted the same way: the alias exists only in this
				// query's result, so it is read here by that name.
				contact.setPostCount(cursor.getInt(cursor.getColumnIndexOrThrow("cat_count_all_post")));
				contact.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	/**
	 * Reads the same columns as getAllCategories. A catId with no row gives a PlayerProgress whose
	 * fields keep their defaults.
	 */
	public PlayerProgress getCategory(int catId) {
		PlayerProgress category = new PlayerProgress();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM category WHERE cat_id = " +
				catId + " ;";

		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			category.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
			category.setName(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
			category.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
		}
		cursor.close();
		close();
		// return category info
		return category;
	}
	
	/**
	 * A giftId with no row gives a LevelConfig whose fields keep their defaults.
	 */
	public LevelConfig getGift(int giftId) {
		LevelConfig gift = new LevelConfig();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM gift WHERE gi_id = " + giftId + " ;";
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			gift.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow("gi_id")));
			gift.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("gi_title")));
			gift.setSubtitle(cursor.getString(cursor.getColumnIndexOrThrow("gi_image_lock")));
			gift.setHint(cursor.getString(cursor.getColumnIndexOrThrow("gi_image_unlock")));
			gift.setPoints(cursor.getInt(cursor.getColumnIndexOrThrow("gi_actif")));
			gift.setTimeLimit(cursor.getInt(cursor.getColumnIndexOrThrow("gi_coin")));
			gift.setPrompt(cursor.getString(cursor.getColumnIndexOrThrow("gi_description")));
		}
		cursor.close();
		close();
		// return gift info
		return gift;
	}
	
	/**
	 * The join drops posts whose po_category has no category row. With no ORDER BY, rows come in
	 * SQLite's own order, and an id with no posts gives an empty list.
	 */
	public List<ItemInfo> getPostsByCategory(int CategoryId) {
		List<ItemInfo> contactList = new ArrayList<ItemInfo>();
		// Posts of one category
		String selectQuery = "SELECT * FROM post JOIN category ON po_category = cat_id WHERE po_category = " +
				CategoryId;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ItemInfo contact = new ItemInfo();
				contact.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
				contact.setNotes(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
				contact.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
				contact.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
				contact.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("po_category")));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return contactList;
	}
	
	/**
	 * The row is matched on getId(), which holds qs_id as loaded by the question queries.
	 * Returns the number of rows changed, which is 0 when the id is absent. Nothing in this class
	 * sets qs_pass back to 0.
	 */
	public int markQuestionPassed(QuestionData question) {
		ContentValues values = new ContentValues();
		// Only qs_pass is set. update runs through getReadableDatabase, which returns a writable
		// database when the file can be opened for writing.
		values.put("qs_pass", 1);

		// updating row
		int res = this.getReadableDatabase().update("question", values,
				"qs_id=?",
				new String[] { String.valueOf(question.getId()) });
		// The change is already written when update returns; close() then releases the connection,
		// as the read methods do.
		close();
		return res;
	}
	
	/**
	 * Sets sta_actif to stationActive on the row whose sta_id equals stationId, passed as a bound
	 * ? argument. Returns the number of rows changed, 0 for an unknown id.
	 */
	public int updateStationActive(int stationId, int stationActive) {
		ContentValues values = new ContentValues();
		values.put("sta_actif", stationActive);

		// updating row
		int res = this.getReadableDatabase().update("station", values,
				"sta_id=?",
				new String[] { String.valueOf(stationId) });
		close();
		return res;
	}
	
	/**
	 * Same pattern for gi_actif: giftActive is stored as given, with no range check, and the row
	 * count is returned.
	 */
	public int updateGiftActive(int giftId, int giftActive) {
		ContentValues values = new ContentValues();
		values.put("gi_actif", giftActive);

		// updating row
		int res = this.getReadableDatabase().update("gift", values,
				"gi_id=?",
				new String[] { String.valueOf(giftId) });
		close();
		return res;
	}
	
	public void deleteDatabase() {
		// Removes the copied file through the Context. The next copyDatabase finds no file and
		// copies the asset again, which drops every flag the update methods had set.
		context.deleteDatabase(DatabaseConfig.databaseName);
	}

}
