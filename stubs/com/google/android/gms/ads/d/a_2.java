package com.google.android.gms.ads.d;

/**
 * Stand-in for the ad SDK's reward (not served here): the amount a watched video gives.
 */
public class a_2 {

	private final int amount;

	public a_2(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
