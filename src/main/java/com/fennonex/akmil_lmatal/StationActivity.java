/*
 * Shows the stations from the database in a two-column list, each offering a coin reward, and lets
 * the player claim an open station through a yes/no dialog. onCreate reads the stage id extra,
 * loads the coin total and the station list, hands the same list to the adapter and the grid
 * manager, and requests banner and interstitial ads. The inner adapter draws each row by its score
 * and, on Yes, runs a gift, a download or a link flow. A completed claim adds the row's count to
 * the stored coins, marks the station inactive in the database and in memory, and rebinds the
 * list. The linkOpened flag carries the download flow across two Yes presses, and onBackPressed
 * picks the screen to return to from the stage id.
 */
package com.fennonex.akmil_lmatal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fennonex.akmil_lmatal.adapters.MyGridLayoutManager;
import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.model.LevelConfig;
import com.fennonex.akmil_lmatal.model.RankData;
import com.fennonex.akmil_lmatal.utils.AdManager;
import com.fennonex.akmil_lmatal.utils.Preferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * this class for station in app
 */
public class StationActivity extends AppCompatActivity
{

    private Toolbar toolbar;

    /**
     * Holds the coin total and the sound switch. A getSound() value of 1 turns on the back, click
     * and reward sounds.
     */
    private Preferences coinSettings;
    private TextView titleView;
    /**
     * Shows the running coin total and is rewritten after each paying claim.
     */
    private TextView coinView;

    /**
     * Also reached from inside the row click handlers, which call notifyDataSetChanged on it after
     * a claim.
     */
    private StationAdapter adapter;
    /**
     * The adapter and the layout manager share this one list object. Claims change its items in
     * place through setScore(0).
     */
    private List<RankData> stations;
    private RecyclerView recyclerView;
    private MyGridLayoutManager layoutManager;

    /**
     * Each event below is logged with an empty Bundle held in the bundle field.
     */
    private FirebaseAnalytics analytics;
    private Bundle bundle;

    private RelativeLayout adsContainer;

    /**
     * This field is replaced by a new AdManager each time an interstitial is requested, so it
     * refers to the most recent one.
     */
    private AdManager adManager;

    /**
     * True between the first and second Yes press of a download station.
     */
    private boolean linkOpened = false;

    private DatabaseHelper database;

    /**
     * Stays 0 when the launching intent has no "tag_stage_id" extra, and that value sends the back
     * button to the splash screen.
     */
    private int stageId = 0;
    private static boolean debugEnabled = false;


    /**
     * create activity to show station
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //init activity
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below, or they return null.
        setContentView(R.layout.station_activity);

        //init firebase analytics
        analytics = FirebaseAnalytics.getInstance(this);

        bundle = new Bundle();
        // Logged on every creation of the activity, with the empty bundle.
        analytics.logEvent("station_activity", bundle);

        //get extra parmeter
        stageId = getIntent().getIntExtra("tag_stage_id", 0);

        //init settings and coin text
        coinSettings = new Preferences(this);

        coinView = ((TextView) findViewById(R.id.tv_coin));
        // The empty-string concatenation turns the int into text, because setText(int) would treat
        // the number as a string resource id.
        coinView.setText("" + coinSettings.getCoins());

        //init and get all stattions
        database = new DatabaseHelper(this);
        // Loaded once here. Later changes are applied to these objects in memory and written to
        // the database separately.
        stations = database.getAllStations();

        //set data in recycleview
        recyclerView = ((RecyclerView) findViewById(R.id.rv_station));
        recyclerView.setHasFixedSize(false);
        // The adapter keeps this list object itself, so in-place score changes show up on the next
        // bind.
        adapter = new StationAdapter(stations);
        recyclerView.setAdapter(adapter);
        // Built with a span count of 2 and the same station list that the adapter uses.
        layoutManager = new MyGridLayoutManager(this, 2, (List) stations);
        layoutManager.setHasHeader(false);
        layoutManager.setHasFooter(false);
        recyclerView.setLayoutManager(layoutManager);

        //show banner facebook
        adManager = new AdManager(this);
        adsContainer = ((RelativeLayout) findViewById(R.id.ads_banner));
        // The banner is placed inside the ads_banner container from the layout.
        adManager.showBanner(adsContainer, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID");

        //set title
        titleView = ((TextView)findViewById(R.id.tv_title));
        titleView.setText(getString(R.string.station));

        //seit toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is read only after setSupportActionBar, so it refers to this toolbar
        // rather than a possibly absent default bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toolbar arrow goes through onBackPressed, so it plays the same sound and
                // picks the same target screen as the device back key.
                onBackPressed();
            }
        });

        //show facebook inersial
        adManager = new AdManager(this);
        // A second AdManager replaces the one that showed the banner, and an interstitial is
        // requested on every creation.
        adManager.showFacebookInterstitial("YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
    }


    /**
     * act when user press on back button
     */
    @Override
    public void onBackPressed()
    {
        //check state of button sounds
        if (coinSettings.getSound() == 1)
        {
            // The player is released in its own completion listener, so no reference needs to be
            // kept.
            MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.back);
            mediaPlayer.setVolume(0.5f, 0.5f);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

        // A nonzero id means the player came from a stage. For example, stageId 3 reopens
        // QuestionsActivity with tag_stage_id 3.
        if (stageId != 0)
        {
            Intent back = new Intent(this, QuestionsActivity.class);
            back.putExtra("tag_stage_id", stageId);
            startActivity(back);
            // The default back behaviour is never called. The next screen is started explicitly
            // and this activity is finished so it leaves the back stack.
            finish();
        }
        else
        {
            // With no stage id the player returns to the splash screen instead.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }


    /**
     * class for recycle view data adapter
     */
    public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder>
    {
        //inti form data
        private final List<RankData> items;
        /**
         * Every row shares this field and each bind overwrites it, so the click handler reads the
         * item again at its own position before building the dialog.
         */
        private RankData selected;

        public StationAdapter(List<RankData> items)
        {
            this.items = items;
        }

        @Override
        public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Row creation is handed to inflateRow, which ignores the view type because all rows
            // use one layout.
            return inflateRow(parent, viewType);
        }

        @Override
        public void onBindViewHolder(StationViewHolder holder, int position)
        {
            bindStation(holder, position);
        }

        @Override
        public int getItemCount()
        {
            // The count comes from the shared station list, so it matches whatever the layout
            // manager was given.
            return items.size();
        }

        //inflate custom layout of recycle view row
        public StationViewHolder inflateRow(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is passed so the row gets matching layout params, and attachToRoot is
            // false because RecyclerView attaches rows itself.
            View row = inflater.inflate(R.layout.station_row, parent, false);
            StationViewHolder stationViewHolder = new StationViewHolder(row);
            return stationViewHolder;
        }

        //bind data with form fields
        public void bindStation(final StationViewHolder holder, final int position)
        {
            // Skips binding when the list is empty.
            if(items.size()>0)
            {
                //init new data from list
                selected = items.get(position);

                //set data in layout
                holder.titleView.setText(selected.getTitle());
                // The reward count is shown as text through string concatenation, as in onCreate.
                holder.coinView.setText(""+selected.getCount());

                // Score 1 marks an open station, with red labels and a click listener. Any other
                // score shows the row as locked in gray and removes the listener a recycled row
                // may still hold.
                if (selected.getScore() == 1)
                {
                    // Open rows label the count with the coin string in red.
                    holder.coinTitleView.setText(getString(R.string.coin));
                    holder.coinTitleView.setTextColor(ContextCompat.getColor(StationActivity.this, R.color.red));
                    holder.coinView.setTextColor(ContextCompat.getColor(StationActivity.this, R.color.red));

                    // Each bind sets a fresh listener, which replaces any listener the recycled
                    // row held before.
                    holder.rowView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            //check sounbd controller
                            if (coinSettings.getSound() == 1)
                            {
                                MediaPlayer mediaPlayer = MediaPlayer.create(StationActivity.this, R.raw.click);
                                mediaPlayer.setVolume(0.5f, 0.5f);
                                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                                mediaPlayer.start();
                            }

                            //get select row
                            selected = items.get(position);

                            //get dailog view
                            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(StationActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            // Inflated with no parent because the dialog builder supplies the
                            // window that holds it.
                            View dialogView = inflater.inflate(R.layout.dialog_yesno, null);
                            alertDialogBuilder.setView(dialogView);
                            final TextView textView = (TextView) dialogView.findViewById(R.id.tv_yesno);
                            final Button YesBtn = (Button) dialogView.findViewById(R.id.btnYes);
                            final Button NoBtn = (Button) dialogView.findViewById(R.id.btnNo);

                            // The reward count and the station title fill the format arguments in
                            // that order, both passed as strings.
                            textView.setText(String.format(getString(R.string.message_submit_use_station), selected.getCount() + "", selected.getTitle() + ""));

                            //create dialog
                            final android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                            // A transparent window background lets the dialog_yesno layout draw
                            // its own shape.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            // The back key and outside taps do not close the dialog, so it closes
                            // only through the Yes and No handlers.
                            alertDialog.setCancelable(false);
                            YesBtn.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View arg0)
                                {
                                    //set tag in fireBase
                                    bundle = new Bundle();
                                    // Logged on every Yes press, so a download station logs twice
                                    // when both of its presses are made.
                                    analytics.logEvent("use_station", bundle);

                                    // A nonzero tier makes this a gift station. Otherwise, a
                                    // maxScore (sta_download) of 1 selects the install-and-confirm
                                    // flow, and any other value opens the link and pays at once.
                                    if (selected.getTier() != 0)
                                    {
                                        //check for gift
                                        LevelConfig gift = database.getGift(selected.getTier());

                                        // getGift gives a blank gift, never null, for a tier with no
                                        // gift: the station still pays and closes, with no toast.
                                        if (gift != null)
                                        {
                                            //show fackbick
                                            adManager = new AdManager(StationActivity.this);
                                            // A gift claim requests an interstitial before paying
                                            // out.
                                            adManager.showFacebookInterstitial("YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

                                            //update gift active
                                            database.updateGiftActive(selected.getTier(), 1);
                                            // The reward adds to the stored total. For example, 50
                                            // coins and a count of 20 give 70, which is saved and
                                            // then shown.
                                            coinSettings.setCoins(coinSettings.getCoins() + selected.getCount());
                                            coinView.setText("" + coinSettings.getCoins());
                                            //update station fete
                                            database.updateStationActive(selected.getSortOrder(), 0);
                                            // The in-memory score becomes 0, so the next bind
                                            // draws this row as locked.
                                            selected.setScore(0);

                                            // The listener is cleared on this holder at once,
                                            // before the rebind below runs.
                                            holder.rowView.setOnClickListener(null);

                                            // Rebinds every row so the claimed one turns gray.
                                            adapter.notifyDataSetChanged();

                                            if (coinSettings.getSound() == 1)
                                            {
                                                //play sound
                                                MediaPlayer mediaPlayer = MediaPlayer.create(StationActivity.this, R.raw.owner);
                                                // Unlike the click and back sounds, this one keeps
                                                // the player's default volume.
                                                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                                                mediaPlayer.start();
                                            }

                                            //show toast gift
                                            InputStream istr = null;
                                            BitmapDrawable draw = null;

                                            // The icon is built only when the gift names an image,
                                            // and the toast below depends on that icon.
                                            if (gift.getHint() != null && !gift.getHint().equals(""))
                                            {
                                                try
                                                {
                                                    // The hint is used as a file name under gift_images
                                                    // in the app's assets.
                                                    istr = getAssets().open("gift_images/" + gift.getHint());
                                                }
                                                catch (IOException e)
                                                {
                                                    // If the asset cannot be opened, istr stays null and
                                                    // the exception is only printed.
                                                    e.printStackTrace();
                                                }
                                                Bitmap bitmap = BitmapFactory.decodeStream(istr);
                                                if (istr != null)
                                                {
                                                    try
                                                    {
                                                        // The stream is closed after decoding, which needs
                                                        // it to still be open.
                                                        istr.close();
                                                    }
                                                    catch (IOException e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // draw is set whenever the hint is non-empty, so
                                                // only gifts without an image skip the toast.
                                                draw = new BitmapDrawable(getResources(), bitmap);
                                            }
                                            if (draw != null)
                                            {
                                                // The gift message is filled with the gift's title
                                                // and its time limit as text, and shown with the
                                                // decoded image.
                                                showCustomToast(String.format(getString(R.string.message_gift), gift.getTitle(), gift.getTimeLimit() + ""), draw);
                                            }
                                        }

                                        //clause dilog
                                        alertDialog.cancel();
                                    }
                                    else
                                    {
                                        //check for installed link
                                        if (selected.getMaxScore() == 1)
                                        {
                                            // Download stations take two Yes presses. The
                                            // first opens the link and turns the dialog into a
                                            // confirmation prompt. The second checks that the app
                                            // is installed. The flag lives on the activity, not on
                                            // the row, so No and a successful check both clear it.
                                            if (!linkOpened)
                                            {
                                                //get link form data
                                                String url = selected.getSubtitle();
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse(url));
                                                // Checking for a matching activity first avoids
                                                // starting an intent that nothing can handle. When
                                                // none is found, an error toast is shown instead.
                                                if (getPackageManager().queryIntentActivities(i, 0).size() > 0)
                                                {
                                                    startActivity(i);
                                                }
                                                else
                                                {
                                                    Toast.makeText(StationActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                                                }

                                                //change state and view
                                                linkOpened = true;
                                                NoBtn.setText(R.string.cancel);
                                                YesBtn.setText(R.string.submit);
                                                // The dialog stays open and is relabelled as a
                                                // confirmation step for the second press.
                                                textView.setText(R.string.message_downlaod_end);
                                            }
                                            else
                                            {
                                                //check for link installed
                                                if (isPackageInstalled(selected.getSubtitle()))
                                                {
                                                    //reset state
                                                    linkOpened = false;

                                                    //add coin to user
                                                    coinSettings.setCoins(coinSettings.getCoins() + selected.getCount());
                                                    coinView.setText("" + coinSettings.getCoins());
                                                    //update station fete
                                                    database.updateStationActive(selected.getSortOrder(), 0);
                                                    // As in the gift flow, the in-memory score is set to
                                                    // 0 so the rebind shows this row as locked.
                                                    selected.setScore(0);

                                                    holder.rowView.setOnClickListener(null);

                                                    adapter.notifyDataSetChanged();

                                                    Toast.makeText(StationActivity.this, getString(R.string.congratulation), Toast.LENGTH_LONG).show();

                                                    alertDialog.cancel();
                                                }
                                                else
                                                {
                                                    // On a failed check the dialog stays open with an
                                                    // error message. The flag remains true, so the next
                                                    // Yes checks again.
                                                    textView.setText(R.string.message_downlaod_end_error);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            //get link form data
                                            String url = selected.getSubtitle();
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse(url));
                                            if (getPackageManager().queryIntentActivities(i, 0).size() > 0)
                                            {
                                                startActivity(i);
                                            }
                                            else
                                            {
                                                Toast.makeText(StationActivity.this,getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                                            }

                                            //add coin to user
                                            coinSettings.setCoins(coinSettings.getCoins() + selected.getCount());
                                            coinView.setText("" + coinSettings.getCoins());
                                            //update station fete
                                            database.updateStationActive(selected.getSortOrder(), 0);

                                            // The database and the in-memory item are both set to
                                            // 0, so the row stays locked now and after a reload.
                                            selected.setScore(0);

                                            holder.rowView.setOnClickListener(null);

                                            adapter.notifyDataSetChanged();

                                            Toast.makeText(StationActivity.this, getString(R.string.congratulation), Toast.LENGTH_LONG).show();

                                            //clause dilog
                                            alertDialog.cancel();
                                        }
                                    }
                                }
                            });
                            NoBtn.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View arg0)
                                {
                                    //reset state
                                    linkOpened = false;
                                    alertDialog.cancel();
                                }
                            });
                            // Each click builds and shows a new dialog with its own buttons and
                            // handlers.
                            alertDialog.show();
                        }
                    });
                }
                else
                {
                    // Rows with any score other than 1 are labelled as locked and drawn in gray.
                    holder.coinTitleView.setText(getString(R.string.lock));
                    holder.coinTitleView.setTextColor(ContextCompat.getColor(StationActivity.this, R.color.gray));
                    holder.coinView.setTextColor(ContextCompat.getColor(StationActivity.this, R.color.gray));
                    // Clearing the listener stops a recycled row from keeping a handler from an
                    // open station it showed before.
                    holder.rowView.setOnClickListener(null);
                }
            }
        }

        //class define row parts
        public class StationViewHolder extends RecyclerView.ViewHolder
        {
            private TextView titleView;
            private TextView coinView;
            private TextView coinTitleView;
            private View rowView;


            public StationViewHolder(View v)
            {
                super(v);
                // rowView is the whole inflated row, which serves as the click target for open
                // stations.
                rowView = v;
                // The child views are looked up once, when the row is inflated, and then reused on
                // every bind.
                titleView = (TextView) v.findViewById(R.id.tv_title);
                coinView = (TextView) v.findViewById(R.id.tv_coin);
                coinTitleView = (TextView) v.findViewById(R.id.tv_coin_title);
            }
        }
    }


    /**
     * show custom toast with message and icon
     */
    private void showCustomToast(String message, Drawable icon)
    {
        LayoutInflater inflater = getLayoutInflater();
        // The inflated view, with its text and image set below, becomes the content of the toast.
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
        TextView text = (TextView) layout.findViewById(R.id.tv_toast);
        ImageView image = (ImageView) layout.findViewById(R.id.iv_toast);
        text.setText(message);
        image.setImageDrawable(icon);
        // Built with the application context, then centred on screen and shown for the long
        // duration.
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


    /**
     * check whether the package named by the link's "id" parameter is installed
     */
    private boolean isPackageInstalled(String url)
    {
        // The package name comes from the link's "id" query parameter. For example, a link whose
        // query is id=org.sample.game gives org.sample.game.
        String packageName = Uri.parse(url).getQueryParameter("id");
        if (packageName != null)
        {
            PackageManager pm = getPackageManager();
            try
            {
                // getPackageInfo throws NameNotFoundException when the package is absent. Its
                // return value is not used, and reaching the next line means the package is
                // installed.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return true;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                return false;
            }
        }
        // A link without an id parameter always reports not installed, so its download check never
        // succeeds.
        return false;
    }
}
