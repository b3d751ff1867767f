// Stand-in for the OneSignal 3.x SDK: the service an incoming push goes through before it shows.
// Feed a push by starting the service with an intent whose EXTRA_PAYLOAD ("payload") string is the
// push JSON {"title": .., "body": .., "additionalData": {..}}. onNotificationProcessing gets it;
// displayNotification builds the notification from it, applies OverrideSettings.extender, posts it
// through NotificationManager (tapping it reaches the OneSignal opened handler) and returns its id.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;

/** Incoming push processing. */
public abstract class NotificationExtenderService extends Service {

    public static final String EXTRA_PAYLOAD = OneSignal.EXTRA_PAYLOAD;
    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";
    private static int nextId = 1;

    private String json;
    private OSNotificationReceivedResult current;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        json = intent == null ? null : intent.getStringExtra(EXTRA_PAYLOAD);
        if (json != null) {
            try {
                current = new OSNotificationReceivedResult();
                current.payload = OSNotificationPayload.from(json);
                // The result is ignored: nothing shows unless displayNotification is called,
                // whereas OneSignal shows the push itself when false is returned.
                onNotificationProcessing(current);
            } catch (JSONException e) {
                Log.d("OneSignal", "bad push payload", e);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings settings) {
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = nextId++;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        Intent opened = new Intent(OneSignal.ACTION_OPENED).setPackage(getPackageName()).putExtra(OneSignal.EXTRA_PAYLOAD, json);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(current.payload.title)
                .setContentText(current.payload.body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(this, result.androidNotificationId, opened, PendingIntent.FLAG_IMMUTABLE));
        if (settings.extender != null) builder = settings.extender.extend(builder);
        manager.notify(result.androidNotificationId, builder.build());
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
