/*
 * Opens the gift screen from the start screen and checks the exact colour of each row's image, so
 * each row must load the image for its state. It then taps the second row and checks the dialog's
 * text and image. NATIVE graphics mode lets Screens.color read real pixel colours from decoded
 * bitmaps.
 */
package com.fennonex.akmil_lmatal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftTest {

	@Before
	public void setUp() {
		Screens.setUp();
	}

	@Test
	public void giftsShowUnlockedImageWhenActiveAndOpenTheirDialog() throws Exception {
		Activity splash = Screens.open(SplashActivity.class, 0);
		splash.findViewById(R.id.btn_gift).performClick();
		Activity screen = Screens.next(splash);
		assertEquals(Color.rgb(255, 152, 0), Screens.color(Screens.row(screen, R.id.rv, 0).findViewById(R.id.iv_image)));
		assertEquals(Color.rgb(100, 100, 100), Screens.color(Screens.row(screen, R.id.rv, 1).findViewById(R.id.iv_image)));

		Screens.row(screen, R.id.rv, 1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("تربحها بإنهاء المرحلة الأولى", ((TextView) dialog.findViewById(R.id.tv_dialog)).getText().toString());
		assertEquals(Color.rgb(233, 30, 99), Screens.color(dialog.findViewById(R.id.iv_dialog)));
	}
}
