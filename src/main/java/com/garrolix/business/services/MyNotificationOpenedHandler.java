/*
 * Routes the user into the app when a OneSignal notification is tapped. A non-empty newsId in the
 * extra data opens the news detail screen with that id, the news type and a notification marker.
 * Extra data without an id opens the main screen, and with no extra data nothing is launched. If a
 * notification button was pressed, a toast is shown for the two known button ids.
 */
package com.garrolix.business.services;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garrolix.business.MainApplication;
import com.garrolix.business.activities.MainActivity;
import com.garrolix.business.activities.NewsDetailActivity;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result)
    {

        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        if (data != null) {
            // The null fallback makes a missing key return null, which the next check treats like
            // an empty id.
            String newsId = data.optString("newsId", null);
            if (newsId != null && !newsId.equals("")) {
                Log.i("OneSignalExample", "customkey set with value: " + newsId);
                Intent intent = new Intent(MainApplication.getContext(), NewsDetailActivity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("newsType", data.optString("newsType"));
                intent.putExtra("from","notification");
                // NEW_TASK is needed because the start comes from the application context, not an
                // activity; REORDER_TO_FRONT brings an existing instance forward instead of
                // stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MainApplication.getContext().startActivity(intent);
                Log.i("OneSignalExample", "NewsId: " + data.optString("newsId"));
            }
            else {
                // No news id in the payload: just open the main screen.
                Intent intent = new Intent(MainApplication.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MainApplication.getContext().startActivity(intent);
            }

        }

        // This check runs after the routing above, so a button tap both launches a screen and
        // shows its toast.
        if (actionType == OSNotificationAction.ActionType.ActionTaken){
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
            if (result.action.actionID.equals("ActionOne")) {
                Toast.makeText(MainApplication.getContext(), "ActionOne Button was pressed", Toast.LENGTH_LONG).show();
            }
            else if (result.action.actionID.equals("ActionTwo"))
                Toast.makeText(MainApplication.getContext(), "ActionTwo Button was pressed", Toast.LENGTH_LONG).show();
        }

    }
}
