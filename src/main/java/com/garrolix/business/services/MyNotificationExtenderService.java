/*
 * Customises how OneSignal shows each incoming push. It installs an extender that sets the app's
 * large and small icons and the accent colour, displays the notification with those overrides and
 * logs the resulting Android notification id.
 */
package com.garrolix.business.services;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class MyNotificationExtenderService extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        OverrideSettings settings = new OverrideSettings();

        settings.extender = builder -> {
            // Sets the large and small icons and a blue accent color.
            builder.setLargeIcon(BitmapFactory.decodeResource(MainApplication.getContext().getResources(), R.drawable.newsappnotification));
            builder.setSmallIcon(R.drawable.newsappnotify);
            // As a signed int the hex value is out of range, so BigInteger parses it and intValue
            // keeps the low 32 bits, giving the ARGB int -16776961.
            return builder.setColor(new BigInteger("FF0000FF", 16).intValue());
        };

        OSNotificationDisplayedResult displayedResult =
                displayNotification(settings);

        Log.d("OneSignalExample", "Notification displayed with id: " +
                displayedResult.androidNotificationId);

        return true;
    }
}
