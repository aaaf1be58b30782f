package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.d.b_2;

/**
 * Stand-in for the ad SDK's entry point, which no registry here serves, under the names that
 * QuestionsActivity calls: a(context, appId) starts the SDK, a(context) gives the rewarded video.
 */
public class i {

	public static void a(Context context, String appId) {
	}

	public static b_2 a(Context context) {
		return new b_2();
	}
}
