// Stand-in for an internal class of the Sailthru Mobile SDK, under the name c/CarnivalApiClient.kt
// uses (c.c_2): not the real SDK. The device API's Retrofit converter factory: it adds no converter
// of its own, so Retrofit's built-in ones apply.
package c;

import retrofit2.Converter;

public final class c_2 extends Converter.Factory {
}
