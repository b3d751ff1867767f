// Stand-in for the Facebook Audience Network SDK: a blank interstitial. loadAd reports onAdLoaded on
// the main looper; show reports onInterstitialDisplayed, and onInterstitialDismissed when the blank
// ad closes 30 s later on the main looper's clock.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A blank interstitial, used up by show. */
public class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded, shown;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** True once shown: a shown ad can't be shown again. */
    public boolean isAdInvalidated() {
        return shown;
    }

    public boolean show() {
        if (!loaded || shown) return false;
        shown = true;
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            // This closes itself after 30 s; a real ad closes when the user closes it.
            handler.postDelayed(() -> listener.onInterstitialDismissed(this), 30_000);
        }
        return true;
    }

    /** Releases the ad: no more callbacks. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
