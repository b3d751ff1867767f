/*
 * Static helpers the screens share. They check the network, show a long snackbar, and show or hide
 * a loading view. They also turn Unix-second strings into absolute or relative dates, shorten
 * counts with a K, M, G, T, P or E suffix, and open a link in whatever app handles it. None of
 * them keeps state.
 */
package com.garrolix.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing ConnectivityManager and no active network count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showSnackbar(View view, String message) {
        // A null view is skipped, so callers need not check their root view first.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showLoading(View layoutLoading) {
        layoutLoading.setVisibility(View.VISIBLE);
    }

    public static void hideLoading(View layoutLoading) {
        layoutLoading.setVisibility(View.GONE);
    }

    /**
     * Unix seconds as a date; with the "ago" format, as time relative to now ("5 minutes ago").
     */
    public static String timestampToJavaDate(String timestamp, String format) {
        if (timestamp == null || timestamp.isEmpty()) {
            return "";
        }
        // Converts seconds to milliseconds: "1700000000" becomes 1700000000000. Text that is not a
        // whole number makes Long.parseLong throw.
        long millis = Long.parseLong(timestamp.trim()) * 1000L;
        if ("ago".equals(format)) {
            // Relative to the current time, with minutes as the finest unit.
            return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        }
        // Any other format is taken as a SimpleDateFormat pattern, applied in the device's default
        // locale and time zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 950 -> "950", 1500 -> "1.5K", 2000000 -> "2M".
     */
    public static String formatNumber(String number) {
        // Null or empty counts as 0; any other text must parse as a long.
        long n = number == null || number.isEmpty() ? 0 : Long.parseLong(number.trim());
        if (n < 1000) {
            return String.valueOf(n);
        }
        // exp is how many times 1000 fits: for 12345, ln 9.42 over ln 6.91 gives 1.36, so exp is
        // 1.
        int exp = (int) (Math.log(n) / Math.log(1000));
        // Prints one decimal with a dot in any locale, then drops a trailing .0: 12345 gives
        // 12.345, printed 12.3, and 2000000 gives 2.0, which becomes 2.
        String value = String.format(Locale.US, "%.1f", n / Math.pow(1000, exp)).replace(".0", "");
        // exp 1 picks K, exp 2 picks M, and so on, so 12345 ends as 12.3K.
        return value + "KMGTPE".charAt(exp - 1);
    }

    public static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK lets the link start from a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
