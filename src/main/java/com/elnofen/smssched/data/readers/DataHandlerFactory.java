/*
 * Maps a stored data version to the DataHandler that reads it. Version 2 gets DataHandler2,
 * NO_DATA is first replaced by the installed app's version code, and every other value falls
 * through to LatestVersionDataHandler.
 */
package com.elnofen.smssched.data.readers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;

public class DataHandlerFactory {

    public static final int NO_DATA = -1;

    public static DataHandler forVersion(Context context, int version){
        Crashlytics.log("Retrieving DataHandler for version: "+version);
        switch (version){
            case NO_DATA:
                // Nothing is stored yet, so resolve against the installed version: a versionCode
                // of 7 recurses with 7 and ends at LatestVersionDataHandler.
                return forVersion(context, getCurrentVersion(context));
            case 2:
                return new DataHandler2();
        }
        return new LatestVersionDataHandler();
    }

    public static int getCurrentVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A failed package lookup yields 0, which forVersion does not match and so serves with
        // LatestVersionDataHandler.
        return 0;
    }

    public static DataHandler forCurrentVersion(Context context){
        int version = getCurrentVersion(context);
        Crashlytics.log("Retrieving DataHandler for current(local) app version: "+version);
        return forVersion(context, version);
    }
}
