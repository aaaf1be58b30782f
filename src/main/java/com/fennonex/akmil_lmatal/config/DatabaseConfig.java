/*
 * Holds the database file name and a shared readiness flag, both static.
 */
package com.fennonex.akmil_lmatal.config;

public class DatabaseConfig {
	public static boolean databaseReady = false;
	public static String databaseName = "alghaz1.db";
}
