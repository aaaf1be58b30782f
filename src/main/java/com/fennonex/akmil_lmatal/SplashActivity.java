/*
 * Shows the start screen, makes sure the bundled database has been copied into place before any
 * other screen reads it, and sends each of the four buttons to its screen. The copy step is
 * guarded by the shared static flag DatabaseConfig.databaseReady, so it runs only on the first
 * creation in a process. The install test sets that flag back to false to force the step again.
 */
package com.fennonex.akmil_lmatal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.fennonex.akmil_lmatal.config.DatabaseConfig;
import com.fennonex.akmil_lmatal.database.DatabaseHelper;

/**
 * Start screen: installs the bundled database, then opens the stages, categories, gifts and
 * stations.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

	private Button stagesButton, categoriesButton, giftButton, stationButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		// Once per process; copyDatabase itself leaves an installed file alone.
		if (!DatabaseConfig.databaseReady) {
			new DatabaseHelper(this).copyDatabase();
			DatabaseConfig.databaseReady = true;
		}

		stagesButton = (Button) findViewById(R.id.btn_stages);
		categoriesButton = (Button) findViewById(R.id.btn_categories);
		giftButton = (Button) findViewById(R.id.btn_gift);
		stationButton = (Button) findViewById(R.id.btn_station);
		stagesButton.setOnClickListener(this);
		categoriesButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		stationButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// StationActivity is the default, so the station button reaches it without a test of its
		// own.
		Class<?> screen = StationActivity.class;
		if (view == stagesButton) {
			screen = StagesActivity.class;
		} else if (view == categoriesButton) {
			screen = CategoriesActivity.class;
		} else if (view == giftButton) {
			screen = GiftActivity.class;
		}
		// Every screen's back returns to a new start screen, so this one is not kept.
		startActivity(new Intent(this, screen));
		finish();
	}
}
