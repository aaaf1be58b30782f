package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, which no registry here serves: a plain view that
 * stands where the banner goes and loads nothing.
 */
public class AdView extends View {

	public AdView(Context context, String unitId) {
		super(context);
		// A plain View that loads and shows nothing, and keeps the unit id as its content
		// description; the SDK's banner is a ViewGroup that loads an ad.
		setContentDescription(unitId);
	}
}
