// Stand-in for the AdMob SDK: the start-up status handed to the listener (no adapters here).
package com.google.android.gms.ads.initialization;

/** Start-up status. */
public interface InitializationStatus {
}
