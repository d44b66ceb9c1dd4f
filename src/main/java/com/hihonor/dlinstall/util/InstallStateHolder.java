/*
 * Holds one process-wide mutable state string in a public static field.
 */
package com.hihonor.dlinstall.util;

public final class InstallStateHolder {
    public static String state;
}
