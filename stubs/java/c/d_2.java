// Stand-in for an internal class of the Sailthru Mobile SDK, under the name c/CarnivalApiClient.kt
// uses (c.d_2): not the real SDK. The error an unsuccessful device-API reply is thrown as; an
// IOException, so OkHttp hands it to the call's failure path.
package c;

import java.io.IOException;

public final class d_2 extends IOException {
    public final int code;

    public d_2(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }
}
