// Stand-in for an ad service's SDK (com.facebook.ads), written from this app's calls: ads load at
// once on the main thread and show nothing from any network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad: loadAd reports it loaded on the main thread; show reports it displayed, then
 * dismissed at once, as if the user closed it.
 */
public class InterstitialAd implements Ad {

    /**
     * How many interstitials have been displayed in this process.
     */
    public static int displayedCount = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener adListener;
    private boolean loaded;

    /**
     * The placementId is ignored here; the SDK requests its ads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                displayedCount++;
                adListener.onInterstitialDisplayed(InterstitialAd.this);
                adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
