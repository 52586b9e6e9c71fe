// Stand-in for an ad service's SDK (com.facebook.ads), written from this app's calls: ads load at
// once on the main thread and show nothing from any network.
package com.facebook.ads;

/**
 * Why an ad failed; this stand-in's ads never fail.
 */
public class AdError {
}
