/*
 * DeviceIdentifier picks a device identifier in priority order: first the IMEI from the telephony
 * service, then the Android ID from secure settings, and finally a random UUID. Values listed in
 * the two known-value arrays are treated as absent, so they fall through to the next source. The
 * returned DeviceId also records which source supplied the value.
 */
package com.scoreloop.client.android.core.config;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.UUID;

class DeviceIdentifier {

    private static final String TAG = DeviceIdentifier.class.getSimpleName();

    // Android ids that do not identify a single device
    private static final String[] KNOWN_ANDROID_IDS = new String[] {
            "9774d56d682e549c"
    };

    // IMEIs that do not identify a single device
    private static final String[] KNOWN_IMEIS = new String[] {
            "000000000000000", "3580673013795895", "358673013795895", "004999010640000"
    };

    /**
     * Used both to reach the telephony service and, in the fallback, the content resolver for
     * secure settings.
     */
    private Context context;

    DeviceIdentifier(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the IMEI is listed as known or when any Throwable occurs. That includes a
     * null service, which fails on the getDeviceId call.
     */
    private String readImei() {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if (imei != null && Arrays.asList(KNOWN_IMEIS).contains(imei)) {
                imei = null;
            }
        } catch (Throwable t) { /* the IMEI is not available */
        }
        return imei;
    }

    /**
     * Nothing is cached, so every call queries the sources again.
     */
    public final DeviceId getIdentifier() {
        DeviceId identifier;

        final String imei = readImei();
        if (imei != null) {
            identifier = new DeviceId(imei, DeviceIdType.IMEI);
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (androidId != null && Arrays.asList(KNOWN_ANDROID_IDS).contains(androidId)) {
                androidId = null;
            }

            if (androidId != null) {
                identifier = new DeviceId(androidId, DeviceIdType.ANDROID_ID);
            } else {
                // A fresh UUID is made on each call, so a generated identifier differs from one
                // call to the next, for example "<uuid>-generated".
                final StringBuilder genid = new StringBuilder();

                genid.append(UUID.randomUUID().toString())
                     .append("-generated");

                identifier = new DeviceId(genid.toString(), DeviceIdType.GENERATED);
            }
        }

        return identifier;
    }

}
