package com.rennefen.sdk;

/**
 * Nested name mirrors Android's generated Manifest.permission constant holder.
 */
public final class Manifest {
  /**
   * Permission name strings, one constant per declared permission.
   */
  public static final class permission {
    /** Permission required to receive C2DM (cloud to device) messages. */
    public static final String C2D_MESSAGE = "com.rennefen.sdk.permission.C2D_MESSAGE";
  }
}
