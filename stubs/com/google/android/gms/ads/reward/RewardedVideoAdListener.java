package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK's rewarded-video listener (not served here).
 */
public interface RewardedVideoAdListener {
	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdClosed();

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void onRewardedVideoAdOpened();

	void onRewardedVideoStarted();

	void onRewarded(RewardItem reward);

	void onRewardedVideoAdLeftApplication();
}
