// Stand-in for the StartApp SDK: any ad handed to a listener.
package com.startapp.android.publish.adsCommon;

/** An ad. */
public class Ad {
}
