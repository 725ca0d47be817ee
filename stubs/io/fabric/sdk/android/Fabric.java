// Plain stand-in for Fabric, the host of Crashlytics, a service that is not rebuilt here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Kits are ignored and every call gives a new object; Fabric starts the kits and keeps one
     * instance.
     */
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
