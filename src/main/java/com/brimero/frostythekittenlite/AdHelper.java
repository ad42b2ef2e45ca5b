/*
 * Loads and shows AdMob ads for one Activity: a banner found in the layout and an interstitial
 * created in code. admob(), reached through initAdMob(), must run before the interstitial methods,
 * because it creates admobInterstitial and loadAdmobInterstitial() uses it without a null check.
 * Each request is non-personalized unless Settings.userConsentStatus holds some status other than
 * NON_PERSONALIZED or UNKNOWN. A listener reloads the interstitial after it closes and hides the
 * banner when it opens. The three lifecycle methods forward pause, resume and destroy to the
 * banner.
 */
package com.brimero.frostythekittenlite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdHelper
{
	Utils utils = Utils.getInst();
	Activity activity;
	private AdView adView = null;
	boolean admobRewardedAdAvailable = false;
	private InterstitialAd admobInterstitial = null;
 	public AdHelper(Activity pActivity)
	{
		activity = pActivity;
	}
 	
	public void initAdMob()
	{
		admob();
	}	
	
	public void admob()
	{
		// initialize mobile ad
        MobileAds.initialize(activity, activity.getString(R.string.admob_app_id));
        
        // Look up the adview as a resource and load a request.
        adView = (AdView) activity.findViewById(R.id.adViewId);

		// Request ad.
		AdRequest adRequest;
		// UNKNOWN is handled like NON_PERSONALIZED, so a user who never answered gets the
		// non-personalized request; loadAdmobInterstitial() repeats the same test for each
		// interstitial request.
		if (Settings.userConsentStatus == ConsentStatus.NON_PERSONALIZED || Settings.userConsentStatus == ConsentStatus.UNKNOWN)
		{
			// Request a non-personalized ad.
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		} else
		{
			adRequest = new AdRequest.Builder().build();
		}
		adView.loadAd(adRequest);
		
		// Create an interstitial ad object.
		admobInterstitial = new InterstitialAd(activity);
		admobInterstitial.setAdUnitId(activity.getString(R.string.admob_interstitial));
		admobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed()
			{
				// Load the next interstitial once the current one is closed.
				loadAdmobInterstitial();
			}
			@Override
			public void onAdOpened()
			{
				hideAdmobBanner();
			}
		});
		loadAdmobInterstitial();
	}

	private void loadAdmobInterstitial()
	{
		// Skips the request while one is in flight or an ad is already waiting, so the calls from
		// onAdClosed and showInterstital do not stack requests.
		if(!admobInterstitial.isLoading() && !admobInterstitial.isLoaded())
		{
			
			AdRequest adRequest;
			if (Settings.userConsentStatus == ConsentStatus.NON_PERSONALIZED || Settings.userConsentStatus == ConsentStatus.UNKNOWN)
			{
				// Request a non-personalized ad.
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
			} else
			{
				adRequest = new AdRequest.Builder().build();
			}
			admobInterstitial.loadAd(adRequest);
		}
	}
	
	private boolean isAdmobInterstitialAvailable()
	{
		boolean admobInterstitialAvailable = false;
		// False before admob() has created the interstitial, and also while no ad has finished
		// loading.
		if (admobInterstitial != null && admobInterstitial.isLoaded())
		{
			admobInterstitialAvailable = true;
		}
		return admobInterstitialAvailable;
	}
	
	public void onPauseBefore()
	{
		// No-op until admob() has looked up the banner; the resume and destroy hooks use the same
		// guard.
		if (adView != null)
		adView.pause();
	}
	public void onResumeAfter()
	{
		if (adView != null)
		adView.resume();
	}
	public void onDestroyBefore()
	{
		if (adView != null)
		adView.destroy();
	}
	public static int interstitialIndex= 0;
	public void hideAdmobBanner()
	{
		if (adView != null)
		{
			try
			{
				// The view changes are posted to the UI thread, so the method can be called from
				// the ad listener; GONE also removes the banner's layout space.
				activity.runOnUiThread(new Runnable() { // UI code goes here
					public void run()
					{
						adView.setEnabled(false);
						adView.setVisibility(View.GONE);

					}
				});
			}
			catch (Exception e)
			{

			}
			showToast("hideAdmobBanner", 1);
		}
	}

	public void showInterstital()
	{
		
			try
			{
				activity.runOnUiThread(new Runnable() { // UI code goes here
					public void run() {
						// If no interstitial is ready, nothing is shown and the load call below
						// starts a request, unless one is already running.
						if (isAdmobInterstitialAvailable()) {
						admobInterstitial.show();
				}
				loadAdmobInterstitial();

					}
				});
			} catch (Exception e)
			{
			}
	}
	private void showToast(CharSequence toastMessage, int toastDuration)
	{
	}
}
