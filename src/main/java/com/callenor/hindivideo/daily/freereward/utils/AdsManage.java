/*
 * Loads ads through the com.facebook.ads SDK, each call starting its own request. The interstitial
 * takes its placement ID from a string resource and shows itself from its load callback, so
 * callers only start the load. Native and native banner ads take their placement IDs from EarnPref
 * and share loadInto, which renders the loaded ad into the caller's layout. The error and other
 * callbacks are empty, so a failed load leaves the screen as it was.
 */
package com.callenor.hindivideo.daily.freereward.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;

/**
 * The screens' ads: an interstitial shown as soon as it loads, and native and banner ads put into
 * the container given.
 */
public class AdsManage {

    public static void fbInterstitialAds(Activity activity) {
        // A new ad object per call, held only by the listener's closure, so each call is one load
        // and at most one show.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // show() is called only when the SDK reports the ad as loaded.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    public static void fbNativeAds(Context context, LinearLayout container) {
        loadInto(context, new NativeAd(context, EarnPref.getNativeAd()), container);
    }

    public static void fbNativeBannerAd(Activity activity, LinearLayout container) {
        loadInto(activity, new NativeBannerAd(activity, EarnPref.getNativeBannerAd()), container);
    }

    /**
     * Once the ad loads, it replaces whatever the container showed.
     */
    private static void loadInto(final Context context, final NativeAdBase nativeAd, final LinearLayout container) {
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing first keeps one rendered ad in the container, even when it held a
                // placeholder or is loaded into again.
                container.removeAllViews();
                // The view is built with the context passed in, which for the banner is the
                // activity.
                container.addView(NativeAdView.render(context, nativeAd));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The listener is attached before loadAd so the load callback cannot be missed.
        nativeAd.loadAd();
    }
}
