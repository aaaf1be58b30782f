/*
 * Shows the categories loaded from the database, with their post counts, in a two-column grid. It
 * scrolls back to the row last clicked and opens the posts screen for a tapped category. onCreate
 * reads the saved row position from Preferences before building the adapter and grid manager. The
 * nested adapter writes that position back on each click and passes the category id and position
 * to PostsActivity as extras. The toolbar arrow and back both go to SplashActivity and finish this
 * activity, playing a short sound only when the sound preference is 1.
 */
package com.fennonex.akmil_lmatal;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fennonex.akmil_lmatal.adapters.MyGridLayoutManager;
import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.model.PlayerProgress;
import com.fennonex.akmil_lmatal.utils.AdManager;
import com.fennonex.akmil_lmatal.utils.Preferences;

import java.util.List;

/**
 * Activity to show the categories available and go to the posts associated to the selected category
 */
public class CategoriesActivity extends AppCompatActivity {
	// Model used
	private List<PlayerProgress> categories;
	private FirebaseAnalytics analytics;
	private Bundle analyticsBundle;

	// Interface used
	private TextView titleView;
	private RecyclerView recyclerView;
	private CategoryAdapter adapter;
	private MyGridLayoutManager layoutManager;
	private int categoryPosition;
	private RelativeLayout adContainer;
	private Toolbar toolbar;

	// Helper Classes
	private AdManager adManager;
	private DatabaseHelper database;
	private Preferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories_activity);
		analytics = FirebaseAnalytics.getInstance(this);
		analyticsBundle = new Bundle();
		analytics.logEvent("categories_activity", analyticsBundle);

		//Initialize DB
		this.preferences = new Preferences(this);
		this.database = new DatabaseHelper(this);
		// The row position saved by the last category click.
		categoryPosition = this.preferences.getCategoryPosition();
		// This single list instance backs both the adapter and the grid manager below, so both see
		// the same item order.
		categories = this.database.getCategoriesWithPostCounts();

		//Initialize main components
		recyclerView = (RecyclerView) findViewById(R.id.rv_categories);
		recyclerView.setHasFixedSize(false);
		adapter = new CategoryAdapter(categories);
		recyclerView.setAdapter(adapter);

		// The grid manager gets the same list as the adapter through a raw List cast, with two
		// columns per row.
		layoutManager = new MyGridLayoutManager(this,2,(List) categories);
		layoutManager.setHasHeader(false);
		layoutManager.setHasFooter(false);
		recyclerView.setLayoutManager(layoutManager);
		// Scrolls to the position stored by the last category click, so each fresh start of this
		// screen opens near that row.
		layoutManager.scrollToPosition(categoryPosition);

		adManager = new AdManager(this);
		adContainer = (RelativeLayout) findViewById(R.id.adsBanner);
		adManager.showBanner(adContainer, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.categories));

		//Setup app toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	//End Activity
	@Override
	public void onBackPressed() {
		if (this.preferences.getSound() == 1) {
			final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.back);
			mediaPlayer.setVolume(0.5f, 0.5f);
			// Each sound gets its own player, which releases itself when playback ends, so
			// repeated presses never reuse or leak a player.
			mediaPlayer.setOnCompletionListener(MediaPlayer::release);
			mediaPlayer.start();
		}
		// Goes explicitly to SplashActivity instead of the default back behaviour, and finish then
		// removes this activity from the stack.
		Intent intent = new Intent(CategoriesActivity.this, SplashActivity.class);
		startActivity(intent);
		finish();
	}


	/**
	 * Class to populate categories in the RecyclerView
	 */
	public class CategoryAdapter extends RecyclerView.Adapter  {


		private final List<PlayerProgress> categories;
		/**
		 * Overwritten on every bind and every click, so it holds whichever category was touched
		 * last, not a lasting selection.
		 */
		private PlayerProgress selectedCategory;

		public CategoryAdapter(List<PlayerProgress> categories) {
			this.categories = categories;
		}


		public class CategoryViewHolder extends RecyclerView.ViewHolder {

			private TextView titleView;
			private View rowView;

			public CategoryViewHolder(View rowView) {
				super(rowView);

				this.rowView = rowView;
				titleView = (TextView) rowView.findViewById(R.id.tv_title);
			}
		}

		@Override
		public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent lets the row take its layout parameters, while attachToRoot false
			// leaves attaching the view to the RecyclerView.
			View rowView = inflater.inflate(R.layout.categories_row, viewGroup, false);

			return new CategoryViewHolder(rowView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			bindCategory((CategoryViewHolder) viewHolder, position);
		}



		@Override
		public int getItemCount() {
			return categories.size();
		}

		public void bindCategory(CategoryViewHolder category, final int position) {
			// With an empty list, getItemCount returns 0, so this method is not normally reached.
			if (categories.size() > 0){

				// The final position is captured at bind time; the list is never changed here, so
				// it still points at the same category when clicked.
				category.rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						analyticsBundle = new Bundle();
						analytics.logEvent("category_preview", analyticsBundle);
						// Saving the position before leaving is what lets the next onCreate scroll
						// back to this row.
						preferences.setCategoryPosition(position);
						if (preferences.getSound() == 1) {
							final MediaPlayer mediaPlayer = MediaPlayer.create(CategoriesActivity.this, R.raw.click);
							mediaPlayer.setVolume(0.5f, 0.5f);
							mediaPlayer.setOnCompletionListener(MediaPlayer::release);
							mediaPlayer.start();
						}
						selectedCategory = categories.get(position);
						Intent intent = new Intent(CategoriesActivity.this, PostsActivity.class);
						intent.putExtra("tag_category_id", selectedCategory.getId());
						intent.putExtra("tag_category_position", position);
						intent.putExtra("tag_post_position", -1);
						startActivity(intent);
						// Finishing here means this screen is rebuilt from the saved position
						// instead of being resumed.
						finish();
					}
				});

				selectedCategory = categories.get(position);
				category.titleView.setText(selectedCategory.getName());
			}
		}
	}
}
