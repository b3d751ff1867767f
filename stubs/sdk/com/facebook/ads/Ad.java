// Stand-in for the Facebook Audience Network SDK: any ad handed to a listener.
package com.facebook.ads;

/** An ad. */
public interface Ad {
}
