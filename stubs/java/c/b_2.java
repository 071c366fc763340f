// Stand-in for an internal interface of the Sailthru Mobile SDK, under the name c/CarnivalApiClient.kt
// uses (c.b_2): not the real SDK. The Retrofit service of the device API; the app calls none of its
// endpoints, so it declares none.
package c;

public interface b_2 {
}
