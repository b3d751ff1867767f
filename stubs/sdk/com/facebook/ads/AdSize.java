// Stand-in for the Facebook Audience Network SDK: banner sizes.
package com.facebook.ads;

/** Banner sizes. */
public enum AdSize {
    BANNER_HEIGHT_50
}
