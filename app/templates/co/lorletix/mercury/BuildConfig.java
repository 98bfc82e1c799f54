// Template of the class the Android build generates; app/pom.xml fills it in (resource filtering).
package co.lorletix.mercury;

public final class BuildConfig {
  public static final String APPLICATION_ID = "co.lorletix.mercury";
  public static final int VERSION_CODE = ${app.versionCode};
  public static final String VERSION_NAME = "${app.versionName}";
}
