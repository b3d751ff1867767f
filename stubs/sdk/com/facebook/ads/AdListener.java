// Stand-in for the Facebook Audience Network SDK: banner events.
package com.facebook.ads;

/** Ad events. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
