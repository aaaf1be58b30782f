/*
 * Starts the manifest's launcher activity the way a launcher would, then prints that activity's
 * simple class name. After that it prints the text of every visible TextView under its window,
 * walking the views depth first in child order.
 */
package com.fennonex.akmil_lmatal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric, as a launcher does, and prints the texts its
 * first screen shows. Not part of the test suite: README runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent of this package; it is null if no activity is declared as the
		// launcher, and the next line then fails.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("== " + screen.getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private void print(View view) {
		// An invisible or gone view hides its whole subtree, so returning here also skips every
		// child.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// The brackets make empty texts visible in the output.
			System.out.println("[" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
