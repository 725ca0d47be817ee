/*
 * Answers a data-refresh request from the sending service. The service calls requestDataRefresh,
 * which broadcasts to this receiver. onReceive then loads the message data here and sends it back
 * through ServiceReceiver's sendDataRefresh.
 */
package com.elnofen.smssched.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.service.SendingService

/**
 * Receiver that runs in the main process to respond to data requests from the service.
 */
class MainProcessReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null intent or context, is ignored and gets no reply.
        if (intent != null && intent.action == ACTION_REQUEST_DATA_REFRESH) {
            context?.run {
                // The with block brings ServiceReceiver's sendDataRefresh extension into scope,
                // and this@run is the non-null context.
                with(ServiceReceiver.IntentOptions) {
                    // loadBlocking holds the receiver thread until the data is loaded, so the
                    // reply always carries the full manager.
                    sendDataRefresh(MessageManager.getInstance().loadBlocking(this@run))
                }
            }
        }
    }


    object IntentOptions {
        /**
         * This runs only on a SendingService, which serves as the Context for both the explicit
         * intent and the broadcast.
         */
        fun SendingService.requestDataRefresh() {
            val intent = Intent(this, MainProcessReceiver::class.java).apply {
                action = ACTION_REQUEST_DATA_REFRESH
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            sendBroadcast(intent)
        }
    }

    companion object {
        const val ACTION_REQUEST_DATA_REFRESH = "com.elnofen.delayedsender.action.REQUEST_DATA_REFRESH"
    }
}
