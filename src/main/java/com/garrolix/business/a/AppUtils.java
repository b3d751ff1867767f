package com.garrolix.business.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /** Opens this app's page in the store. */
    public static void gotoMarket(Context context) {
        // Needs an app that handles market: links; without one, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
