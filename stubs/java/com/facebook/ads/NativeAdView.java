// Stand-in for an ad service's SDK (com.facebook.ads), written from this app's calls: ads load at
// once on the main thread and show nothing from any network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the view of a loaded native ad: a plain labelled strip.
 */
public class NativeAdView {

    public static View render(Context context, NativeAdBase nativeAd) {
        TextView view = new TextView(context);
        view.setText(nativeAd instanceof NativeBannerAd ? "Ad (banner)" : "Ad");
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setBackgroundColor(Color.rgb(0xEC, 0xEF, 0xF1));
        view.setTextColor(Color.DKGRAY);
        return view;
    }
}
