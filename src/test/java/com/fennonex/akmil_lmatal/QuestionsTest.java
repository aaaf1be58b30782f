/*
 * Plays stages on the question screen and checks coins, saved progress, screen changes and dialogs
 * after each tap. Every test starts from Screens.setUp with a new Preferences and DatabaseHelper
 * on the application context. play opens a stage from the stages screen as a player would. Letters
 * are entered by clicking the visible choice buttons, and the answer slots are read back as a
 * bracketed list.
 */
package com.fennonex.akmil_lmatal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.model.QuestionData;
import com.fennonex.akmil_lmatal.utils.Preferences;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionsTest {

	private Preferences preferences;
	private DatabaseHelper database;
	private Activity game;

	@Before
	public void setUp() {
		Screens.setUp();
		preferences = new Preferences(RuntimeEnvironment.getApplication());
		database = new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	/** Opens the stage at a position from the stages screen, its first questions passed. */
	private void play(int position, int passed) throws Exception {
		// Finds the stage by list position, the same order the stages screen uses, and marks its
		// first passed questions so the game starts past them. subList throws if passed exceeds
		// the stage's question count.
		int stageId = database.getStagesWithQuestionCounts().get(position).getId();
		for (QuestionData question : database.getQuestionsByStage(stageId).subList(0, passed)) {
			database.markQuestionPassed(question);
		}
		Activity stages = Robolectric.setupActivity(StagesActivity.class);
		Screens.row(stages, R.id.rv_stages, position).performClick();
		game = Screens.next(stages);
	}

	/** The first visible choice whose letter is (or, with same false, is not) the given one. */
	private Button choice(String letter, boolean same) {
		// Choice buttons are looked up by the names btnchoise1 to btnchoise14 at run time, and
		// hidden ones are never returned.
		for (int i = 1; i <= 14; i++) {
			Button button = (Button) game.findViewById(game.getResources().getIdentifier("btnchoise" + i, "id", game.getPackageName()));
			if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(letter) == same) {
				return button;
			}
		}
		throw new AssertionError("no choice " + letter);
	}

	private void tap(String letters) {
		// Since Java 8, split("") gives one string per char with no leading empty piece, so "12"
		// becomes "1" and "2".
		for (String letter : letters.split("")) {
			choice(letter, true).performClick();
		}
	}

	private TextView slot(int index) {
		return (TextView) ((ViewGroup) game.findViewById(R.id.world_layout)).getChildAt(index);
	}

	private String slots() {
		String[] texts = new String[((ViewGroup) game.findViewById(R.id.world_layout)).getChildCount()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = slot(i).getText().toString();
		}
		return Arrays.toString(texts);
	}

	private int visibility(int id) {
		return game.findViewById(id).getVisibility();
	}

	private Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
	}

	@Test
	public void rightAnswerPaysScoreAndPassesQuestion() throws Exception {
		play(0, 0);
		tap("ق");
		// Three slots for a three-letter answer. This first letter lands at index 2, while the
		// answer "hot" later fills index 0 first. Clicking a filled slot empties it.
		assertEquals("[, , ق]", slots());
		slot(2).performClick();
		assertEquals("[, , ]", slots());
		tap("قلم");
		assertEquals(5, preferences.getCoins());
		assertEquals("5", ((TextView) game.findViewById(R.id.tv_coin)).getText().toString());
		assertEquals(1, database.getQuestionsByStage(1).get(0).getPassed());
		assertEquals(View.VISIBLE, visibility(R.id.contenair_next));
		assertEquals(View.GONE, visibility(R.id.contenair_exit));
		assertTrue(Screens.soundsReleased());
	}

	@Test
	public void wrongAnswerCostsScoreButNeverBelowZero() throws Exception {
		preferences.setCoins(8);
		play(0, 0);
		tap("ملق");
		// Starting from 8, a wrong answer takes 5 and leaves 3. Doing it again from 3 stops at 0
		// instead of -2.
		assertEquals(3, preferences.getCoins());
		assertEquals(View.VISIBLE, visibility(R.id.contenair_exit));
		assertEquals(View.GONE, visibility(R.id.contenair_next));
		assertEquals(0, database.getQuestionsByStage(1).get(0).getPassed());
		play(0, 0);
		tap("ملق");
		assertEquals(0, preferences.getCoins());
	}

	@Test
	public void finishingStageOpensTheNextOne() throws Exception {
		// With two questions of stage 0 passed, answering the remaining one finishes the stage and
		// moves the last stage from 0 to 1.
		play(0, 2);
		tap("12");
		assertEquals(1, preferences.getLastStage());
		game.findViewById(R.id.contenair_exit).performClick();
		Activity stages = Screens.next(game);
		assertTrue(Screens.row(stages, R.id.rv_stages, 1).hasOnClickListeners());
		assertEquals(false, Screens.row(stages, R.id.rv_stages, 2).hasOnClickListeners());
		// Expected colours for rows 0 to 2: the success image of the finished stage, the active
		// image of the new last stage, and the lock image after it.
		int[] thumbnails = {Color.rgb(76, 175, 80), Color.rgb(156, 39, 176), Color.rgb(117, 117, 117)};
		for (int i = 0; i < thumbnails.length; i++) {
			assertEquals(thumbnails[i], Screens.color(Screens.row(stages, R.id.rv_stages, i).findViewById(R.id.iv_image)));
		}

		preferences.setLastStage(2);
		play(2, 0);
		tap("15");
		assertEquals(3, preferences.getLastStage());
	}

	@Test
	public void helpCostsTwiceScoreAndShowsHelp() throws Exception {
		preferences.setCoins(20);
		play(0, 1);
		tap("hot");
		// 20 plus the 5 the answer pays gives 25. Help then takes 10, leaving 15. With 9 coins,
		// help is refused, the coins stay 9 and a toast appears instead.
		assertEquals(25, preferences.getCoins());
		game.findViewById(R.id.tv_help).performClick();
		assertEquals(15, preferences.getCoins());
		assertEquals("It is the weather of summer", ((TextView) dialog().findViewById(R.id.tv_question)).getText().toString());
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.iv_image).getVisibility());

		dialog().findViewById(R.id.btnOk).performClick();
		preferences.setCoins(9);
		game.findViewById(R.id.tv_help).performClick();
		assertEquals(9, preferences.getCoins());
		assertEquals(game.getString(R.string.message_use_help), toast());
	}

	@Test
	public void jokerPlacesRightLetterEvenOverWrongOne() throws Exception {
		preferences.setCoins(20);
		play(0, 0);
		// Puts a wrong letter into a slot first. The joker must still place the right letter, and
		// the wrong button must be visible again.
		Button wrong = choice("ق", false);
		wrong.performClick();
		game.findViewById(R.id.tv_joker).performClick();
		dialog().findViewById(R.id.btnYes).performClick();
		// The joker costs 10 here, taking 20 down to 10. With only 5 coins, confirming leaves the
		// coins alone and opens the station screen with this stage's id.
		assertEquals(10, preferences.getCoins());
		assertEquals("[, , ق]", slots());
		assertEquals(View.VISIBLE, wrong.getVisibility());

		preferences.setCoins(5);
		game.findViewById(R.id.tv_joker).performClick();
		dialog().findViewById(R.id.btnYes).performClick();
		assertEquals(5, preferences.getCoins());
		Activity station = Screens.next(game);
		assertEquals(StationActivity.class, station.getClass());
		assertEquals(1, station.getIntent().getIntExtra("tag_stage_id", 0));
	}

	@Test
	public void rewardedVideoAddsItsReward() throws Exception {
		RewardedVideoAd.setRewardAmount(25);
		play(0, 0);
		game.findViewById(R.id.tv_station).performClick();
		dialog().findViewById(R.id.btnYes).performClick();
		assertEquals(25, preferences.getCoins());
	}

	@Test
	public void rightAnswersOpenStationAndWinGift() throws Exception {
		play(0, 1);
		tap("h");
		assertEquals("[h, , ]", slots());
		tap("ot");
		assertEquals(1, database.getAllStations().get(1).getScore());
		game.findViewById(R.id.contenair_next).performClick();
		tap("12");
		assertEquals(1, database.getGift(2).getPoints());
		// From zero, the expected coins are the sum 5 + 10 + 50 = 65.
		assertEquals(5 + 10 + 50, preferences.getCoins());
	}

	@Test
	public void publicityQuestionShowsInterstitial() throws Exception {
		InterstitialAd.setReady(1);
		play(0, 1);
		// Opening the second question of stage 0 shows one interstitial with this unit id straight
		// away.
		assertEquals(Arrays.asList("INTERSTITIAL_AD_UNIT_ID"), InterstitialAd.getShown());
	}
}
