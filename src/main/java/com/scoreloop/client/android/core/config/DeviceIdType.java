/*
 * Written into the device JSON by name and read back with valueOf.
 */
package com.scoreloop.client.android.core.config;

/**
 * Where a device's uuid comes from.
 */
public enum DeviceIdType {
    IMEI, ANDROID_ID, GENERATED
}
