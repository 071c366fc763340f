// Stand-in for the Urban Airship SDK's UAirship: not the real SDK.
// takeOff makes the one shared instance; shared() before takeOff is an error, as the app's
// AirshipManager expects. Nothing is sent anywhere: the instance keeps what it is given.
package com.urbanairship;

import android.app.Application;
import com.urbanairship.analytics.CustomEvent;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.NamedUser;
import com.urbanairship.push.PushManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UAirship {
    private static volatile UAirship instance;
    private static volatile boolean takingOff;

    private final Application application;
    private final PushManager pushManager = new PushManager();
    private final NamedUser namedUser = new NamedUser();
    private final AirshipChannel channel = new AirshipChannel();
    private final List<CustomEvent> trackedEvents = Collections.synchronizedList(new ArrayList<>());

    private UAirship(Application application) {
        this.application = application;
    }

    public static synchronized void takeOff(Application application) {
        if (application == null) throw new IllegalArgumentException("takeOff needs the application");
        if (instance != null) return;
        // Takeoff here finishes before takeOff returns, so isTakingOff is true only while the
        // constructor runs. The SDK takes off on a background thread, and shared() waits for it.
        takingOff = true;
        try {
            instance = new UAirship(application);
        } finally {
            takingOff = false;
        }
    }

    public static boolean isFlying() { return instance != null; }

    public static boolean isTakingOff() { return takingOff; }

    public static UAirship shared() {
        UAirship airship = instance;
        if (airship == null) throw new IllegalStateException("UAirship.takeOff must be called first");
        return airship;
    }

    public Application getApplication() { return application; }
    public PushManager getPushManager() { return pushManager; }
    public NamedUser getNamedUser() { return namedUser; }
    public AirshipChannel getChannel() { return channel; }

    /** The custom events tracked so far, oldest first. */
    public List<CustomEvent> getTrackedEvents() { return trackedEvents; }
}
