// Stand-in for the OneSignal 3.x SDK: an incoming push handed to NotificationExtenderService.
package com.onesignal;

/** Incoming push. */
public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
