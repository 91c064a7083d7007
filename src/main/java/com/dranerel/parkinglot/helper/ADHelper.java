/*
 * Wraps Google Mobile Ads in static calls: settingAdmob starts the SDK and preloads one
 * interstitial into a static field, and displayInterstitial later shows it if loading has
 * finished. getRectangleAd builds a fresh medium-rectangle banner on every call and starts loading
 * it. Because the interstitial is static, the latest settingAdmob call replaces the one an earlier
 * screen loaded, so settingAdmob must run before displayInterstitial has anything to show.
 */
package com.dranerel.parkinglot.helper;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Google Mobile Ads for every screen: a rectangle banner for the exit dialog and an interstitial
 * that the detail screens may show on back.
 */
public class ADHelper {
    // Google's sample ad units, which serve test ads only.
    private static final String RECTANGLE_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Null until settingAdmob first runs, and shared by every screen that calls it.
     */
    private static InterstitialAd interstitialAd;

    /**
     * Starts the SDK and loads an interstitial for this screen.
     */
    public static void settingAdmob(Activity activity) {
        MobileAds.initialize(activity);

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns a new view on each call with its ad request already sent; the caller attaches it to
     * a layout.
     */
    public static AdView getRectangleAd(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(RECTANGLE_AD_UNIT_ID);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Shows the interstitial only when one has loaded; otherwise nothing happens.
     */
    public static void displayInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
