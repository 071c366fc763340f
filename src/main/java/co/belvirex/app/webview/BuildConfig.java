package co.belvirex.app.webview;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "co.belvirex.app.id_eE93weTd1e";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "installed";
}
