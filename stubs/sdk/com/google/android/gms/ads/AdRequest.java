// Stand-in for the AdMob SDK: an ad request (it carries no targeting here).
package com.google.android.gms.ads;

/** An ad request. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
