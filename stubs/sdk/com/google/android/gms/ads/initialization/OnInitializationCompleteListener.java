// Stand-in for the AdMob SDK: told when MobileAds.initialize is done.
package com.google.android.gms.ads.initialization;

/** Start-up listener. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
