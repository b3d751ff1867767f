/*
 * Tests what happens when a push arrives and when it is opened. push wraps a title, a body and the
 * given additionalData into a payload and runs MyNotificationExtenderService with it. It then
 * returns the latest notification the shadow NotificationManager holds. open fires that
 * notification's content intent, runs the main looper, and returns the activity intent it started.
 * The tests check the notification's icon, color and title, where a push with or without a newsId
 * leads, and the toast shown for an action button.
 */
package com.garrolix.business.services;

import static android.os.Looper.getMainLooper;
import static com.garrolix.business.activities.Loop.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garrolix.business.R;
import com.garrolix.business.activities.MainActivity;
import com.garrolix.business.activities.NewsDetailActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An incoming push is restyled and shown; opening it shows the article or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The payload is handed to the service as a JSON string in the "payload" extra. The service is
     * created and then started with flags 0 and start id 1.
     */
    private static Notification push(String additionalData) throws Exception {
        JSONObject json = new JSONObject().put("title", "Breaking").put("body", "Read it")
                .put("additionalData", new JSONObject(additionalData));
        Robolectric.buildService(MyNotificationExtenderService.class,
                new Intent().putExtra("payload", json.toString())).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The last notification is the one just posted; if none was posted, get(-1) throws.
        return all.get(all.size() - 1);
    }

    private static Intent open(Notification n) throws Exception {
        // Sending the PendingIntent only queues work, so the main looper is idled before the
        // started intent is read.
        n.contentIntent.send();
        shadowOf(getMainLooper()).idle();
        return next();
    }

    @Test
    public void pushShownStyledAndOpensArticle() throws Exception {
        Notification n = push("{\"newsId\":\"7\",\"newsType\":\"image\"}");
        assertEquals(R.drawable.newsappnotify, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        // The accent color is compared as a full ARGB int, alpha included.
        assertEquals(0xFF0000FF, n.color);
        assertEquals("Breaking", n.extras.getString(Notification.EXTRA_TITLE));

        Intent article = open(n);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("7", article.getStringExtra("newsId"));
        assertEquals("notification", article.getStringExtra("from"));
    }

    @Test
    public void pushWithoutNewsIdOpensMainAndButtonShowsToast() throws Exception {
        // additionalData without a newsId must open MainActivity rather than an article.
        assertEquals(MainActivity.class.getName(), open(push("{\"promo\":\"1\"}")).getComponent().getClassName());

        // The open result is built by hand with empty additionalData, so only the button action
        // "ActionTwo" decides what the handler does.
        OSNotificationOpenResult r = new OSNotificationOpenResult();
        r.notification = new OSNotification();
        r.notification.payload = new OSNotificationPayload();
        r.notification.payload.additionalData = new JSONObject();
        r.action = new OSNotificationAction();
        r.action.type = OSNotificationAction.ActionType.ActionTaken;
        r.action.actionID = "ActionTwo";
        new MyNotificationOpenedHandler().notificationOpened(r);
        // The toast text is the action id followed by " Button was pressed".
        assertEquals("ActionTwo Button was pressed", ShadowToast.getTextOfLatestToast());
    }
}
