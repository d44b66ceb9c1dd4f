/*
 * Holds one process-wide timestamp value in a public static field.
 */
package com.hihonor.dlinstall.util;

public final class TimestampHolder {
    public static long timestamp;
}
