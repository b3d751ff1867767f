// Stand-in for the OneSignal 3.x SDK: how a push was opened (the stand-in shows no buttons, so only
// Opened occurs).
package com.onesignal;

/** Open action. */
public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
