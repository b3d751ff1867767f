// Stand-in for the OneSignal 3.x SDK: a push.
package com.onesignal;

/** A push. */
public class OSNotification {
    public OSNotificationPayload payload;
}
