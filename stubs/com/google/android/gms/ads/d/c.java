package com.google.android.gms.ads.d;

/**
 * Stand-in for the ad SDK's rewarded-video listener (not served here): s_ loaded, t_ closed,
 * c_ failed to load, u_ opened, v_ started, a rewarded, c left the app.
 */
public interface c {
	void s_();

	void t_();

	void c_(int errorCode);

	void u_();

	void v_();

	void a(a_2 reward);

	void c();
}
