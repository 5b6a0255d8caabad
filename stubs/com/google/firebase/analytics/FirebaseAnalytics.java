// Stand-in for Firebase Analytics: no analytics service here, so events go to the device log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    /** Stateless, so a fresh instance serves. */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        // Only logs here; Firebase queues events for upload.
        Log.d("FirebaseAnalytics", name + " " + params);
    }
}
