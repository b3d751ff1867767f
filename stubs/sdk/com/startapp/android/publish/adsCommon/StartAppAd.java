// Stand-in for the StartApp SDK: a blank full-screen ad, displayed on the main looper when shown and
// hidden 30 s later on the main looper's clock.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/** A blank full-screen ad. */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public boolean showAd(AdDisplayListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.adDisplayed(this));
        handler.postDelayed(() -> listener.adHidden(this), 30_000);
        // Always true; StartApp returns false when no ad has loaded.
        return true;
    }
}
