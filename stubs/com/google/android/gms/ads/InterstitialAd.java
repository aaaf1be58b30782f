package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's interstitial, which no registry here serves. With no network there
 * is no ad to show, unless a test gives some with setReady; each ad shown is recorded by its
 * unit id.
 */
public class InterstitialAd {

	private static int ready = 0;
	private static final List<String> shown = new ArrayList<>();
	private final String unitId;

	public InterstitialAd(Context context, String unitId) {
		this.unitId = unitId;
	}

	public static void setReady(int count) {
		ready = count;
	}

	public static List<String> getShown() {
		return shown;
	}

	/**
	 * One static count shared by every instance and set by tests, where the SDK loads each ad on
	 * its own.
	 */
	public boolean isLoaded() {
		return ready > 0;
	}

	public void show() {
		ready--;
		shown.add(unitId);
	}
}
