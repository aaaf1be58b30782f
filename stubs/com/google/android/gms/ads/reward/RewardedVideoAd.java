package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's rewarded video, which no registry here serves. With no network it
 * has no ad to give, and a load reports a failure to the listener, unless a test sets a reward
 * amount with setRewardAmount: then it loads, and showing it delivers that reward and reports
 * the video closed.
 */
public class RewardedVideoAd {

	/** Error code of a load that found no ad. */
	public static final int NO_FILL = 3;
	private static int rewardAmount = 0;
	private RewardedVideoAdListener listener;
	private boolean loaded = false;

	public static void setRewardAmount(int amount) {
		rewardAmount = amount;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Calls the listener at once, before returning; the SDK loads in the background and reports
	 * later.
	 */
	public void loadAd(String unitId, AdRequest request) {
		loaded = rewardAmount > 0;
		if (loaded) {
			listener.onRewardedVideoAdLoaded();
		} else {
			listener.onRewardedVideoAdFailedToLoad(NO_FILL);
		}
	}

	public void show() {
		loaded = false;
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoStarted();
		listener.onRewarded(new RewardItem(rewardAmount));
		listener.onRewardedVideoAdClosed();
	}

	public void resume(Context context) {
	}

	public void pause(Context context) {
	}
}
