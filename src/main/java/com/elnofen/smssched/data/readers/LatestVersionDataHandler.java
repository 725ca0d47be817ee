/*
 * Stores scheduled messages under "scheduled" and processed messages under "sent" as Gson JSON,
 * and loads them back into the MessageManager. Its data version is 10.
 */
package com.elnofen.smssched.data.readers;

import android.content.SharedPreferences;

import com.elnofen.smssched.data.Message;
import com.elnofen.smssched.data.MessageManager;
import com.elnofen.smssched.data.ProcessedMessage;
import com.elnofen.smssched.util.ExtensionsKt;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

class LatestVersionDataHandler extends DataHandler {

    private static final String PREF_SENT_MESSAGES = "sent";
    private static final String PREF_SCHEDULED_MESSAGES = "scheduled";

    public LatestVersionDataHandler() {
        // 10 is the value write stores under data_version for this format.
        super(10);
    }

    @Override
    public void doRead(SharedPreferences prefs, MessageManager manager) {
        if(prefs.contains(PREF_SCHEDULED_MESSAGES)) {
            // The anonymous TypeToken subclass keeps the generic ArrayList<Message> type, which a
            // plain class literal would lose, so Gson builds Message elements rather than untyped
            // maps.
            Type type = new TypeToken<ArrayList<Message>>() {
            }.getType();
            ArrayList<Message> list = ExtensionsKt.getGson().fromJson(prefs.getString(PREF_SCHEDULED_MESSAGES, ""), type);
            manager.setScheduledMessages(list);
        }else{
            manager.setScheduledMessages(new ArrayList<>());
        }
        if(prefs.contains(PREF_SENT_MESSAGES)) {
            Type type = new TypeToken<ArrayList<ProcessedMessage>>() {
            }.getType();
            ArrayList<ProcessedMessage> list = ExtensionsKt.getGson().fromJson(prefs.getString(PREF_SENT_MESSAGES, ""), type);
            manager.setProcessedMessages(list);
        }else{
            manager.setProcessedMessages(new ArrayList<>());
        }
    }

    @Override
    public void doWrite(SharedPreferences prefs, MessageManager manager) {
        Type type = new TypeToken<ArrayList<Message>>() {}.getType();
        String json = ExtensionsKt.getGson().toJson(manager.getScheduled(), type);
        // Each list is committed in its own edit, so the scheduled list is already saved before
        // the processed list is serialized.
        prefs.edit().putString(PREF_SCHEDULED_MESSAGES, json).commit();
        type = new TypeToken<ArrayList<ProcessedMessage>>() {}.getType();
        json = ExtensionsKt.getGson().toJson(manager.getProcessed(), type);
        prefs.edit().putString(PREF_SENT_MESSAGES, json).commit();
    }
}
