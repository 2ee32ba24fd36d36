/*
 * The build's settings, written by Maven from the pom's properties (the Android Gradle plugin would
 * generate this class). api.url points the app at its backend: by default the stand-in server
 * of stubs/server on this machine.
 */
package com.prineno;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "${app.package}";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "${app.flavor}";
  public static final int VERSION_CODE = ${app.versionCode};
  public static final String VERSION_NAME = "${app.versionName}";
  public static final String API_URL = "${api.url}";
  public static final String WEBSUB_API_URL = "${websub.api.url}";
}
