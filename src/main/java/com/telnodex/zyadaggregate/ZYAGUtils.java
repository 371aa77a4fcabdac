/*
 * Context helpers for the package name, version name, percent-decoding and device id; the version
 * name and device id come back as an empty string when they cannot be read.
 */
package com.telnodex.zyadaggregate;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class ZYAGUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String decodeURI(String text) {
        // Decodes percent escapes, e.g. "a%20b" becomes "a b".
        return Uri.decode(text);
    }

    public static String getIMEI(Context context) {
        // Without READ_PHONE_STATE the id is never requested; a SecurityException from the call is
        // also turned into an empty string.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }
}
