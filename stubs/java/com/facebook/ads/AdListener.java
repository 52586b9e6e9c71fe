// Stand-in for an ad service's SDK (com.facebook.ads), written from this app's calls: ads load at
// once on the main thread and show nothing from any network.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
