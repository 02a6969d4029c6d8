package com.ixverio.videointro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The permission name is prefixed with the application ID.
     */
    public static final String C2D_MESSAGE="com.ixverio.videointro.permission.C2D_MESSAGE";
  }
}
