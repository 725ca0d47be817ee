// Plain stand-in for Crashlytics crash reporting, a service that is not rebuilt here: log lines go to the
// Android log.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    /**
     * Lines go only to the Android log, whereas Crashlytics keeps them for its crash reports
     * instead.
     */
    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static class Builder {
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
