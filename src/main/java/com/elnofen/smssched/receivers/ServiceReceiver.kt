/*
 * Carries the whole MessageManager, as Gson JSON under DATA_KEY, from the main process to the
 * sending service. sendDataRefresh builds and sends the broadcast, and getMessageData decodes it
 * on arrival. onReceive then either starts the service with the data or gives it to the running
 * instance and reschedules.
 */
package com.elnofen.smssched.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.service.SendingService
import com.elnofen.smssched.util.d
import com.elnofen.smssched.util.getGson
import com.elnofen.smssched.util.startSendingService

class ServiceReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        d("Receiver called!")
        if (context == null || intent == null) return

        when (intent.action) {
            IntentOptions.ACTION_DATA_REFRESH -> {
                val data = intent.getMessageData()
                // With no running service, it is started only when the data decoded; any exception
                // from starting it is dropped.
                if (SendingService.instance == null) {
                    try { // Start the service with the new data
                        data?.let {
                            context.startSendingService(it)
                        }
                    } catch (e: Exception) {
                        // ignored
                    }
                } else {
                    // A running instance takes the data even when it is null, then reschedules
                    // everything.
                    SendingService.instance?.data = data
                    SendingService.instance?.scheduleAll()
                }
            }
        }
    }

    companion object IntentOptions {
        /**
         * Private, so only sendDataRefresh here can build an intent that onReceive acts on.
         */
        private const val ACTION_DATA_REFRESH = "com.elnofen.delayedsender.action.DATA_REFRESH"
        const val DATA_KEY = "data"

        fun Intent.getMessageData(): MessageManager? {
            return if (hasExtra(DATA_KEY)) {
                getGson().fromJson(getStringExtra(DATA_KEY), MessageManager::class.java)
            } else {
                null
            }
        }

        fun Context.sendDataRefresh(data: MessageManager) {
            val intent = Intent(this, ServiceReceiver::class.java).apply {
                action = ACTION_DATA_REFRESH
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // replaceExtras leaves the JSON as the only extra.
                replaceExtras(Bundle().apply {
                    this.putString(DATA_KEY, getGson().toJson(data))
                })
            }
            sendBroadcast(intent)
        }
    }
}
