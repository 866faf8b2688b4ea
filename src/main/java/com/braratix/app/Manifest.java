/*
 * Exposes three permission names as string constants in a nested permission class, so code can use
 * them without repeating the text.
 */
package com.braratix.app;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.braratix.app.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE="com.braratix.app.permission.MAPS_RECEIVE";
    public static final String STATUS_BAR_SERVICE="android.permission.STATUS_BAR_SERVICE";
  }
}
