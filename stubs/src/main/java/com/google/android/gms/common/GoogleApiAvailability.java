// Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability):
// answers SERVICE_MISSING (1) unless a test sets another code, e.g. 0 (SUCCESS).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static int availability = 1;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** For tests: the code isGooglePlayServicesAvailable answers (0 = SUCCESS). */
    public static void setAvailability(int code) {
        availability = code;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
