// Stand-in for the OneSignal 3.x SDK: a push's content, read from its JSON form
// {"title": .., "body": .., "additionalData": {..}}.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/** Push content. */
public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;

    static OSNotificationPayload from(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = object.optString("title");
        payload.body = object.optString("body");
        payload.additionalData = object.optJSONObject("additionalData");
        return payload;
    }
}
