/*
 * Picks an identifier for the device, sent with statistics calls.
 */
package com.solbelor.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class DeviceInfo {
    /**
     * The phone's device id, else the ANDROID_ID, else an empty string.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // no READ_PHONE_STATE: fall back to ANDROID_ID
        }
        // An empty telephony id counts as missing, so devices without a phone id still get
        // ANDROID_ID.
        if (StringUtil.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null; an empty string means neither source gave an id.
        return id == null ? "" : id;
    }
}
