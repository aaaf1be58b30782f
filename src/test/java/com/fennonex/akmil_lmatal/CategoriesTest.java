/*
 * Robolectric tests that walk from the start screen into the categories and posts screens and
 * check what they show and what they remember. Each test starts from Screens.setUp. Screens.next
 * is used to get the activity a screen has just started, Screens.row to get list rows, and
 * Screens.color to read image colours.
 */
package com.fennonex.akmil_lmatal;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fennonex.akmil_lmatal.database.DatabaseHelper;
import com.fennonex.akmil_lmatal.utils.Preferences;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesTest {

	@Before
	public void setUp() {
		Screens.setUp();
	}

	/**
	 * Goes through the start screen's button as a player would, so the start screen's database
	 * install runs first.
	 */
	private Activity categories() throws Exception {
		Activity splash = Screens.open(SplashActivity.class, 0);
		splash.findViewById(R.id.btn_categories).performClick();
		return Screens.next(splash);
	}

	private String title(Activity screen, int list, int position) {
		return ((TextView) Screens.row(screen, list, position).findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void categoryTapOpensItsPostsAndTheNextVisitScrollsBack() throws Exception {
		DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = database.getWritableDatabase();
		// Adds twenty categories with ids and orders 10 to 29, each with one post, so the list is
		// long enough that row 21 starts off screen. The two bundled categories keep rows 0 and 1,
		// so the added ones fill rows 2 to 21, and row 21 is "c29".
		for (int i = 10; i < 30; i++) {
			db.execSQL("INSERT INTO category (cat_id, cat_order, cat_title) VALUES (?, ?, ?)", new Object[] {i, i, "c" + i});
			db.execSQL("INSERT INTO post (po_title, po_category) VALUES (?, ?)", new Object[] {"p" + i, i});
		}
		database.close();
		Activity screen = categories();
		assertEquals("معلومات", title(screen, R.id.rv_categories, 0));
		assertEquals("نصائح", title(screen, R.id.rv_categories, 1));

		Screens.row(screen, R.id.rv_categories, 1).performClick();
		// The saved value is the row position. The extra checked next is the category id, and for
		// this row both happen to be 1.
		assertEquals(1, new Preferences(screen).getCategoryPosition());
		Activity posts = Screens.next(screen);
		assertEquals(1, posts.getIntent().getIntExtra("tag_category_id", 0));
		assertEquals("نصائح", ((TextView) posts.findViewById(R.id.tv_title)).getText().toString());

		posts.onBackPressed();
		screen = Screens.next(posts);
		((RecyclerView) screen.findViewById(R.id.rv_categories)).scrollToPosition(21);
		Screens.row(screen, R.id.rv_categories, 21).performClick();
		posts = Screens.next(screen);
		posts.onBackPressed();
		screen = Screens.next(posts);
		// Coming back from posts, the list must open scrolled to the saved row 21, so row 0 has no
		// attached view holder.
		assertEquals("c29", title(screen, R.id.rv_categories, 21));
		assertNull(((RecyclerView) screen.findViewById(R.id.rv_categories)).findViewHolderForAdapterPosition(0));
	}

	@Test
	public void postsShowTitlesThumbnailsAndPreview() throws Exception {
		// adShown is static on PostsActivity, so a value left by another test would change whether
		// the interstitial appears. Reflection sets it back to false first.
		Field adShown = PostsActivity.class.getDeclaredField("adShown");
		adShown.setAccessible(true);
		adShown.set(null, false);
		InterstitialAd.setReady(2);
		Activity screen = categories();
		Screens.row(screen, R.id.rv_categories, 0).performClick();
		Activity posts = Screens.next(screen);
		assertEquals("معلومة مصورة", title(posts, R.id.rv_posts, 0));
		assertEquals("القمر يدور حول الأرض.", title(posts, R.id.rv_posts, 1));
		assertEquals(Color.rgb(3, 169, 244), Screens.color(Screens.row(posts, R.id.rv_posts, 0).findViewById(R.id.iv_image)));
		assertEquals(View.INVISIBLE, Screens.rebind(posts, R.id.rv_posts, 0, 1).findViewById(R.id.iv_image).getVisibility());

		Screens.row(posts, R.id.rv_posts, 0).performClick();
		Dialog preview = ShadowDialog.getLatestDialog();
		assertEquals("معلومة مصورة\n\nالنحل يصنع العسل من رحيق الأزهار.", ((TextView) preview.findViewById(R.id.tv_message)).getText().toString());
		assertEquals(Color.rgb(3, 169, 244), Screens.color(preview.findViewById(R.id.iv_preview_image)));
		// Back on the preview closes it, and by then every sound player started along the way must
		// have been released.
		preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(preview.isShowing());
		assertTrue(Screens.soundsReleased());

		posts.onBackPressed();
		assertEquals(CategoriesActivity.class, Screens.next(posts).getClass());
		// Opening posts a second time must not add a shown interstitial, so exactly one is
		// recorded over both visits.
		Screens.open(PostsActivity.class, 0);
		assertEquals(1, InterstitialAd.getShown().size());
	}
}
