package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK's reward (not served here): the amount a watched video gives.
 */
public class RewardItem {

	private final int amount;

	public RewardItem(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
