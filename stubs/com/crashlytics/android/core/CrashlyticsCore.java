// Plain stand-in for Crashlytics crash reporting, a service that is not rebuilt here.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public static class Builder {
        /**
         * The flag is ignored here; Crashlytics itself stops reporting crashes when it is true.
         */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
