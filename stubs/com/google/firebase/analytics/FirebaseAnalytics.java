package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics, which no registry here serves: it sends nothing and keeps the
 * names of the events logged in this process.
 */
public class FirebaseAnalytics {

	private static final FirebaseAnalytics instance = new FirebaseAnalytics();
	private final List<String> events = new ArrayList<>();

	public static FirebaseAnalytics getInstance(Context context) {
		return instance;
	}

	/**
	 * Keeps only the event name in memory and drops params, where the SDK sends both.
	 */
	public void logEvent(String name, Bundle params) {
		events.add(name);
	}

	public List<String> getEvents() {
		return events;
	}
}
