/*
 * Shows an admin screen with the row counts of six game tables and their SQLite schema. A button
 * press exports that schema, plus INSERT statements for the loaded rows, to a .sql file on
 * external storage. onCreate reads every table through DatabaseHelper into fields and puts the
 * schema text in sqlScript. The export task, started from onClick, appends inserts to that same
 * sqlScript on a background thread, writes it out and reports the result on the button. Most text
 * columns are AES-encrypted before being written, and backing out plays an optional sound and
 * returns to the splash screen.
 */
package com.fennonex.akmil_lmatal;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.scottyab.aescrypt.AESCrypt;
import com.fennonex.akmil_lmatal.config.DatabaseConfig;
import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.model.AchievementData;
import com.fennonex.akmil_lmatal.model.ItemInfo;
import com.fennonex.akmil_lmatal.model.LevelConfig;
import com.fennonex.akmil_lmatal.model.PlayerProgress;
import com.fennonex.akmil_lmatal.model.QuestionData;
import com.fennonex.akmil_lmatal.model.RankData;
import com.fennonex.akmil_lmatal.utils.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.security.GeneralSecurityException;
import java.util.List;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private String infoText;
    /**
     * Holds the schema text from onCreate, and ExportTask then extends it in place. The written
     * file is therefore schema, inserts, then COMMIT, and onCreate must have run before the export
     * reads it.
     */
    private String sqlScript;
    private Button cryptButton;
    private TextView adminText, titleText;
    /**
     * These lists are filled once in onCreate and only read afterwards, including from the export
     * task's background thread.
     */
    private List<QuestionData> questionList;
    private List<AchievementData> stageList;
    private List<LevelConfig> giftList;
    private List<RankData> stationList;
    private List<PlayerProgress> categoryList;
    private List<ItemInfo> postList;
    private DatabaseHelper database;
    private Preferences settings;
    private FirebaseAnalytics analytics;
    private Bundle bundle;

    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setContentView(R.layout.dashboard_activity);

        analytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        // Logged with an empty bundle, so the event carries no parameters.
        analytics.logEvent("dashboard_activity", bundle);

        settings = new Preferences(DashboardActivity.this);

        cryptButton = (Button) findViewById(R.id.btn_crypt);
        adminText = (TextView) findViewById(R.id.tv_admin);
        database = new DatabaseHelper(DashboardActivity.this);

        // The activity itself is the listener, and onClick tells the export button apart by
        // comparing view identity.
        cryptButton.setOnClickListener(this);

        // All six tables are read synchronously on the main thread before the screen shows. Their
        // sizes feed the info text and their rows feed the export.
        categoryList = database.getAllCategories();
        postList = database.getAllPosts();
        stageList = database.getAllStages();
        questionList = database.getAllQuestions();
        stationList = database.getAllStations();
        giftList = database.getAllGifts();

        // The info text is the readme and other-info strings, then one size line per table, then
        // the schema.
        infoText = getString(R.string.readme) + "\n\n";
        infoText += getString(R.string.other_info);
        infoText += "\n" + "SIZE STAGE : " + stageList.size() + "\n";
        infoText += "SIZE QUESTION : " + questionList.size() + "\n";
        infoText += "SIZE STATION : " + stationList.size() + "\n";
        infoText += "SIZE POST : " + postList.size() + "\n";
        infoText += "SIZE GIFT : " + giftList.size() + "\n";
        infoText += "SIZE CATEGORY : " + categoryList.size() + "\n\n";

        infoText += getString(R.string.info_db) + " : \n\n";
        // The script opens a transaction and creates the six tables plus android_metadata. The
        // export appends values positionally in the column order declared here, so a schema change
        // needs matching changes in doInBackground.
        sqlScript = "BEGIN TRANSACTION;\nCREATE TABLE \"stage\" (\n\t`st_id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n\t`st_order`\tINTEGER NOT NULL,\n\t`st_title`\tTEXT NOT NULL,\n\t`st_thumbnail_lock`\tTEXT NOT NULL,\n\t`st_thumbnail_success`\tTEXT NOT NULL,\n\t`st_thumbnail_actif`\tTEXT NOT NULL\n);\n\nCREATE TABLE \"question\" (\n\t`qs_id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n\t`qs_stage`\tINTEGER NOT NULL,\n\t`qs_question`\tTEXT NOT NULL,\n\t`qs_chars`\tTEXT,\n\t`qs_type`\tTEXT NOT NULL,\n\t`qs_help`\tTEXT,\n\t`qs_coin`\tINTEGER NOT NULL,\n\t`qs_joker_coin`\tINTEGER NOT NULL,\n\t`qs_answer`\tTEXT NOT NULL,\n\t`qs_image`\tTEXT,\n\t`qs_transform`\tINTEGER NOT NULL,\n\t`qs_station`\tINTEGER,\n\t`qs_gift`\tINTEGER,\n\t`qs_pub`\tINTEGER,\n\t`qs_pass`\tINTEGER\n);\n\nCREATE TABLE \"category\" (\n\t`cat_id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n\t`cat_order`\tINTEGER NOT NULL,\n\t`cat_title`\tTEXT NOT NULL\n);\n\nCREATE TABLE \"station\" (\n\t`sta_id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n\t`sta_coin`\tINTEGER NOT NULL,\n\t`sta_title`\tTEXT NOT NULL,\n\t`sta_link`\tTEXT NOT NULL,\n\t`sta_actif`\tINTEGER NOT NULL,\n\t`sta_download`\tINTEGER NOT NULL,\n\t`sta_gift`\tINTEGER NOT NULL\n);\n\nCREATE TABLE \"post\" (\n\t`po_id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n\t`po_title`\tTEXT,\n\t`po_content`\tTEXT,\n\t`po_image`\tTEXT,\n\t`po_category`\tINTEGER NOT NULL\n);\n\nCREATE TABLE \"gift\" (\n\t`gi_id`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n\t`gi_title`\tTEXT NOT NULL,\n\t`gi_image_lock`\tTEXT NOT NULL,\n\t`gi_image_unlock`\tTEXT NOT NULL,\n\t`gi_description`\tTEXT NOT NULL,\n\t`gi_actif`\tINTEGER NOT NULL,\n\t`gi_coin`\tINTEGER NOT NULL\n);\n\nCREATE TABLE `android_metadata` (\n\t`locale`\tTEXT NOT NULL DEFAULT 'ar_MA'\n);\n\n";
        // Concatenation copies the current schema into infoText, so the export's later appends to
        // sqlScript do not change the displayed text.
        infoText += sqlScript;
        // This COMMIT exists only in the displayed text; the export adds its own COMMIT after the
        // inserts.
        infoText += "\nCOMMIT;\n\n\n\n\n\n\n";

        adminText.setText(infoText);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.admin));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow goes through onBackPressed, so it gets the same sound and navigation as the
        // system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == cryptButton) {
            // Removing the listener before starting makes the export run at most once per activity
            // instance, and the button then serves as a status label.
            cryptButton.setOnClickListener(null);
            cryptButton.setText(R.string.loading);
            // doInBackground does not read the string argument.
            new ExportTask().execute("");
        }
    }

    /**
     * Builds the INSERT section off the main thread and writes the whole script. The result string
     * passes from doInBackground to onPostExecute, which runs on the main thread.
     */
    private class ExportTask extends AsyncTask<String, Integer, String> {
        /**
         * Set when the task object is created in onClick, so the reported time covers queueing,
         * building the script and writing the file.
         */
        private long startTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
        }

        /**
         * Tables are appended in the order category, gift, station, post, stage, question, with
         * blank lines between blocks.
         */
        @Override
        protected String doInBackground(String... params) {
            // Text columns (except gifts) are written encrypted, with commas replaced by spaces
            for (int i = 0; i < categoryList.size(); i++) {
                try {
                    // The whole statement is built as one expression before the append, so if
                    // encryption throws, this row is left out and the loop continues. For example,
                    // a name "a,b" is encrypted as "a b".
                    sqlScript += "INSERT INTO `category` VALUES ( " + categoryList.get(i).getId() + ", " + categoryList.get(i).getOrder() + ", '" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", categoryList.get(i).getName().replace(",", " ")) + "'  );\n";
                } catch (GeneralSecurityException e) {

                }
            }
            sqlScript += "\n\n\n";
            for (int i = 0; i < giftList.size(); i++) {
                // Gift fields go in quoted as stored, each quote doubled, in the order of the gift columns.
                sqlScript += "INSERT INTO `gift` VALUES ( " + giftList.get(i).getPriority() + ", '" + giftList.get(i).getTitle().replace("'", "''") + "', '" + giftList.get(i).getSubtitle().replace("'", "''") + "', '" + giftList.get(i).getHint().replace("'", "''") + "', '" + giftList.get(i).getPrompt().replace("'", "''") + "', " + giftList.get(i).getPoints() + ", " + giftList.get(i).getTimeLimit() + " );\n";
            }
            sqlScript += "\n\n\n";
            for (int i = 0; i < stationList.size(); i++) {
                try {
                    // Values match the station columns by position: sort order becomes sta_id and
                    // count becomes sta_coin. The encrypted title and subtitle become sta_title
                    // and sta_link, and score, max score and tier become sta_actif, sta_download
                    // and sta_gift.
                    sqlScript += "INSERT INTO `station` VALUES ( " + stationList.get(i).getSortOrder() + ", " + stationList.get(i).getCount() + ", '" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", stationList.get(i).getTitle().replace(",", " ")) + "', '" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", stationList.get(i).getSubtitle().replace(",", " ")) + "', " + stationList.get(i).getScore() + ", " + stationList.get(i).getMaxScore() + ", " + stationList.get(i).getTier() + " );\n";
                } catch (GeneralSecurityException e) {

                }
            }
            sqlScript += "\n\n\n";
            for (int i = 0; i < postList.size(); i++) {
                try {
                    // A post row is appended piece by piece: the index, then notes, label and
                    // image URL as po_title, po_content and po_image, then the count as
                    // po_category.
                    sqlScript += "INSERT INTO `post` VALUES ( " + postList.get(i).getIndex() + ", ";
                    // Null and empty strings both become SQL NULL, and any other value is
                    // encrypted after commas become spaces. The label, the image URL and the
                    // optional question columns follow the same rule.
                    if (postList.get(i).getNotes() != null) {
                        if (postList.get(i).getNotes().equals("")) {
                            sqlScript += "NULL, ";
                        } else {
                            sqlScript += "'" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", postList.get(i).getNotes().replace(",", " ")) + "', ";
                        }
                    } else {
                        sqlScript += "NULL, ";
                    }
                    if (postList.get(i).getLabel() != null) {
                        if (postList.get(i).getLabel().equals("")) {
                            sqlScript += "NULL, ";
                        } else {
                            sqlScript += "'" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", postList.get(i).getLabel().replace(",", " ")) + "', ";
                        }
                    } else {
                        sqlScript += "NULL, ";
                    }
                    if (postList.get(i).getImageUrl() != null) {
                        if (postList.get(i).getImageUrl().equals("")) {
                            sqlScript += "NULL, ";
                        } else {
                            sqlScript += "'" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", postList.get(i).getImageUrl().replace(",", " ")) + "', ";
                        }
                    } else {
                        sqlScript += "NULL, ";
                    }
                    sqlScript += postList.get(i).getCount() + " );\n";
                } catch (GeneralSecurityException e) {

                }
            }
            sqlScript += "\n\n\n";
            for (int i = 0; i < stageList.size(); i++) {
                try {
                    // All four stage text getters must return non-null, since replace is called on
                    // each and only GeneralSecurityException is caught.
                    sqlScript += "INSERT INTO `stage` VALUES ( " + stageList.get(i).getId() + ", " + stageList.get(i).getOrder() + ", '" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", stageList.get(i).getName().replace(",", " ")) + "', '" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", stageList.get(i).getThumbnailLock().replace(",", " ")) + "', '" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", stageList.get(i).getThumbnailSuccess().replace(",", " ")) + "', '" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", stageList.get(i).getThumbnailActive().replace(",", " ")) + "' );\n";
                } catch (GeneralSecurityException e) {

                }
            }
            sqlScript += "\n\n\n";
            for (int i = 0; i < questionList.size(); i++) {
                try {
                    // The id and stage id go in unquoted, followed by the encrypted question text
                    // as qs_question.
                    sqlScript += "INSERT INTO `question` VALUES ( " + questionList.get(i).getId() + ", " + questionList.get(i).getStageId() + ", '" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", questionList.get(i).getQuestion().replace(",", " ")) + "', ";
                    if (questionList.get(i).getChars() != null) {
                        if (questionList.get(i).getChars().equals("")) {
                            sqlScript += "NULL, ";
                        } else {
                            sqlScript += "'" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", questionList.get(i).getChars().replace(",", " ")) + "', ";
                        }
                    } else {
                        sqlScript += "NULL, ";
                    }
                    // The type is quoted as stored and is not encrypted.
                    sqlScript += "'" + questionList.get(i).getType() + "', ";
                    if (questionList.get(i).getHelp() != null) {
                        if (questionList.get(i).getHelp().equals("")) {
                            sqlScript += "NULL, ";
                        } else {
                            sqlScript += "'" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", questionList.get(i).getHelp().replace(",", " ")) + "', ";
                        }
                    } else {
                        sqlScript += "NULL, ";
                    }
                    // The score fills qs_coin and the joker coin fills qs_joker_coin; the answer
                    // that follows is encrypted for every question.
                    sqlScript += questionList.get(i).getScore() + ", ";
                    sqlScript += questionList.get(i).getJokerCoin() + ", ";
                    sqlScript += "'" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", questionList.get(i).getAnswer().replace(",", " ")) + "', ";
                    if (questionList.get(i).getImage() != null) {
                        if (questionList.get(i).getImage().equals("")) {
                            sqlScript += "NULL, ";
                        } else {
                            sqlScript += "'" + AESCrypt.encrypt("ENCRYPTION_KEY_PLACEHOLDER", questionList.get(i).getImage().replace(",", " ")) + "', ";
                        }
                    } else {
                        sqlScript += "NULL, ";
                    }
                    // Transform, station id, gift id and pub fill qs_transform through qs_pub in
                    // that order.
                    sqlScript += questionList.get(i).getTransform() + ", ";
                    sqlScript += questionList.get(i).getStationId() + ", ";
                    sqlScript += questionList.get(i).getGiftId() + ", ";
                    sqlScript += questionList.get(i).getPub() + ", ";
                    // qs_pass is written as NULL for every question.
                    sqlScript += "NULL );\n";
                } catch (GeneralSecurityException e) {

                }
            }
            // Closes the transaction that the schema text opened with BEGIN TRANSACTION.
            sqlScript += "\nCOMMIT;";
            try {
                File exportDir = Environment.getExternalStorageDirectory();
                // The file goes under a package-named db folder at the root of external storage,
                // and mkdirs leaves an existing folder as it is.
                File file = new File(exportDir.getAbsolutePath() + "/com.fennonex.akmil_lmatal/db/");
                file.mkdirs();
                File sqlFile = new File(file, DatabaseConfig.databaseName + ".sql");
                // createNewFile leaves an existing file alone, and FileOutputStream then truncates
                // it, so each export replaces the previous one.
                sqlFile.createNewFile();
                FileOutputStream fileOutput = new FileOutputStream(sqlFile);
                // No charset is given, so the writer uses the platform default encoding.
                OutputStreamWriter fileWriter = new OutputStreamWriter(fileOutput);
                fileWriter.append(sqlScript);
                // Closing the writer first flushes its buffered text to the underlying stream.
                fileWriter.close();
                fileOutput.close();
            } catch (Exception exc) {
                // Returns the exception text so onPostExecute can show it on the button; a null
                // result means the write succeeded.
                return exc.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Shows the elapsed wall time, e.g. a start at 1000 and an end at 3345 shows 2345
            // followed by the ms label; a failed write shows its error instead.
            cryptButton.setText(result != null ? result : getString(R.string.finish) + " " + (System.currentTimeMillis() - startTime) + " " + getString(R.string.ms));
        }
    }

    @Override
    public void onBackPressed() {
        // Sound plays only when the stored setting is 1. The player is released in its completion
        // callback, so playback can continue after this activity finishes.
        if (settings.getSound() == 1) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.back);
            mp.setVolume(0.50f, 0.50f);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }

        // Starts the splash screen and finishes this activity instead of calling
        // super.onBackPressed().
        Intent intent = new Intent(DashboardActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }
}
