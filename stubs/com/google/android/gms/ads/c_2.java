package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (not served here); a_2 is its builder, a() builds it.
 */
public class c_2 {

	public static class a_2 {
		public c_2 a() {
			return new c_2();
		}
	}
}
