// Stand-in for the Urban Airship SDK's PushManager: not the real SDK. Keeps the user's choice only.
package com.urbanairship.push;

public final class PushManager {
    private volatile boolean userNotificationsEnabled;

    public boolean getUserNotificationsEnabled() { return userNotificationsEnabled; }

    public void setUserNotificationsEnabled(boolean enabled) { userNotificationsEnabled = enabled; }
}
