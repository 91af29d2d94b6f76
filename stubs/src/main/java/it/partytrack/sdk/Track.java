/*
 * Stand-in for the PartyTrack SDK's it.partytrack.sdk.Track (ad attribution, vendor-distributed, no
 * artifact): start only logs; nothing is tracked.
 */
package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

public class Track {

    public static void start(Context context, int appId, String appKey) {
        Log.i("PartyTrack", "start appId=" + appId + " appKey=" + appKey);
    }
}
