// Stand-in for an internal class of the Sailthru Mobile SDK, under the name c/CarnivalApiClient.kt
// uses (b.k): not the real SDK. a() makes sure the SDK's shared state exists and returns it.
package b;

public final class k {
    private k() { }

    public static synchronized o0 a() {
        if (o0.t == null) o0.t = new o0();
        return o0.t;
    }
}
