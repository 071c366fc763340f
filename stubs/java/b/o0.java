// Stand-in for an internal class of the Sailthru Mobile SDK, under the name c/CarnivalApiClient.kt
// uses (b.o0): not the real SDK. The SDK's shared state: its session store (f) and its log (q).
package b;

import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class o0 {
    /** The shared instance; made on first use by its callers. */
    public static o0 t;

    public Session f = new Session();
    public final SdkLog q = new SdkLog();

    /** The device session: f holds its hash, empty until the device API hands one out. */
    public static final class Session {
        public AtomicReference<String> f = new AtomicReference<>("");
    }

    /** The SDK's log: lines go to android.util.Log and are kept, oldest first. */
    public static final class SdkLog {
        public final List<String> lines = Collections.synchronizedList(new ArrayList<>());

        public void d(String tag, String message) {
            lines.add(tag + ": " + message);
            Log.d(tag, message);
        }
    }
}
