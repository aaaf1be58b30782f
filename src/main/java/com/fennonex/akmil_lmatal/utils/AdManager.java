/*
 * Wraps the ad library's AdView and InterstitialAd for the screens, building each one from the
 * Context passed to the constructor. A banner replaces whatever the container held before.
 */
package com.fennonex.akmil_lmatal.utils;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Places banners and shows interstitials through the ad SDK.
 */
public class AdManager {

	private final Context context;

	public AdManager(Context context) {
		this.context = context;
	}

	public void showBanner(RelativeLayout container, String unitId) {
		container.removeAllViews();
		container.addView(new AdView(context, unitId));
	}

	/**
	 * Shows the interstitial when the network has one ready; otherwise nothing happens.
	 */
	public void showInterstitial(String unitId) {
		InterstitialAd interstitial = new InterstitialAd(context, unitId);
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Only forwards its id to showInterstitial, so it follows the same loaded check.
	 */
	public void showFacebookInterstitial(String placementId) {
		showInterstitial(placementId);
	}
}
