/*
 * Shows a splash layout while a full-screen ad loads, then opens StartApp and finishes. Three
 * paths lead there: the ad is closed, the load fails and 3 s pass, or the 10 s timeout fires. The
 * ADmob_Watch flag is cleared by whichever path runs first, so StartApp starts once.
 */
package com.app.text.solar.battery.charger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen  extends Activity{

	private InterstitialAd mInterstitialAd;
	/**
	 * True while the splash is still waiting. Each exit path checks and clears it, and onAdLoaded
	 * shows the ad only while it is true, so an ad that loads after another path has run is not
	 * shown.
	 */
	boolean ADmob_Watch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splashscreen);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.google_full_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		ADmob_Watch = true;

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				if (ADmob_Watch) {
					Intent mainIntent = new Intent(SplashScreen.this, StartApp.class);
					ADmob_Watch = false;
					startActivity(mainIntent);
					finish();

				}
			}

			@Override
			public void onAdFailedToLoad(int errcode) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (ADmob_Watch) {
							Intent mainIntent = new Intent(SplashScreen.this, StartApp.class);
							ADmob_Watch = false;
							startActivity(mainIntent);
							finish();

						}
					}
				}, 3 * 1000);
			}

			@Override
			public void onAdLoaded() {
				if (mInterstitialAd.isLoaded()) {
					if (ADmob_Watch) {
						mInterstitialAd.show();
					}
				}
			}
		});

		// Fires 10 s after onCreate whatever the ad is doing; if an earlier path already cleared
		// the flag, it does nothing.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (ADmob_Watch) {
					Intent mainIntent = new Intent(SplashScreen.this, StartApp.class);
					ADmob_Watch = false;
					startActivity(mainIntent);
					finish();

				}
			}
		}, 10 * 1000);
	}

}
