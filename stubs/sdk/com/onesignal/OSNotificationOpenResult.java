// Stand-in for the OneSignal 3.x SDK: an opened push.
package com.onesignal;

/** An opened push and how it was opened. */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
