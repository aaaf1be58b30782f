package com.google.android.gms.ads.d;

import android.content.Context;

import com.google.android.gms.ads.c_2;

/**
 * Stand-in for the ad SDK's rewarded video, which no registry here serves. With no network it
 * has no ad to give, and a load reports a failure to the listener, unless a test sets a reward
 * amount with setRewardAmount: then it loads, and showing it delivers that reward and reports
 * the video closed.
 */
public class b_2 {

	/** Error code of a load that found no ad. */
	public static final int NO_FILL = 3;
	private static int rewardAmount = 0;
	private c listener;
	private boolean loaded = false;

	public static void setRewardAmount(int amount) {
		rewardAmount = amount;
	}

	public void a(c listener) {
		this.listener = listener;
	}

	public boolean a() {
		return loaded;
	}

	public void a(String unitId, c_2 request) {
		loaded = rewardAmount > 0;
		if (loaded) {
			listener.s_();
		} else {
			listener.c_(NO_FILL);
		}
	}

	public void b() {
		loaded = false;
		listener.u_();
		listener.v_();
		listener.a(new a_2(rewardAmount));
		listener.t_();
	}

	public void b(Context context) {
	}

	public void a(Context context) {
	}
}
