// Stand-in for Google Play services (com.google.android.gms.ads.identifier.AdvertisingIdClient):
// Play services are not available unless a test sets an advertising id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    private static String advertisingId;

    /** For tests: the id getAdvertisingIdInfo answers (format 00000000-0000-0000-0000-000000000000); null = not available. */
    public static void setAdvertisingId(String id) {
        advertisingId = id;
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (advertisingId == null) {
            throw new GooglePlayServicesNotAvailableException(1);
        }
        return new Info(advertisingId);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
