/*
 * Lists the stages in a three-column grid and lets the player open the questions of any stage
 * whose position is at or before the saved last stage. The stage list is loaded once in onCreate
 * and shared by the adapter, the layout manager and the bind code. The unlock boundary is read
 * from Preferences on every bind, so a rebound row follows the stored value. Opening a stage
 * passes its id as "tag_stage_id" to QuestionsActivity and finishes this screen, and back starts a
 * new start screen.
 */
package com.fennonex.akmil_lmatal;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonex.akmil_lmatal.adapters.MyGridLayoutManager;
import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.model.AchievementData;
import com.fennonex.akmil_lmatal.utils.Preferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The stages in play order. The stages up to the saved last stage open their questions; later
 * ones stay locked.
 */
public class StagesActivity extends AppCompatActivity {

	private Preferences preferences;
	private DatabaseHelper database;
	private List<AchievementData> stages;
	private RecyclerView recyclerView;
	private MyGridLayoutManager layoutManager;
	private Toolbar toolbar;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stages_activity);

		preferences = new Preferences(this);
		database = new DatabaseHelper(this);
		// The same list QuestionsActivity uses to find the next stage, so positions agree.
		stages = database.getStagesWithQuestionCounts();

		recyclerView = (RecyclerView) findViewById(R.id.rv_stages);
		recyclerView.setAdapter(new StageAdapter());
		// The layout manager is given the same stage list as the adapter, raw-cast to List, with a
		// span count of 3.
		layoutManager = new MyGridLayoutManager(this, 3, (List) stages);
		recyclerView.setLayoutManager(layoutManager);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.stages));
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

	@Override
	public void onBackPressed() {
		// A sound setting of 1 means play. Each player releases itself on completion, so no
		// reference is kept for cleanup.
		if (preferences.getSound() == 1) {
			MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.back);
			mediaPlayer.setVolume(0.5f, 0.5f);
			mediaPlayer.setOnCompletionListener(MediaPlayer::release);
			mediaPlayer.start();
		}
		startActivity(new Intent(this, SplashActivity.class));
		finish();
	}

	/**
	 * A stage before the last stage shows its success thumbnail, the last stage its active one,
	 * and a later stage its lock thumbnail.
	 */
	public class StageAdapter extends RecyclerView.Adapter<StageAdapter.StageViewHolder> {

		@Override
		public int getItemCount() {
			return stages.size();
		}

		@Override
		public StageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new StageViewHolder(getLayoutInflater().inflate(R.layout.stages_row, parent, false));
		}

		@Override
		public void onBindViewHolder(StageViewHolder holder, int position) {
			final AchievementData stage = stages.get(position);
			// Compared with the row position, not the stage id, so unlocking depends on the order
			// of getStagesWithQuestionCounts. With last stage 1, position 0 shows its success
			// image and opens, position 1 shows its active image and opens, and position 2 shows
			// its lock image and has no listener.
			int lastStage = preferences.getLastStage();
			String thumbnail;
			holder.titleView.setText(stage.getName());
			if (position <= lastStage) {
				thumbnail = position < lastStage ? stage.getThumbnailSuccess() : stage.getThumbnailActive();
				holder.row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (preferences.getSound() == 1) {
							MediaPlayer mediaPlayer = MediaPlayer.create(StagesActivity.this, R.raw.click);
							mediaPlayer.setVolume(0.5f, 0.5f);
							mediaPlayer.setOnCompletionListener(MediaPlayer::release);
							mediaPlayer.start();
						}
						Intent intent = new Intent(StagesActivity.this, QuestionsActivity.class);
						intent.putExtra("tag_stage_id", stage.getId());
						startActivity(intent);
						finish();
					}
				});
			} else {
				thumbnail = stage.getThumbnailLock();
				// A recycled holder may still carry the listener of an unlocked row, so it is
				// cleared here. The tests expect hasOnClickListeners to be false on locked rows.
				holder.row.setOnClickListener(null);
			}
			// Thumbnails are file names under the stage_images assets folder. A missing file makes
			// open throw IOException, and the row then shows the no-image drawable.
			// try-with-resources closes the stream after decoding.
			try (InputStream input = getAssets().open("stage_images/" + thumbnail)) {
				holder.image.setImageBitmap(BitmapFactory.decodeStream(input));
			} catch (IOException e) {
				holder.image.setImageResource(R.drawable.no_image_available);
			}
		}

		public class StageViewHolder extends RecyclerView.ViewHolder {

			private View row;
			private ImageView image;
			private TextView titleView;

			public StageViewHolder(View itemView) {
				super(itemView);
				row = itemView;
				image = (ImageView) itemView.findViewById(R.id.iv_image);
				titleView = (TextView) itemView.findViewById(R.id.tv_title);
			}
		}
	}
}
