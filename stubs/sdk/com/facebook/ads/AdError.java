// Stand-in for the Facebook Audience Network SDK: a load error (the stand-in ads never fail).
package com.facebook.ads;

/** A load error. */
public class AdError {
}
