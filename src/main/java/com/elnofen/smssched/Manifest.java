package com.elnofen.smssched;

/**
 * Holds the app's messaging permission name as a string constant.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.elnofen.smssched.permission.C2D_MESSAGE";
  }
}
