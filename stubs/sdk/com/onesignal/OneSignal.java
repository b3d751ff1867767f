// Stand-in for the OneSignal 3.x SDK (no push server here). init() registers the app's opened
// handler: tapping a notification that NotificationExtenderService posted (its contentIntent, a
// broadcast with action ACTION_OPENED) hands that push to the handler. setSubscription is kept.
package com.onesignal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;

/** Push set-up. */
public class OneSignal {

    static final String ACTION_OPENED = "com.onesignal.NOTIFICATION_OPENED";
    static final String EXTRA_PAYLOAD = "payload";

    private static boolean subscribed = true;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /** Whether pushes are wanted; kept. */
    public static void setSubscription(boolean enable) {
        // Nothing reads this, so unlike OneSignal it never stops pushes from arriving.
        subscribed = enable;
    }

    public static class Builder {

        private final Context context;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (handler == null) return;
                    OSNotificationOpenResult result = new OSNotificationOpenResult();
                    result.notification = new OSNotification();
                    result.action = new OSNotificationAction();
                    result.action.type = OSNotificationAction.ActionType.Opened;
                    try {
                        result.notification.payload = OSNotificationPayload.from(intent.getStringExtra(EXTRA_PAYLOAD));
                    } catch (JSONException e) {
                        return;
                    }
                    handler.notificationOpened(result);
                }
            }, new IntentFilter(ACTION_OPENED), Context.RECEIVER_NOT_EXPORTED);
        }
    }
}
