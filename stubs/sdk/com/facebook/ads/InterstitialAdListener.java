// Stand-in for the Facebook Audience Network SDK: interstitial events.
package com.facebook.ads;

/** Interstitial events on top of the ad events. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
