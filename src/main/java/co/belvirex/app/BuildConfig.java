package co.belvirex.app;

/**
 * Hand-written like the modules' generated BuildConfig classes (there is no Gradle build here).
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "co.belvirex.app";
  public static final String BUILD_TYPE = "release";
  /** AppsFlyer needs a dev key and its own servers: off here. */
  public static final boolean APPSFLYER_ENABLED = false;
  /** The one server setting: every outside host is served by the local stand-in server under this URL. */
  public static final String SERVER_URL = "http://127.0.0.1:8730/";
  /** The same stand-in server over TLS, for clients that speak HTTPS only (Algolia's). */
  public static final String SERVER_TLS_URL = "https://127.0.0.1:8731/";
}
