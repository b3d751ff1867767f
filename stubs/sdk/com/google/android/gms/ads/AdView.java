// Stand-in for the AdMob SDK: a banner view the layouts hold; it loads nothing and stays blank.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A blank banner. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is fetched: the banner stays blank. */
    public void loadAd(AdRequest request) {
    }
}
