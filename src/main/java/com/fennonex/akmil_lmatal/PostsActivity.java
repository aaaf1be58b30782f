/*
 * Shows the posts of one category in a two-column grid, scrolled to a post position passed in the
 * intent. The category id, category position and post position come from intent extras, and the
 * category position is saved to Preferences. Each row shows a thumbnail, either fetched from a URL
 * with Glide or read from post_images/thumbnail/ in the assets, and a title taken from the notes,
 * the label or a fallback string. Tapping a row that has an image opens a full-screen preview
 * dialog with a banner ad, the message text and the full image, which the back key closes. Going
 * back from the activity returns to CategoriesActivity.
 */
package com.fennonex.akmil_lmatal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fennonex.akmil_lmatal.adapters.MyGridLayoutManager;
import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.model.ItemInfo;
import com.fennonex.akmil_lmatal.model.PlayerProgress;
import com.fennonex.akmil_lmatal.utils.AdManager;
import com.fennonex.akmil_lmatal.utils.Preferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Posts Activity
 */

public class PostsActivity extends AppCompatActivity {

	// Variables Declaration
	private Preferences preferences;
	private DatabaseHelper database;
	private List<ItemInfo> posts;
	/**
	 * Read by id in onCreate; its id selects the posts and its name becomes the toolbar title.
	 */
	private PlayerProgress category;
	/**
	 * Grid position to scroll to; it defaults to 0, the first row, when the extra is absent.
	 */
	private int postPosition;
	private RecyclerView recyclerView;
	private PostsAdapter adapter;
	private MyGridLayoutManager layoutManager;

    private FirebaseAnalytics analytics;
    private Bundle bundle;
	private AdManager adsHelper;
	/**
	 * Static, so the flag is shared by every instance of this activity and stays set until the
	 * process restarts.
	 */
	private static boolean adShown = false;

	private Toolbar toolbar;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup Window
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posts_activity);

        analytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        analytics.logEvent("posts_activity", bundle);

        // Database Setup
		database = new DatabaseHelper(this);
		preferences = new Preferences(this);
		
		// Get intent data
		postPosition = getIntent().getIntExtra("tag_post_position", 0);
		// A missing id extra looks up id 0; the lines below use category without a null check, so
		// the lookup has to return one.
		category = database.getCategory(getIntent().getIntExtra("tag_category_id", 0));
		// The default 0 passes this check, so a missing extra stores 0; only an explicitly
		// negative value leaves the stored position unchanged.
		if(getIntent().getIntExtra("tag_category_position", 0) >= 0){
			preferences.setCategoryPosition(getIntent().getIntExtra("tag_category_position", 0));
		}
		
		// Get Posts
		posts = database.getPostsByCategory(category.getId());
		
		// Recycler View Setup
		recyclerView = (RecyclerView) findViewById(R.id.rv_posts);
		recyclerView.setHasFixedSize(false);
		
		// Adapter Setup
		adapter = new PostsAdapter(posts);
		recyclerView.setAdapter(adapter);
		
		// Layout Manager Setup
		layoutManager = new MyGridLayoutManager(this, 2, (List) posts);
		layoutManager.setHasHeader(false);
		layoutManager.setHasFooter(false);
		recyclerView.setLayoutManager(layoutManager);
		// Runs after the layout manager is attached, so the grid opens at the requested post.
		layoutManager.scrollToPosition(postPosition);

		// Ads Setup
		adsHelper = new AdManager(this);
		// Show the interstitial only once per process
		if(!adShown){
			// The flag is set before the call, so later onCreate calls skip the interstitial
			// whatever the call does.
			adShown = true;
			adsHelper.showFacebookInterstitial("YOUR_PLACEMENT_ID");
		}

		// Toolbar Setup
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(category.getName());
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

	/**
	 * Handle Back Press Actions
	 */
	@Override
	public void onBackPressed() {
		// Play Sounds
		if(preferences.getSound() == 1){
			MediaPlayer mediaPlayer = MediaPlayer.create(PostsActivity.this, R.raw.back);
			mediaPlayer.setVolume(0.5f, 0.5f);
			mediaPlayer.setOnCompletionListener(MediaPlayer::release);
			mediaPlayer.start();
		}
		
		// Back always leads to a fresh CategoriesActivity and finishes this one, instead of
		// popping to the screen before.
		startActivity(new Intent(this, CategoriesActivity.class));
		finish();
	}

	/**
	 * Adapter to display the list of posts
	 */
	public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.PostViewHolder> {

		/**
		 * Shared by binding and the click handler; binding overwrites it for each row, so the
		 * handler reloads it by position.
		 */
		private ItemInfo post;
		private String title;
		private List<ItemInfo> posts;
		
		public PostsAdapter(List<ItemInfo> posts) {
			this.posts = posts;
		}

		@Override
		public int getItemCount() {
			return posts.size();
		}

		@Override
		public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateViewHolder(parent, viewType);
		}
		
		public PostViewHolder inflateViewHolder(ViewGroup parent, int viewType){
			// Layout Inflater Setup
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.posts_row, parent, false);
			return new PostViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final PostViewHolder holder, final int position){
			
			if(posts.size() > 0){
				// The post for this row; the thumbnail and title below both read it.
				post = posts.get(position);
					
			    // Row Onclick listener
				holder.row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Play Sounds
						if(preferences.getSound() == 1){
							MediaPlayer mediaPlayer = MediaPlayer.create(PostsActivity.this, R.raw.click);
							mediaPlayer.setVolume(0.5f, 0.5f);
							mediaPlayer.setOnCompletionListener(MediaPlayer::release);
							mediaPlayer.start();
						}
						
						// Reload this row's post, because later binds have changed the shared
						// field since this listener was set.
						post = posts.get(position);
						
						bundle = new Bundle();
						analytics.logEvent("post_preview", bundle);
						
						// A translucent, full-screen theme with no title bar; setCancelable(false)
						// leaves closing to the key listener added below.
						final Dialog dialog = new Dialog(PostsActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setCancelable(false);
						dialog.setContentView(R.layout.posts_preview);
						// Dialog Animation
						dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
						
						RelativeLayout adsBanner = (RelativeLayout) dialog.findViewById(R.id.adsBanner);
						ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_preview_image);
						TextView message = (TextView) dialog.findViewById(R.id.tv_message);
						// A new banner is requested each time a preview opens, into the dialog's
						// own container.
						adsHelper.showBanner(adsBanner, "ca-app-pub-0000000000000000/0000000000");
						// The message is built in two steps. Example: notes "A" and label "B" give
						// "A\n\nB"; only label "B" gives "B"; neither gives empty text.
						message.setText("");

						if(post.getNotes() != null && !post.getNotes().equals("")){
							message.setText(post.getNotes() +"\n\n");
						}
						if(post.getLabel() != null && !post.getLabel().equals("")){
							message.setText(message.getText() +post.getLabel());
						}
						// The dialog is shown only inside this branch, so tapping a post without
						// an image only plays the click sound and logs the event.
						if(post.getImageUrl() != null && !post.getImageUrl().equals("")){
							// The check is contains, not startsWith, so a scheme anywhere in the
							// string sends it to Glide.
							if(post.getImageUrl().contains("http://") || post.getImageUrl().contains("https://")){
								// Glide Custom Event Listener
								RequestListener<String, Bitmap> glideListener = new RequestListener<String, Bitmap>() {
									@Override
									public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
										return false;
									}

									@Override
									public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
											boolean isFirstResource) {
										return false;
									}
								};
								
								// Glide
								Glide.with(PostsActivity.this)
									.load(post.getImageUrl())
									.asBitmap()
									.placeholder(R.drawable.no_image_available)
									.listener(glideListener)
									.diskCacheStrategy(DiskCacheStrategy.SOURCE)
									.into(imageView);
							}
							else{
								InputStream input = null;
								try {
									// Get post image
									input = getAssets().open("post_images/"+post.getImageUrl());
								} catch (IOException e) {
									// When opening fails, the placeholder goes on the background
									// and input stays null.
									imageView.setBackgroundResource(R.drawable.no_image_available);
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
								imageView.setImageBitmap(bitmap);
							}

							dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode,
										KeyEvent event) {
									// Only the back key is consumed; any other key returns false
									// and gets the dialog's default handling.
									boolean handled = false;

									if (keyCode == KeyEvent.KEYCODE_BACK) {
										// Play Sounds
										if(preferences.getSound() == 1){
											MediaPlayer mediaPlayer = MediaPlayer.create(PostsActivity.this, R.raw.back);
											mediaPlayer.setVolume(0.5f, 0.5f);
											mediaPlayer.setOnCompletionListener(MediaPlayer::release);
											mediaPlayer.start();
										}
										// Dismissing the dialog leaves the activity in place; the
										// activity's own back handling does not run for this key.
										dialog.dismiss();
										handled = true;
									}
									return handled;
								}
							});
							dialog.show();
						}
					}
				});
				
				// Set image
				if(post.getImageUrl() != null && !post.getImageUrl().equals("")){
					// Visibility is reset to visible because a recycled row may have been hidden
					// for a post with no image.
					holder.thumbnail.setVisibility(View.VISIBLE);
					if(post.getImageUrl().contains("http://") || post.getImageUrl().contains("https://")){
					
						Glide.with(PostsActivity.this)
								.load(post.getImageUrl())
								.placeholder(R.drawable.no_image_available_thumbnail)
								.thumbnail(0.2f)
								.crossFade()
								.centerCrop()
								.into(holder.thumbnail);
					}
					else{
						InputStream input = null;
						try {
							// Get thumbnail image
							input = getAssets().open("post_images/thumbnail/" + post.getImageUrl());
						} catch (IOException e) {
							// A missing asset shows the placeholder as the background instead of
							// hiding the thumbnail.
							holder.thumbnail.setBackgroundResource(R.drawable.no_image_available);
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
						holder.thumbnail.setImageBitmap(bitmap);
					}
				}
				else{
					// A recycled row may still show an earlier post's thumbnail.
					holder.thumbnail.setVisibility(View.INVISIBLE);
				}
				
				// Set title
				title = post.getNotes();
				if(title == null || title.equals("")){
					if(post.getLabel() != null && !post.getLabel().equals("")){
						title = post.getLabel();
					}
					else{
						title = getString(R.string.no_title);
					}
				}
				holder.titleView.setText(title);
			}
		}

		/**
		 * Holder for holding UI components
		 */
		public class PostViewHolder extends RecyclerView.ViewHolder {

			private View row;
			private TextView titleView;
			private ImageView thumbnail;
			
			public PostViewHolder(View itemView) {
				super(itemView);

				row = itemView;
				// Views are looked up once per holder and reused each time the row is bound again.
				thumbnail = (ImageView) itemView.findViewById(R.id.iv_image);
				titleView = (TextView) itemView.findViewById(R.id.tv_title);
			}
		}
	}
}
