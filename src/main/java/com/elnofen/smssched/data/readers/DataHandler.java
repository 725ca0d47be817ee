/*
 * Defines a versioned reader and writer for message lists kept in SharedPreferences. Subclasses
 * supply the storage format through doRead and doWrite, and write also records the handler's
 * version under data_version.
 */
package com.elnofen.smssched.data.readers;

import android.content.SharedPreferences;

import com.elnofen.smssched.data.MessageManager;

public abstract class DataHandler {
    public static final String PREF_DATA_VERSION = "data_version";

    private int dataVersion;

    public DataHandler(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public final void read(SharedPreferences prefs, MessageManager manager){
        doRead(prefs, manager);
    }

    protected abstract void doRead(SharedPreferences prefs, MessageManager manager);

    protected abstract void doWrite(SharedPreferences prefs, MessageManager manager);

    public final void write(SharedPreferences prefs, MessageManager manager){
        // The version is committed before doWrite runs, so the stored data_version names the
        // format being written.
        prefs.edit().putInt(PREF_DATA_VERSION, dataVersion).commit();
        doWrite(prefs, manager);
    }

    public int getDataVersion() {
        return dataVersion;
    }
}
