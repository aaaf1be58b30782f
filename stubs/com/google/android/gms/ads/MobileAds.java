package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the ad SDK's entry point, which no registry here serves: initialize starts the
 * SDK, getRewardedVideoAdInstance gives the rewarded video.
 */
public class MobileAds {

	/**
	 * An empty body here, whereas the SDK starts its services.
	 */
	public static void initialize(Context context, String appId) {
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}
}
