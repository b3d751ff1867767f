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

    /** Blank: it takes the width it is given and no height, as a banner with no ad shown. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** No ad is fetched: the banner stays blank. */
    public void loadAd(AdRequest request) {
    }
}
