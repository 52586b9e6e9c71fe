// Stand-in for an ad service's SDK (com.facebook.ads), written from this app's calls: ads load at
// once on the main thread and show nothing from any network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An ad shown inside a screen: loadAd reports it loaded on the main thread.
 */
public abstract class NativeAdBase implements Ad {

    private AdListener adListener;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdLoaded(NativeAdBase.this);
            }
        });
    }
}
