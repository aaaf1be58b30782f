/*
 * Reads and writes the player's coins, sound switch, last opened category row and stage unlock
 * boundary in the private "settings" SharedPreferences file. Every setter uses apply, which
 * changes the in-memory values at once and writes to disk in the background, so a getter called
 * right after a setter sees the new value. Unset keys read as 0, except sound, which reads as 1.
 */
package com.fennonex.akmil_lmatal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings and progress, kept in the app's SharedPreferences.
 */
public class Preferences {

	private final SharedPreferences settings;

	public Preferences(Context context) {
		settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public int getCoins() {
		return settings.getInt("coins", 0);
	}

	public void setCoins(int coins) {
		settings.edit().putInt("coins", coins).apply();
	}

	/**
	 * 1 plays the screens' sounds; it is 1 until something stores another value.
	 */
	public int getSound() {
		return settings.getInt("sound", 1);
	}

	/**
	 * The row position of the category last opened.
	 */
	public int getCategoryPosition() {
		return settings.getInt("category_position", 0);
	}

	public void setCategoryPosition(int position) {
		settings.edit().putInt("category_position", position).apply();
	}

	/**
	 * The position, in play order, of the last stage the player may open.
	 */
	public int getLastStage() {
		return settings.getInt("last_stage", 0);
	}

	public void setLastStage(int position) {
		settings.edit().putInt("last_stage", position).apply();
	}
}
