// Stand-in for the Facebook SDK: set-up (nothing to set up for the in-memory login).
package com.facebook;

import android.content.Context;

/** SDK set-up. */
public class FacebookSdk {

    public static void setApplicationId(String applicationId) {
    }

    public static void sdkInitialize(Context context) {
    }
}
