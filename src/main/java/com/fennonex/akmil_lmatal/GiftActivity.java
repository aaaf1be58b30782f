/*
 * Shows a four-column grid of gift records read from the database, logs an analytics event, shows
 * a banner ad and sets up a toolbar whose navigation button goes through onBackPressed. The inner
 * adapter binds each LevelConfig to a row image loaded from the app assets under gift_images/,
 * taking the hint file name when points equals 1 and the subtitle file name otherwise. Tapping a
 * row opens a dialog with the gift's hint image and prompt text. Going back plays a sound when
 * sound is enabled, then starts the splash screen and finishes this activity.
 */
package com.fennonex.akmil_lmatal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fennonex.akmil_lmatal.adapters.MyGridLayoutManager;
import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.model.LevelConfig;
import com.fennonex.akmil_lmatal.utils.AdManager;
import com.fennonex.akmil_lmatal.utils.Preferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Gift Activity
 */

public class GiftActivity extends AppCompatActivity {

	// Variables Declaration
	private Preferences preferences;
	private DatabaseHelper database;
	private List<LevelConfig> gifts;
	private RecyclerView recyclerView;
	private GiftAdapter adapter;
	private MyGridLayoutManager layoutManager;

	private FirebaseAnalytics analytics;
	private Bundle bundle;
	private RelativeLayout adsBanner;
	private AdManager adsHelper;

	private Toolbar toolbar;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup Window
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_activity);

		analytics = FirebaseAnalytics.getInstance(this);
		bundle = new Bundle();
		analytics.logEvent("gift_activity", bundle);

		preferences = new Preferences(this);
		
		// Database Setup
		database = new DatabaseHelper(this);
		// Loaded once here; the same list instance goes to both the adapter and the layout
		// manager, so both see the same item count.
		gifts = database.getAllGifts();

		// Recycler View Setup
		recyclerView = (RecyclerView) findViewById(R.id.rv);
		recyclerView.setHasFixedSize(false);
		
		// Adapter Setup
		adapter = new GiftAdapter(gifts);
		recyclerView.setAdapter(adapter);
		
		// Layout Manager Setup
		layoutManager = new MyGridLayoutManager(this, 4, (List) gifts);
		layoutManager.setHasHeader(false);
		layoutManager.setHasFooter(false);
		recyclerView.setLayoutManager(layoutManager);
		
		// Ads Setup
		adsHelper = new AdManager(this);
		adsBanner = (RelativeLayout) findViewById(R.id.adsBanner);
		adsHelper.showBanner(adsBanner, "ca-app-pub-0000000000000000/0000000000");

		// Toolbar Setup
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.gift));
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar is only usable here because setSupportActionBar ran on the line
		// before.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Handle Back Press Actions
	 */
	@Override
	public void onBackPressed() {
		// Play Sounds
		if(preferences.getSound() == 1){
			// Sound plays only when the preference equals 1; the player releases itself on
			// completion, so no reference to it is kept.
			MediaPlayer mediaPlayer = MediaPlayer.create(GiftActivity.this, R.raw.back);
			mediaPlayer.setVolume(0.5f, 0.5f);
			mediaPlayer.setOnCompletionListener(MediaPlayer::release);
			mediaPlayer.start();
		}
		
		// Back leads to a fresh SplashActivity, and finish removes this screen, instead of
		// returning to whatever screen came before.
		startActivity(new Intent(this, SplashActivity.class));
		finish();
	}

	/**
	 * Adapter to display the list of gifts
	 */
	public class GiftAdapter extends
			RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

		/**
		 * Written both while binding and on click; the click handler re-reads gifts.get(position)
		 * so the dialog does not show whichever gift was bound last.
		 */
		private LevelConfig selectedGift;
		private final List<LevelConfig> gifts;

		public GiftAdapter(List<LevelConfig> gifts) {
			this.gifts = gifts;
		}

		@Override
		public int getItemCount() {
			return gifts.size();
		}

		@Override
		public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateViewHolder(parent, viewType);
		}
		
		public GiftViewHolder inflateViewHolder(ViewGroup parent, int viewType){
			// Layout Inflater Setup
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.gift_row, parent, false);
			return new GiftViewHolder(view);
		}

		@Override
		public void onBindViewHolder(GiftViewHolder holder, final int position) {
			InputStream input = null;
			if (gifts.size() > 0) {

				holder.row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputStream input = null;
						// position is the final parameter captured when the row was bound, so this
						// picks that row's gift.
						selectedGift = gifts.get(position);

						// show dialog to display gift details
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
								GiftActivity.this);
						View dialogView = getLayoutInflater().inflate(
								R.layout.dialog_empty, null);
						builder.setView(dialogView);

						TextView message = (TextView) dialogView
								.findViewById(R.id.tv_dialog);
						ImageView image = (ImageView) dialogView
								.findViewById(R.id.iv_dialog);

						// The dialog always uses the hint file name, even for gifts whose row
						// image comes from the subtitle.
						if (selectedGift.getHint() != null
								&& !selectedGift.getHint().equals("")) {
							try {
								// Get gift image
								input = getAssets().open(
										"gift_images/" + selectedGift.getHint());
							} catch (IOException e) {
								// If the asset cannot be opened, input stays null and the dialog
								// image is hidden.
								image.setVisibility(View.INVISIBLE);
								e.printStackTrace();
							}

							Bitmap bitmap = BitmapFactory.decodeStream(input);
							if (input != null) {
								try {
									input.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							image.setImageBitmap(bitmap);
						} else {
							// With no hint name, the placeholder is set as the background and no
							// bitmap is set.
							image.setBackgroundResource(R.drawable.no_image_available);
						}

						message.setText(selectedGift.getPrompt());

						android.support.v7.app.AlertDialog dialog = builder.create();
						// A transparent window background leaves only the dialog_empty layout's
						// own drawing visible.
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						// Cancelable, so back or an outside tap closes the dialog; no buttons are
						// added.
						dialog.setCancelable(true);
						dialog.show();
					}
				});

				// Here selectedGift is the gift for the row being bound, and it is overwritten on
				// every bind.
				selectedGift = gifts.get(position);
				// A recycled row may still hold an earlier gift's image, placeholder or hidden state.
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageBitmap(null);
				holder.image.setBackgroundResource(0);

				// Example: points 1 with hint "a.png" loads gift_images/a.png; points 0 with
				// subtitle "b.png" loads gift_images/b.png; a null or empty name on the chosen
				// branch shows the placeholder background.
				if (selectedGift.getPoints() == 1) {
					if (selectedGift.getHint() != null
							&& !selectedGift.getHint().equals("")) {
						try {
							// Get gift image
							input = getAssets().open(
									"gift_images/" + selectedGift.getHint());
						} catch (IOException e) {
							// An asset that fails to open hides the image rather than showing the
							// placeholder.
							holder.image.setVisibility(View.INVISIBLE);
							e.printStackTrace();
						}

						Bitmap bitmap = BitmapFactory.decodeStream(input);
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The stream is closed before the bitmap is set, since decodeStream has
						// already read it fully.
						holder.image.setImageBitmap(bitmap);
					} else {
						holder.image
								.setBackgroundResource(R.drawable.no_image_available);
					}
				} else {
					if (selectedGift.getSubtitle() != null
							&& !selectedGift.getSubtitle().equals("")) {
						try {
							// Get gift image
							input = getAssets().open(
									"gift_images/" + selectedGift.getSubtitle());
						} catch (IOException e) {
							holder.image.setVisibility(View.INVISIBLE);
							e.printStackTrace();
						}

						Bitmap bitmap = BitmapFactory.decodeStream(input);
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						holder.image.setImageBitmap(bitmap);
					} else {
						holder.image
								.setBackgroundResource(R.drawable.no_image_available);
					}
				}
			}
		}

		/**
		 * Holder for holding UI components
		 */
		public class GiftViewHolder extends RecyclerView.ViewHolder {

			private View row;
			private ImageView image;

			public GiftViewHolder(View itemView) {
				super(itemView);

				row = itemView;
				// The holder looks the image view up once, so binding does not repeat
				// findViewById.
				image = (ImageView) itemView.findViewById(R.id.iv_image);
			}
		}
	}
}
