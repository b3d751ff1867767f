// Stand-in for the OneSignal 3.x SDK: the notification shown for a push.
package com.onesignal;

/** Shown notification. */
public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
