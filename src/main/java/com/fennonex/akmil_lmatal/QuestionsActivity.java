/*
 * Runs one stage of a letter-guessing quiz. onCreate loads the stage and its questions from
 * DatabaseHelper and queues the questions not yet passed. loadNextQuestion builds a row of empty
 * answer slots and fills fourteen choice buttons with the answer's letters mixed among random
 * filler. Tapping a choice moves its letter into the next free slot, tapping a slot sends it back,
 * and checkAnswer runs after each placement; once every slot is full it locks the board and either
 * pays coins and marks the question passed or deducts coins. Coins live in Preferences, are spent
 * on help and jokers, and are earned from a rewarded video ad. The shared fields currentQuestion,
 * correctLetters, expectedAnswer, answerButtons and the static language link these steps, so
 * loadNextQuestion must run before any listener reads them.
 */
package com.fennonex.akmil_lmatal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.model.AchievementData;
import com.fennonex.akmil_lmatal.model.LevelConfig;
import com.fennonex.akmil_lmatal.model.QuestionData;
import com.fennonex.akmil_lmatal.utils.AdManager;
import com.fennonex.akmil_lmatal.utils.Preferences;
import jp.wasabeef.glide.transformations.BlurTransformation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for the joker and station texts and as the rewarded video listener;
 * onClick tells the two texts apart by view identity.
 */
public class QuestionsActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Every question of the stage in the order getQuestionsByStage returns them; it is read only
     * to build unansweredQuestions and totalQuestions.
     */
    private List<QuestionData> questions;
    private TextView stationText;
    private LinearLayout nextContainer, exitContainer, actionContainer;
    private TextView jokerText;
    private TextView coinText;
    private TextView stageText;
    private TextView scoreText;
    private TextView totalText;
    private TextView pointText;
    private TextView questionText;
    private TextView helpText;
    private QuestionData currentQuestion;
    /**
     * The fourteen fixed letter buttons from the layout. Their tags record the role of each
     * letter: "r"+i for random filler, "t"+i for the i-th answer letter, and "f"+i for the i-th
     * extra letter from getChars().
     */
    public Button[] choiceButtons;



    /**
     * Stage loaded from the intent's stage id; its id is used to find the following station and to
     * open StationActivity.
     */
    private AchievementData currentStation;
    /**
     * All stages in the order getStagesWithQuestionCounts returns them; findNextStation walks this
     * list by position.
     */
    private List<AchievementData> stations;
    private DatabaseHelper database;
    /**
     * Holds the coin balance, the sound flag and the last stage. Every coin change reads the
     * balance and then writes the new value.
     */
    private Preferences coinManager;
    private AdManager adManager;



    private RelativeLayout bannerLayout;
    /**
     * Filler alphabet used whenever language is neither "eng" nor "num", which includes the
     * default "ar".
     */
    private String[] arabicLetters = {
            "ا", "ب", "ت", "ث",
            "س", "ج", "ح", "خ",
            "م", "ك", "ق", "ف",
            "غ", "ع", "ش", "ط",
            "ظ", "ض", "ص", "ز",
            "ر", "ل", "ن", "ه",
            "ي", "د", "ذ", "و"
    };
    /**
     * Slots rebuilt for each question, one per answer character. A slot's tag is the same object
     * as the tag of the choice button that filled it, which is how a removed letter finds its way
     * back.
     */
    private Button[] answerButtons;
    private ImageView questionImage;
    /**
     * Static, so the value outlives a single activity instance. It is set from each question's
     * getType() and falls back to "ar". It picks the filler alphabet, the typeface and whether
     * slots fill from the left or from the right.
     */
    private static String language = "ar";
    private LinearLayout worldLayout;
    /**
     * Filler for "num" questions. fillChoiceButtons never picks the "." entry as filler.
     */
    private String[] numberLetters = {
            "1", "2","3","4","5",
            "6","7","8","9","0", "."
    };
    /**
     * Filler alphabet for "eng" questions, all lowercase to match the lowercased correctLetters.
     */
    private String[] englishLetters = {
            "a", "b","c","d","e",
            "f","g","h","i","j","k","l","m",
            "n","o","p","q","r","s","t",
            "u","v","w","x","y","z"
    };


    /**
     * The answer lowercased and split into one string per character. Its length is the number of
     * slots that checkAnswer and the joker look at.
     */
    private String[] correctLetters;
    /**
     * Concatenation of the filled slot texts, rebuilt from scratch on each checkAnswer call.
     */
    private String typedAnswer = "";
    /**
     * The answer in slot order, read left to right through the slots, and compared
     * case-insensitively with typedAnswer.
     */
    private String expectedAnswer = "";
    /**
     * Counts every question with getPub() == 1 that has been loaded in this activity.
     */
    private int adCounter = 0;
    /**
     * Written by findNextStation with the position of the station after the current one;
     * checkAnswer stores it as the last stage.
     */
    private int stationIndex = 0;
    /**
     * Queue of the stage's questions with passed 0. questionIndex points at the next entry to
     * load.
     */
    private List<QuestionData> unansweredQuestions;
    /**
     * Size of the whole stage, passed and unpassed, shown after the slash in the position label.
     */
    private int totalQuestions;
    /**
     * Incremented at the end of loadNextQuestion, so while a question is on screen it is one past
     * that question's index.
     */
    private int questionIndex;
    private RewardedVideoAd rewardedAd;
    private static boolean ready=false;



    private Toolbar toolbar;
    private String questionNumberText;
    private Bundle bundle;
    private FirebaseAnalytics analytics;
    private View leftView, rightView;
    /**
     * Snapshot of the queue size taken in onCreate; together with questionIndex it turns a queue
     * position into a position within the whole stage.
     */
    private int unansweredCount;
    /**
     * Number of loadNextQuestion calls made by this instance.
     */
    private int questionsShown = 0;


    static {
        // Lets compat widgets load vector drawables from resources. It runs once when the class is
        // loaded, before any instance inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ready = false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: views and coinManager must exist before
        // loadNextQuestion writes to them, and the queue must be filled before hasMoreQuestions
        // decides between playing and returning to the stages screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_activity);
        analytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        analytics.logEvent("questions_activity", bundle);
        // The rewarded ad is created and a first load is requested at startup, so a video may
        // already be loaded when the station text is tapped.
        MobileAds.initialize(this, "ADMOB_APP_ID");
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
        coinManager = new Preferences(this);
        actionContainer = (LinearLayout) findViewById(R.id.contenair_action);

        // The bar holding next or exit stays hidden until checkAnswer sees every slot filled.
        actionContainer.setVisibility(View.GONE);



        nextContainer = (LinearLayout) findViewById(R.id.contenair_next);
        exitContainer = (LinearLayout) findViewById(R.id.contenair_exit);

        helpText = (TextView) findViewById(R.id.tv_help);
        rightView = findViewById(R.id.view_right);
        leftView = findViewById(R.id.view_left);

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Help costs twice the question score, the same figure shown on the help label,
                // and the check lets the balance reach exactly zero. For example, with 10 coins
                // and a score of 5, help is allowed and leaves 0 coins, while 9 coins shows the
                // not-enough-coins toast.
                if(coinManager.getCoins() - (currentQuestion.getScore()*2 ) >= 0){
                    bundle = new Bundle();
                    analytics.logEvent("use_help", bundle);
                    coinManager.setCoins(coinManager.getCoins() - (currentQuestion.getScore() *2   ));
                    coinText.setText(coinManager.getCoins()+"");
                    android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(QuestionsActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_help, null);
                    dialogBuilder.setView(dialogView);
                    TextView theQuestion = (TextView) dialogView.findViewById(R.id.tv_question);
                    final Button ok = (Button) dialogView.findViewById(R.id.btnOk);
                    ImageView help = (ImageView) dialogView.findViewById(R.id.iv_image);
                    // The dialog image is shown only when getImage() names an asset file.
                    // The dialog text is always getHelp().
                    if(currentQuestion.getImage()!=null &&!currentQuestion.getImage().equals("")){
                        help.setVisibility(View.VISIBLE);
                        Glide.with(QuestionsActivity.this).load("file:///android_asset/question_images/"+currentQuestion.getImage()).fitCenter().into(help);
                    }else {
                        help.setVisibility(View.GONE);
                    }

                    theQuestion.setText(currentQuestion.getHelp());

                    final android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // With cancelling disabled, only the OK button closes the dialog.
                    dialog.setCancelable(false);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }else {
                    showToast(getString(R.string.message_use_help), null);
                }

            }
        });
        // Exit leaves the stage by starting StagesActivity and finishing this activity.
        exitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToStages();
            }
        });
        // Next is made visible only while hasMoreQuestions is true, so goToNextQuestion always
        // finds a question to load.
        nextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextQuestion();
            }
        });


        worldLayout = (LinearLayout) findViewById(R.id.world_layout);
        // fillChoiceButtons depends on this count: all fourteen buttons get filler, and the answer
        // plus its extras must fit into them.
        choiceButtons = new Button[]{
                (Button) findViewById(R.id.btnchoise1),
                (Button) findViewById(R.id.btnchoise2),
                (Button) findViewById(R.id.btnchoise3),
                (Button) findViewById(R.id.btnchoise4),
                (Button) findViewById(R.id.btnchoise5),
                (Button) findViewById(R.id.btnchoise6),
                (Button) findViewById(R.id.btnchoise7),
                (Button) findViewById(R.id.btnchoise8),
                (Button) findViewById(R.id.btnchoise9),
                (Button) findViewById(R.id.btnchoise10),
                (Button) findViewById(R.id.btnchoise11),
                (Button) findViewById(R.id.btnchoise12),
                (Button) findViewById(R.id.btnchoise13),
                (Button) findViewById(R.id.btnchoise14)

        };
        jokerText= (TextView) this.findViewById(R.id.tv_joker);
        stationText= (TextView) this.findViewById(R.id.tv_station);
        coinText = (TextView) this.findViewById(R.id.tv_coin);
        stageText = (TextView) this.findViewById(R.id.tv_stage);
        scoreText = (TextView) this.findViewById(R.id.tv_score);
        totalText = (TextView) this.findViewById(R.id.tv_total);
        questionText = (TextView) this.findViewById(R.id.tv_question);
        pointText = (TextView) this.findViewById(R.id.tv_point);
        questionImage = (ImageView) this.findViewById(R.id.iv_image);
        coinText.setText(coinManager.getCoins()+"");

        // Both texts route to this activity's onClick; checkAnswer later detaches the joker, and
        // goToNextQuestion reattaches both.
        jokerText.setOnClickListener(this);
        jokerText.setText(R.string.show_letter);
        stationText.setOnClickListener(this);

        database = new DatabaseHelper(this);
        // The stage id comes from the "tag_stage_id" extra and falls back to 0 when the extra is
        // absent.
        int stageId = getIntent().getIntExtra("tag_stage_id", 0);
        currentStation = database.getStage(stageId);

        stations = new ArrayList<>();
        // Replaces the empty list created on the previous line.
        stations = database.getStagesWithQuestionCounts();

        unansweredQuestions = new ArrayList<>();



        int unansweredPosition = 0;
        questions = database.getQuestionsByStage(currentStation.getId());

        // Only questions with passed 0 are queued, in the order getQuestionsByStage returns
        // them. totalQuestions still counts the whole stage, and it is used for the position
        // label.
        for (int i = 0; i < questions.size(); i++){
           QuestionData question = questions.get(i);
            if(question.getPassed()==0){
                unansweredQuestions.add(unansweredPosition, question);
                unansweredPosition++;
            }

        }
        // Counting starts at the head of the queue. unansweredCount stays fixed while the queue is
        // played, so the position label keeps counting upward.
        questionIndex = 0;
        totalQuestions = questions.size();
        unansweredCount = unansweredQuestions.size();


        stageText.setText(currentStation.getName());
        // The label reads as " / N", where N is the size of the whole stage; scoreText supplies
        // the number before it.
        totalText.setText(" / "+totalQuestions);
        adManager = new AdManager(this);
        bannerLayout = (RelativeLayout) findViewById(R.id.adsBanner);
        // The banner is placed in the adsBanner layout through AdManager.
        adManager.showBanner(bannerLayout, "BANNER_AD_UNIT_ID");

        /// for back button
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the toolbar's up arrow, whose click is routed below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              // The up arrow takes the same path as the system back button: a click sound and then
              // the stages screen.
              onBackPressed();
            }
        });
        /// end for back button

        if(hasMoreQuestions()) {
            loadNextQuestion();
        }else {
            goToStages();
        }
    }

    /**
     * Builds buttonsCount empty slots in worldLayout. Every slot uses the same layout params with
     * weight buttonsCount, so they share the row equally. Each slot's view id is its index, so ids
     * 0 to n-1 are reused for every question.
     */
    private void createAnswerButtons(int buttonsCount) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, buttonsCount);
        linearLayoutParams.rightMargin=10;
        linearLayoutParams.leftMargin=10;
        answerButtons = new Button[buttonsCount];
        // Drops the previous question's slots before the new ones are added.
        worldLayout.removeAllViews();
        for(int i=0; i<  buttonsCount; i++){
            answerButtons[i] = new Button(getApplicationContext());
            answerButtons[i].setText("");
            answerButtons[i].setId(i);
            // Numeric answers use a sans-serif face; every other type uses serif, matching the
            // choice buttons.
            if(language.equalsIgnoreCase("num")){
                answerButtons[i].setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            }else {
                answerButtons[i].setTypeface(Typeface.SERIF, Typeface.BOLD);
            }

            answerButtons[i].setTextColor(ContextCompat.getColor(this,R.color.white));
            answerButtons[i].setLayoutParams(linearLayoutParams);
            answerButtons[i].setTextSize(25);
            answerButtons[i].setBackgroundResource(R.drawable.btn_response);
            worldLayout.addView(answerButtons[i]);
            // A filled slot clears itself when tapped; see createAnswerRemoveListener.
            answerButtons[i].setOnClickListener(createAnswerRemoveListener(answerButtons[i]));


        }

    }

    /**
     * Runs in two passes. First every one of the fourteen buttons gets a random filler letter and
     * an "r" tag. Then the answer letters, followed by the extra letters, overwrite buttons at
     * shuffled positions. correctLetters and currentQuestion must already be set for the current
     * question.
     */
    private void fillChoiceButtons () {
        String[] words;
        // The filler alphabet follows the question type, using the same type strings as the slot
        // logic.
        if(language.equalsIgnoreCase("eng")){
            words = englishLetters ;
        }else if(language.equalsIgnoreCase("num")){
            words = numberLetters;
        }else{
            words = arabicLetters;
        }


        for (int i = 0; i <choiceButtons.length; i++) {
            choiceButtons[i].setBackgroundResource(R.drawable.btn_randoom);
            // The listener is attached again here because checkAnswer removes it once the board is
            // locked.
            choiceButtons[i].setOnClickListener(createChoiceListener(choiceButtons[i]));
            Random rand = new Random();
            // Picks a uniform index from 0 up to one less than the alphabet length.
            int letter = rand.nextInt((words.length - 0)) + 0;

            // The "." entry is rejected and the draw repeated, so filler never shows a decimal
            // point. Only numberLetters contains it, so the loop ends at once for the other
            // alphabets.
            while (words[letter].equalsIgnoreCase(".")){
                letter = rand.nextInt((words.length - 0)) + 0;
            }

            if (language.equalsIgnoreCase("num")) {
                choiceButtons[i].setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);;
            }
            choiceButtons[i].setText(words[letter]);
            // Choices hidden while the previous question was answered become visible again.
            choiceButtons[i].setVisibility(View.VISIBLE);
            choiceButtons[i].setTag("r"+i);

        }

        // place the answer letters, then the extra letters, on shuffled positions
        List<Integer> randomPositions = new LinkedList<>();
        for (int i=0; i<  choiceButtons.length; i++) {
            randomPositions.add(i);
        }
        Collections.shuffle(randomPositions);
        // Precondition: the answer's letters plus the getChars() extra letters must not exceed the
        // 14 choice buttons. Each letter takes one shuffled position, and remove(0) on an empty
        // list throws. A 5-letter answer with 3 extras uses 8 positions and leaves 6 random filler
        // letters.
        for (int i=0; i < correctLetters.length; i++){
            // remove(0) takes the next shuffled position, so no two answer letters land on the
            // same button.
            int randomNumber = randomPositions.remove(0);
            choiceButtons[randomNumber].setText(correctLetters[i]);
            choiceButtons[randomNumber].setTag("t"+i);

        }
        // Extra letters come from getChars() and are skipped when that value is null or empty.
        if(currentQuestion.getChars()!=null && !(currentQuestion.getChars().equalsIgnoreCase(""))) {
            String[] extraLetters = splitLetters(currentQuestion.getChars());
            for (int i = 0; i < extraLetters.length; i++) {
                // The inner loop only checks that some button still carries an "r" tag, then
                // places one letter. The button written is taken from randomPositions, not index
                // j, and each extra letter uses up one position.
                for (int j = 0; j < choiceButtons.length; j++) {
                    String id = choiceButtons[j].getTag().toString();
                    if (id.contains("r")) {
                        int randomNumber = randomPositions.remove(0);
                        choiceButtons[randomNumber].setText(extraLetters[i]);
                        choiceButtons[randomNumber].setTag("f"+i);
                        break;



                    }

                }


            }
        }
    }

    /**
     * Tapping a filled slot restores its normal background, which also clears a joker background,
     * shows again the choice button that supplied its letter, and empties the slot. It does not
     * call checkAnswer, because removing a letter can never complete the answer.
     */
    private View.OnClickListener createAnswerRemoveListener(final Button answerButton) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Click sounds play only when the sound flag is 1. Each player releases itself
                // when it finishes.
                if(coinManager.getSound()==1) {
                    MediaPlayer click = MediaPlayer.create(QuestionsActivity.this, R.raw.click);
                    click.setOnCompletionListener(MediaPlayer::release);
                    click.start();
                }
                answerButton.setBackgroundResource(R.drawable.btn_response);
                for(int i=0; i< choiceButtons.length; i++) {
                    // Tags are compared by reference. A slot's tag is the very object copied from
                    // its choice button, so the original choice is found; a slot that was never
                    // filled has no tag and matches nothing.
                    if (choiceButtons[i].getTag() == answerButton.getTag()) {
                        choiceButtons[i].setVisibility(View.VISIBLE);
                        break;
                    }
                }

                answerButton.setText("");
                answerButton.setTag("");

            }
        };
    }
    /**
     * Hides the tapped choice, copies its letter and tag into the first empty slot, counting from
     * the left for "eng" and "num" and from the right otherwise, and then checks the answer.
     */
    private View.OnClickListener createChoiceListener(final Button choiceButton) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if(coinManager.getSound()==1) {
                    MediaPlayer click = MediaPlayer.create(QuestionsActivity.this, R.raw.click);
                    click.setOnCompletionListener(MediaPlayer::release);
                    click.start();
                }
                // INVISIBLE keeps the button's space, so the grid of choices does not shift.
                choiceButton.setVisibility(View.INVISIBLE);

                if (language.equalsIgnoreCase("eng") || language.equalsIgnoreCase("num")) {

                    for (int i = 0; i < correctLetters.length; i++) {
                        if (answerButtons[i].getText() == "") {
                            answerButtons[i].setText(choiceButton.getText());
                            answerButtons[i].setTag(choiceButton.getTag());
                            // Setting i to the length ends the loop after the first slot is
                            // filled, so one tap fills exactly one slot.
                            i = correctLetters.length;
                        }

                    }


                } else {
                    // right-to-left answers fill the slots from the end
                    for (int i = 0; i < correctLetters.length; i++) {
                        // The index length - (i + 1) walks the slots from last to first; with 4
                        // slots, i = 0..3 visits slots 3, 2, 1 and 0.
                        if (answerButtons[correctLetters.length - (i + 1)].getText() == "") {
                            answerButtons[correctLetters.length - (i + 1)].setText(choiceButton.getText());
                            answerButtons[correctLetters.length - (i + 1)].setTag(choiceButton.getTag());
                            i = correctLetters.length;
                        }

                    }
                }

                // Checked after every placement, so the board locks as soon as the last slot is
                // filled.
                checkAnswer();


            }
        };
    }

    /**
     * Copies the pieces returned by word.split("") into a new array. correctLetters and the extra
     * letters both come from here, and each piece fills one button.
     */
    private String[] splitLetters(String word) {
        String[] split = word.split("");

        List<String> list = new ArrayList<>();
        for(int i=0; i < split.length; i++){
            list.add(split[i]);
        }
        String[] result = new String[list.size()];
        result = list.toArray(result);
        return result;
    }


    /**
     * True while questionIndex still points inside the queue. Because loadNextQuestion has already
     * advanced the index, a call made while a question is on screen asks whether another question
     * follows it. For example, with 3 queued questions, once the third is loaded questionIndex is
     * 3 and the result is false.
     */
    private boolean hasMoreQuestions() {
        return !(unansweredQuestions.size() == 0 || questionIndex >= unansweredQuestions.size());

    }

    /**
     * Returns the station after the current one and, as a side effect, sets stationIndex to its
     * position. It returns null when the list is empty or the current id is not found.
     */
    private AchievementData findNextStation() {
        if(stations.size() != 0) {
            // The loop stops one short of the end, so a match on the last station has no successor
            // and the method returns null. Stations are matched by id. For ids [1, 2, 3] with
            // current id 2, stationIndex becomes 2 and the id-3 station is returned.
            for(int i=0; i< stations.size()-1; i++) {
                int stationId = stations.get(i).getId();
                if(stationId == currentStation.getId()){
                    stationIndex = i+1;
                    return stations.get(i+1);
                }
            }
        }
        return null;
    }
    private void loadNextQuestion() {
        // Precondition: hasMoreQuestions() is true, otherwise get() below runs past the end of the
        // queue.
        questionsShown++;
        currentQuestion = unansweredQuestions.get(questionIndex);
        // The question's type drives language, and with it the alphabet, the typeface and the slot
        // direction used by every later step for this question.
        if(currentQuestion.getType()!=null && !(currentQuestion.getType().equals(""))) {
            language = currentQuestion.getType();
        }else {
            language = "ar";
        }
       // Turns a queue position into a stage position, using questionIndex before it is
       // incremented. For example, in a stage of 10 questions with 4 unpassed, the first load
       // gives 10 - (4 - 0) + 1 = 7, shown as "7 / 10", and later loads give 8, 9 and 10.
       questionNumberText = totalQuestions - (unansweredCount - questionIndex) +1+"";
        scoreText.setText(questionNumberText);
        // The cost shown here, twice the score, is what the help click deducts.
        helpText.setText(getString(R.string.help) +"\n( "+ currentQuestion.getScore()*2 +" "+ getString(R.string.coin)+" )");
        // The score is both the reward for a right answer and the penalty for a wrong one in
        // checkAnswer.
        pointText.setText("(+/-) "+currentQuestion.getScore());
        // right-to-left answers are compared against the reversed word
        if(language.equalsIgnoreCase("eng") || language.equalsIgnoreCase("num")) {
            // For left-to-right types the StringBuilder only copies the answer, which is then
            // compared as is.
            expectedAnswer = new StringBuilder(currentQuestion.getAnswer()).toString();


        }else {
            expectedAnswer = new StringBuilder(currentQuestion.getAnswer()).reverse().toString();
        }
        // Lowercased so the letters match the lowercase English filler; checkAnswer compares
        // case-insensitively, so case never decides the result.
        correctLetters = splitLetters(currentQuestion.getAnswer().toLowerCase());
        // One slot per character of the answer as stored.
        createAnswerButtons(currentQuestion.getAnswer().length());
        // Has to follow the correctLetters assignment, since fillChoiceButtons places those
        // letters.
        fillChoiceButtons();
        questionText.setText(currentQuestion.getQuestion());
        // A question with an image uses text size 20, and one without uses 24 and hides the image
        // view.
        if(currentQuestion.getImage()!=null && !(currentQuestion.getImage().equals(""))){
            questionText.setTextSize(20);
            questionImage.setVisibility(View.VISIBLE);
            // getTransform() == 1 loads the question image with an extra transformation; any other
            // value loads it plain.
            if (currentQuestion.getTransform() == 1){
                // The transformation is BlurTransformation from glide-transformations, constructed
                // with 30 as its radius argument.
                Glide.with(this).load("file:///android_asset/question_images/"+currentQuestion.getImage())
                        .fitCenter().bitmapTransform(new BlurTransformation(this, 30)).into(questionImage);
            }else{
                Glide.with(this).load("file:///android_asset/question_images/"+currentQuestion.getImage())
                        .fitCenter().into(questionImage);
            }



        }else {
            questionText.setTextSize(24);
            questionImage.setVisibility(View.GONE);
        }

        // Questions with pub 1 trigger an interstitial ad before play, and each one advances
        // adCounter.
        if(currentQuestion.getPub() == 1) {

            if(adCounter % 2 == 0) {
                adManager.showInterstitial("INTERSTITIAL_AD_UNIT_ID");
            }else {
                adManager.showInterstitial("INTERSTITIAL_AD_UNIT_ID");
            }
            // The counter moves only for questions with getPub() == 1.
            adCounter++;
        }

        // Incremented last, so the position label above uses the old value and hasMoreQuestions
        // looks past the question now on screen.
        questionIndex++;

    }
    @Override
    public void onClick(View view) {
        if(view == jokerText){
            if(coinManager.getSound()==1) {
                MediaPlayer joker = MediaPlayer.create(QuestionsActivity.this, R.raw.big);
                joker.setOnCompletionListener(MediaPlayer::release);
                joker.start();
            }
            // The joker needs coins of at least getJokerCoin(). Otherwise the same dialog layout
            // offers to open StationActivity for the current stage instead.
            if (coinManager.getCoins() >= currentQuestion.getJokerCoin()) {
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_yesno, null);

                dialogBuilder.setView(dialogView);
                TextView question = (TextView) dialogView.findViewById(R.id.tv_yesno);
                final Button buyYes = (Button) dialogView.findViewById(R.id.btnYes);
                Button buyNo = (Button) dialogView.findViewById(R.id.btnNo);
                question.setText(String.format(getString(R.string.message_use_joker), currentQuestion.getJokerCoin() + ""));
                final android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                buyYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle = new Bundle();
                        analytics.logEvent("use_joker", bundle);
                        // The cost is deducted before any letter is placed, so the charge applies
                        // whatever the board state is.
                        coinManager.setCoins(coinManager.getCoins() - currentQuestion.getJokerCoin());
                        Toast.makeText(QuestionsActivity.this, String.format(getString(R.string.use_joker_message), currentQuestion.getJokerCoin() + ""), Toast.LENGTH_SHORT).show();
                        // The joker fixes one slot per use. It looks at slots in answer order and
                        // skips those already holding their correct letter. At the first slot that
                        // is empty or wrong, it returns any wrong letter to its choice and puts in
                        // the right letter. For example, with answer "cat" and slot 0 holding "a",
                        // the "a" goes back to its choice and a visible "c" is placed in slot 0.
                        int answerSize = correctLetters.length;
                        if (language.equalsIgnoreCase("eng") || language.equalsIgnoreCase("num")) {

                            for (int i = 0; i < answerSize; i++) {
                                if(answerButtons[i].getText() =="") {
                                    boolean first = false;
                                    for (int j=0; j < choiceButtons.length; j++) {
                                        // The right letter is taken first from a visible choice
                                        // button, which is then hidden, and the slot gets the
                                        // joker background.
                                        if(choiceButtons[j].getText().equals(correctLetters[i]) && choiceButtons[j].getVisibility() == View.VISIBLE) {
                                            choiceButtons[j].setVisibility(View.INVISIBLE);
                                            answerButtons[i].setBackgroundResource(R.drawable.btn_response_joker);
                                            answerButtons[i].setText(choiceButtons[j].getText());
                                            answerButtons[i].setTag(choiceButtons[j].getTag());

                                            j = choiceButtons.length;
                                            first = true;

                                        }

                                    }
                                    // If no visible choice holds the letter, it already sits in
                                    // another slot. It is moved from that slot into this one, the
                                    // other slot is emptied, and the guide background marks the
                                    // move.
                                    if(!first) {
                                        for (int k = 0; k < answerButtons.length; k++) {
                                            if (answerButtons[k].getText().equals(correctLetters[i])) {
                                                answerButtons[i].setBackgroundResource(R.drawable.btn_response_joker_guid);
                                                answerButtons[i].setText(answerButtons[k].getText());
                                                answerButtons[i].setTag(answerButtons[k].getTag());
                                                answerButtons[k].setText("");
                                                answerButtons[k].setTag("");
                                                k = answerButtons.length;
                                            }
                                        }
                                    }
                                    // Breaking here limits each joker to a single letter.
                                    break;

                                }else if(answerButtons[i].getText() !="" && !answerButtons[i].getText().equals(correctLetters[i])) {
                                    // A wrong letter goes back first: the choice button with the
                                    // same tag object is shown again and the slot is cleared, so
                                    // the slot is empty before the right letter is searched for.
                                    for(int j2=0; j2< choiceButtons.length; j2++) {
                                        if (choiceButtons[j2].getTag() == answerButtons[i].getTag()) {
                                            answerButtons[i].setTag("");
                                            answerButtons[i].setText("");
                                            choiceButtons[j2].setVisibility(View.VISIBLE);
                                            j2 = choiceButtons.length;
                                        }
                                    }
                                    boolean first = false;
                                    for (int j=0; j < choiceButtons.length; j++) {
                                        if(choiceButtons[j].getText().equals(correctLetters[i]) && choiceButtons[j].getVisibility() == View.VISIBLE) {
                                            choiceButtons[j].setVisibility(View.INVISIBLE);
                                            answerButtons[i].setBackgroundResource(R.drawable.btn_response_joker);
                                            answerButtons[i].setText(choiceButtons[j].getText());
                                            answerButtons[i].setTag(choiceButtons[j].getTag());

                                            j = choiceButtons.length;
                                            first = true;

                                        }

                                    }
                                    if(!first) {
                                        for (int k = 0; k < answerButtons.length; k++) {
                                            if (answerButtons[k].getText().equals(correctLetters[i])) {
                                                answerButtons[i].setBackgroundResource(R.drawable.btn_response_joker_guid);
                                                answerButtons[i].setText(answerButtons[k].getText());
                                                answerButtons[i].setTag(answerButtons[k].getTag());
                                                answerButtons[k].setText("");
                                                answerButtons[k].setTag("");
                                                k = answerButtons.length;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }



                        } else {
                            // For right-to-left types, i walks correctLetters from the start while
                            // the slot index answerSize - (i + 1) walks from the last slot. With
                            // answer "abc", slot 2 gets "a", slot 1 "b" and slot 0 "c"; reading
                            // slots 0 to 2 gives "cba", which is the reversed expectedAnswer.
                            for (int i = 0; i < answerSize; i++) {
                                if(answerButtons[answerSize - (i+1)].getText() =="") {

                                    boolean first = false;
                                    for (int j=0; j < choiceButtons.length; j++) {
                                        if(choiceButtons[j].getText().equals(correctLetters[i]) && choiceButtons[j].getVisibility() == View.VISIBLE) {
                                            choiceButtons[j].setVisibility(View.INVISIBLE);
                                            answerButtons[answerSize - (i + 1)].setBackgroundResource(R.drawable.btn_response_joker);
                                            answerButtons[answerSize - (i + 1)].setText(choiceButtons[j].getText());
                                            answerButtons[answerSize - (i + 1)].setTag(choiceButtons[j].getTag());
                                            j = choiceButtons.length;
                                            first = true;

                                        }

                                    }
                                    if(!first) {
                                        for (int k = 0; k < answerButtons.length; k++) {
                                            if (answerButtons[k].getText().equals(correctLetters[i])) {
                                                answerButtons[answerSize - (i + 1)].setBackgroundResource(R.drawable.btn_response_joker_guid);
                                                answerButtons[answerSize - (i + 1)].setText(answerButtons[k].getText());
                                                answerButtons[answerSize - (i + 1)].setTag(answerButtons[k].getTag());
                                                answerButtons[k].setText("");
                                                answerButtons[k].setTag("");
                                                k = answerButtons.length;
                                            }
                                        }
                                    }
                                    break;

                                }else if(answerButtons[answerSize - (i + 1)].getText() !="" && !answerButtons[answerSize - (i + 1)].getText().equals(correctLetters[i])) {
                                    for(int j2=0; j2< choiceButtons.length; j2++) {
                                        if (choiceButtons[j2].getTag() == answerButtons[answerSize - (i + 1)].getTag()) {
                                            answerButtons[answerSize - (i + 1)].setTag("");
                                            answerButtons[answerSize - (i + 1)].setText("");

                                            choiceButtons[j2].setVisibility(View.VISIBLE);
                                            j2 = choiceButtons.length;
                                        }
                                    }

                                    boolean first = false;
                                    for (int j=0; j < choiceButtons.length; j++) {
                                        // The visibility test is nested here, but a hidden choice
                                        // is skipped exactly as in the other branches.
                                        if(choiceButtons[j].getText().equals(correctLetters[i])) {
                                            if(choiceButtons[j].getVisibility() == View.VISIBLE) {
                                                choiceButtons[j].setVisibility(View.INVISIBLE);
                                                answerButtons[answerSize - (i + 1)].setBackgroundResource(R.drawable.btn_response_joker);
                                                answerButtons[answerSize - (i + 1)].setText(choiceButtons[j].getText());
                                                answerButtons[answerSize - (i + 1)].setTag(choiceButtons[j].getTag());

                                                j = choiceButtons.length;
                                                first = true;
                                            }

                                        }

                                    }
                                    if(!first) {
                                        for (int k = 0; k < answerButtons.length; k++) {
                                            if (answerButtons[k].getText().equals(correctLetters[i])) {
                                                answerButtons[answerSize - (i + 1)].setBackgroundResource(R.drawable.btn_response_joker_guid);
                                                answerButtons[answerSize - (i + 1)].setText(answerButtons[k].getText());
                                                answerButtons[answerSize - (i + 1)].setTag(answerButtons[k].getTag());
                                                answerButtons[k].setText("");
                                                answerButtons[k].setTag("");
                                                k = answerButtons.length;
                                            }
                                        }
                                    }
                                    break;
                                }

                            }

                        }
                        // A joker can fill the last empty slot, so the answer is checked just as
                        // after a manual tap.
                        checkAnswer();
                        // The display is refreshed after the deduction made at the start of this
                        // handler.
                        coinText.setText(""+ coinManager.getCoins());

                        if (coinManager.getSound() == 1) {
                            MediaPlayer joker = MediaPlayer.create(QuestionsActivity.this, R.raw.joker);
                            joker.setOnCompletionListener(MediaPlayer::release);
                            joker.start();
                        }
                        dialog.cancel();
                    }
                });
                buyNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }else {
                // Not enough coins: the same yes/no layout now shows the not-enough-coins message
                // along with the joker price.
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_yesno, null);

                dialogBuilder.setView(dialogView);
                TextView question = (TextView) dialogView.findViewById(R.id.tv_yesno);
                final Button buyYes = (Button) dialogView.findViewById(R.id.btnYes);
                Button buyNo = (Button) dialogView.findViewById(R.id.btnNo);
                question.setText(String.format(getString(R.string.message_not_coin), currentQuestion.getJokerCoin() + ""));
                final android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                buyYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the station screen for the current stage's id, since coins are
                        // short for the joker.
                        openStation(currentStation.getId());
                        dialog.cancel();
                    }
                });
                buyNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }


        }else if (view == stationText){
            if(coinManager.getSound()==1) {
                MediaPlayer joker = MediaPlayer.create(QuestionsActivity.this, R.raw.big);
                joker.setOnCompletionListener(MediaPlayer::release);
                joker.start();
            }

            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_yesno, null);

            dialogBuilder.setView(dialogView);
            TextView question = (TextView) dialogView.findViewById(R.id.tv_yesno);
            final Button buyYes = (Button) dialogView.findViewById(R.id.btnYes);
            Button buyNo = (Button) dialogView.findViewById(R.id.btnNo);
            question.setText(getString(R.string.message_use_fast_station));
            final android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            buyYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bundle = new Bundle();
                    analytics.logEvent("use_rewarded_video", bundle);
                    // showRewardedAd does nothing if no ad is loaded, yet the event is still
                    // logged and the dialog still closes.
                    showRewardedAd();
                    dialog.cancel();
                }
            });
            buyNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }


    }
    /**
     * Starts StationActivity with the stage id under the same extra key that onCreate reads. This
     * activity is not finished here.
     */
    private void openStation(int stageId) {
        Intent intent = new Intent(this, StationActivity.class);
        intent.putExtra("tag_stage_id", stageId);
        startActivity(intent);
    }


    /**
     * Shows a centred long toast built from the custom_toast layout. A null icon hides the image
     * view; otherwise the icon is shown next to the message.
     */
    private void showToast(String message, Drawable icon) {
        final Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        View toastView = getLayoutInflater().inflate(R.layout.custom_toast,
                (ViewGroup) findViewById(R.id.custom_toast_layout));
        TextView text = (TextView) toastView.findViewById(R.id.tv_toast);
        ImageView image = (ImageView) toastView.findViewById(R.id.iv_toast);
        text.setText(message);
        if (icon != null) {
            image.setImageDrawable(icon);
        } else {
            image.setVisibility(View.GONE);
        }

        toast.setView(toastView);
        toast.show();
    }
    /**
     * Joins the filled slots in index order and acts only when the joined text has one character
     * per answer letter, meaning every slot is filled. It then locks the board and settles the
     * answer as right or wrong.
     */
    private void checkAnswer() {

        typedAnswer = "";

        // Only the first correctLetters.length slots are read, and empty ones are skipped, so a
        // gap makes the length check fail.
        for(int i=0; i< correctLetters.length; i++) {
            if (answerButtons[i].getText() != ""){
                typedAnswer += answerButtons[i].getText();
            }
        }
        if(typedAnswer.length() == correctLetters.length) {

            // The joker stays locked until goToNextQuestion attaches it again.
            jokerText.setOnClickListener(null);
            jokerText.setText(R.string.lock);
            // Locking removes every slot and choice listener and shows all buttons with disabled
            // backgrounds, so the finished board cannot change.
            for (int i=0; i < answerButtons.length; i++) {
                answerButtons[i].setBackgroundResource(R.drawable.btn_response_disabled);
                answerButtons[i].setVisibility(View.VISIBLE);
                answerButtons[i].setOnClickListener(null);
            }
            for (int i2=0; i2 < choiceButtons.length; i2++) {
                choiceButtons[i2].setBackgroundResource(R.drawable.btn_randoom_disabled);
                choiceButtons[i2].setOnClickListener(null);
                choiceButtons[i2].setVisibility(View.VISIBLE);
            }
            // Reveals the bar holding next or exit, whichever the branches below choose.
            actionContainer.setVisibility(View.VISIBLE);
            // Case-insensitive, so the lowercased letters still match an answer stored with
            // capitals.
            if (typedAnswer.equalsIgnoreCase(expectedAnswer)) {
                bundle = new Bundle();
                analytics.logEvent("true_question", bundle);
                if(coinManager.getSound()==1) {
                    MediaPlayer response = MediaPlayer.create(QuestionsActivity.this, R.raw.response_true);
                    response.setOnCompletionListener(MediaPlayer::release);
                    response.start();
                }
                // A right answer offers next and hides exit; the block at the end replaces next
                // with exit when the queue is finished.
                exitContainer.setVisibility(View.GONE);
                nextContainer.setVisibility(View.VISIBLE);
                // Help is offered after answering only when the question has a non-empty help
                // text, and the two divider views follow the help text.
                if(currentQuestion.getHelp() != null && !(currentQuestion.getHelp().equalsIgnoreCase(""))) {
                    helpText.setVisibility(View.VISIBLE);
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                }else {
                    leftView.setVisibility(View.GONE);
                    rightView.setVisibility(View.GONE);
                    helpText.setVisibility(View.GONE);
                }

                // A right answer pays the question's score.
                coinManager.setCoins(coinManager.getCoins() + currentQuestion.getScore());

                // A passed question is left out of the queue the next time this stage is opened.
                database.markQuestionPassed(currentQuestion);

                coinText.setText(coinManager.getCoins() + "");

                // A non-zero getStationId() is passed to updateStationActive with 1 and announced as a
                // gift station.
                if(currentQuestion.getStationId()!=0){
                    database.updateStationActive(currentQuestion.getStationId(), 1);
                    if(coinManager.getSound()==1) {
                        MediaPlayer owner = MediaPlayer.create(QuestionsActivity.this, R.raw.owner);
                        owner.setOnCompletionListener(MediaPlayer::release);
                        owner.start();
                    }
                    showToast(getString(R.string.message_gift_station), ContextCompat.getDrawable(QuestionsActivity.this, R.drawable.congrats));
                }
                // A non-zero getGiftId() is looked up as a gift. Its getTimeLimit() is added to the
                // coins, and its getHint() names an image under gift_images/. The gift toast
                // appears only when that image name is non-empty.
                if(currentQuestion.getGiftId()!=0){
                    bundle = new Bundle();
                    analytics.logEvent("win_gift", bundle);
                    // A gift id with no matching record gives no coins and no toast.
                    LevelConfig gift = database.getGift(currentQuestion.getGiftId());
                    if (gift != null){
                        database.updateGiftActive(currentQuestion.getGiftId(), 1);
                        // The gift's getTimeLimit() value is the number of coins added.
                        coinManager.setCoins(coinManager.getCoins()+ gift.getTimeLimit());
                        coinText.setText(coinManager.getCoins()+"");
                        if (coinManager.getSound() == 1) {
                            MediaPlayer applause = MediaPlayer.create(QuestionsActivity.this, R.raw.owner);
                            applause.setOnCompletionListener(MediaPlayer::release);
                            applause.start();
                        }
                        BitmapDrawable drawable = null;
                        if(gift.getHint() !=null && !(gift.getHint().equals(""))){
                            InputStream inputstream = null;
                            // If the asset cannot be opened, the exception is printed and decoding
                            // continues with a null stream.
                            try {
                                inputstream = getAssets().open("gift_images/" + gift.getHint());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(inputstream);
                            if (inputstream != null) {
                                try {
                                    inputstream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            drawable = new BitmapDrawable(getResources(), bitmap);

                        }
                        // drawable is non-null whenever the hint is non-empty, so that alone
                        // decides whether the gift toast appears.
                        if(drawable!=null) {
                            showToast(String.format(getString(R.string.message_gift), gift.getTitle(), gift.getTimeLimit() + ""), drawable);
                        }

                    }
                }

                // questionIndex was advanced when this question loaded, so this asks whether
                // another question follows the current one.
                if(hasMoreQuestions()){
                    nextContainer.setVisibility(View.VISIBLE);
                }else {
                    nextContainer.setVisibility(View.GONE);
                    exitContainer.setVisibility(View.VISIBLE);
                    if (coinManager.getSound() == 1) {
                        MediaPlayer owner = MediaPlayer.create(QuestionsActivity.this, R.raw.owner);
                        owner.setOnCompletionListener(MediaPlayer::release);
                        owner.start();
                    }
                    // At the end of the stage, the saved last stage is the next station's
                    // position. For stations with ids [1, 2, 3], finishing id 1 saves 1; finishing
                    // id 3 finds no successor and saves 3, the list size.
                    if(findNextStation()!= null) {
                        coinManager.setLastStage(stationIndex);
                        showToast(getString(R.string.game_owner_message), ContextCompat.getDrawable(QuestionsActivity.this, R.drawable.winner));

                    }else {
                        coinManager.setLastStage(stations.size());
                        showToast(getString(R.string.all_game_owner_message), ContextCompat.getDrawable(QuestionsActivity.this, R.drawable.winner));
                    }
                    bundle = new Bundle();
                    analytics.logEvent("stage_success", bundle);
                }


            } else {
                bundle = new Bundle();
                analytics.logEvent("false_question", bundle);
                if(coinManager.getSound()==1) {
                    MediaPlayer response = MediaPlayer.create(QuestionsActivity.this, R.raw.response_false);
                    response.setOnCompletionListener(MediaPlayer::release);
                    response.start();
                }
                // The penalty is the question's score, but the balance is clamped at zero; with 3
                // coins and a score of 5 the balance becomes 0.
                if (coinManager.getCoins() - currentQuestion.getScore() >= 0) {
                    coinManager.setCoins(coinManager.getCoins() - currentQuestion.getScore());
                }else {
                    coinManager.setCoins(0);
                }
                coinText.setText(coinManager.getCoins() + "");
                // A wrong answer offers only exit, and the question stays unpassed, so it is
                // queued again the next time the stage is opened.
                exitContainer.setVisibility(View.VISIBLE);
                nextContainer.setVisibility(View.GONE);

                if(currentQuestion.getHelp() != null && !(currentQuestion.getHelp().equalsIgnoreCase(""))) {
                    helpText.setVisibility(View.VISIBLE);
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                }else {
                    leftView.setVisibility(View.GONE);
                    rightView.setVisibility(View.GONE);
                    helpText.setVisibility(View.GONE);
                }



                if(currentQuestion.getHelp() != null && !(currentQuestion.getHelp().equalsIgnoreCase(""))) {
                    helpText.setVisibility(View.VISIBLE);
                }else {
                    helpText.setVisibility(View.GONE);
                }
                // Only the wrong branch sets this colour. Since next is hidden there, the stage
                // can only be left through exit, which finishes the activity.
                actionContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.error));
                showToast(getString(R.string.message_over), null);
            }
        }

    }
    /**
     * Hides the result bar, loads the following question and reattaches the joker. The station
     * text is enabled only while a network connection is available, because it leads to a video
     * ad.
     */
    private void goToNextQuestion() {
        actionContainer.setVisibility(View.GONE);
        loadNextQuestion();
        jokerText.setOnClickListener(this);
        jokerText.setText(R.string.show_letter);
        if(isNetworkAvailable()) {
            stationText.setOnClickListener(this);
            stationText.setText(R.string.add_coin);
        }else {
            stationText.setOnClickListener(null);
            stationText.setText(R.string.lock);
        }

    }

        /**
         * Called from onCreate and onRewardedVideoAdClosed, so a new ad is requested after each
         * one is watched.
         */
        private void loadRewardedAd() {
        // A new request is made only while rewardedAd.isLoaded() is false. showRewardedAd acts only
        // when that same check is true.
        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd("REWARDED_AD_UNIT_ID",
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Adds amount to the stored balance and refreshes the coin display.
     */
    private void addCoins(int amount) {
        coinManager.setCoins(coinManager.getCoins() + amount);
        coinText.setText(coinManager.getCoins() +"");
    }

    private void showRewardedAd() {
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next ad as soon as one closes, so a later tap on the station text can show
        // it.
        loadRewardedAd();
    }

    /**
     * Only a toast is shown. No reload is requested here; a new load starts only from onCreate or
     * after an ad closes.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(this, getString(R.string.on_rewarded_video_failed), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The amount comes from the ad's RewardItem, and the same amount is shown in the toast.
        addCoins(reward.getAmount());
        Toast.makeText(this, String.format(getString(R.string.congratulation_reward), "" + reward.getAmount()), Toast.LENGTH_LONG).show();
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The rewarded ad follows the activity lifecycle: it is resumed here and paused in
        // onPause.
        rewardedAd.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        rewardedAd.pause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed() is never called; back always plays the optional sound and goes to
        // the stages screen.
        if(coinManager.getSound()==1) {
            MediaPlayer owner = MediaPlayer.create(QuestionsActivity.this, R.raw.back);
            owner.setOnCompletionListener(MediaPlayer::release);
            owner.start();
        }
        goToStages();

    }
    /**
     * Uses getActiveNetworkInfo; the result is true only when an active network exists and reports
     * itself as connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo !=null && activeNetworkInfo.isConnected()){
            return true;
        }else {
            return false;
        }
    }
    /**
     * The activity finishes after starting StagesActivity, so pressing back on the stages screen
     * does not return to this stage.
     */
    private void goToStages() {
        startActivity(new Intent(this, StagesActivity.class));
        finish();
    }

}
