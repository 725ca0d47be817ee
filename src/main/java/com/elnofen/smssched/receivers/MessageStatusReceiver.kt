/*
 * Handles the broadcasts that report an SMS as sent or delivered, and records the result in
 * MessageManager. For a sent report, the receiver's result code becomes a failure description, or
 * null for success. That decides between notifyMessageSent and notifyMessageFailure, and may also
 * post a notification. For a delivered report, the message found by its UUID is marked delivered.
 * Both paths then write the manager to disk. The contact travels in the intent as a
 * Java-serialized byte array, made by toByteArray and read back by fromByteArray.
 */
package com.elnofen.smssched.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsManager
import android.util.Log
import com.elnofen.smssched.R
import com.elnofen.smssched.data.ContactInfo
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.sendBundledNotification
import com.elnofen.smssched.util.IntentUtil
import com.elnofen.smssched.util.d
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectInputStream
import java.io.ObjectOutput
import java.io.ObjectOutputStream
import java.io.Serializable

class MessageStatusReceiver : BroadcastReceiver() {

    override fun onReceive(restrictedContext: Context, intent: Intent?) {
        d("Receiver called!")
        // The application context, not the receiver's restricted one, is passed on to loading,
        // notifications and disk writes.
        val context = restrictedContext.applicationContext
        if (intent == null || intent.action == null) return
        when (intent.action) {
            IntentUtil.ACTION_MESSAGE_SENT -> {
                // resultCode is the result the broadcast's sender set for this receiver. The
                // manager is written to disk even if processMessageSentIntent returned early and
                // changed nothing.
                processMessageSentIntent(context, intent, resultCode)
                MessageManager.getInstance().loadBlocking(context).writeToDisk(context)
            }
            IntentUtil.ACTION_MESSAGE_DELIVERED -> {
                // A delivered report without a UUID changes and writes nothing.
                if (intent.hasExtra(EXTRA_UUID)) {
                    val messageId = intent.getStringExtra(EXTRA_UUID)
                    val manager = MessageManager.getInstance().loadBlocking(context)
                    manager.notifyMessageDelivered(context, messageId)
                            .writeToDisk(context)
                }
            }
        }
    }

    companion object {

        const val EXTRA_UUID = "message_uuid"
        const val EXTRA_CONTACT_INFO = "contact_info"

        private fun processMessageSentIntent(context: Context, intent: Intent, receiverResultCode: Int) {
            Log.d("NASTYBUG", "SENT intent received!")
            // Both extras are required; without either, the message keeps its current state.
            if (!intent.hasExtra(EXTRA_UUID) || !intent.hasExtra(EXTRA_CONTACT_INFO)) return
            val messageId = intent.getStringExtra(EXTRA_UUID)
            val manager = MessageManager.getInstance().loadBlocking(context)
            val message = manager.findMessageById(messageId)
            // For example, RESULT_ERROR_RADIO_OFF yields the radio-off string and so leads to
            // notifyMessageFailure. Any code not listed, including success, yields null and leads
            // to notifyMessageSent.
            val failureDescription = getFailureDescription(context, receiverResultCode)
            // The extra must hold a byte array from toByteArray. A payload that can't be decoded
            // gives a null contact, which skips the notification but still records the status.
            val contactInfo = fromByteArray(intent.getSerializableExtra(EXTRA_CONTACT_INFO) as ByteArray) as ContactInfo?
            Log.d("NASTYBUG", "SENT intent received for recipient ${contactInfo?.getDisplayName(context)}")
            // A notification is posted only when the message is found, has sentNotification set,
            // and the contact decoded.
            if (message != null && message.sentNotification && contactInfo != null) {
                sendBundledNotification(context, message, contactInfo, failureDescription)
            }
            if (failureDescription == null) {
                manager.notifyMessageSent(context, messageId)
            } else {
                manager.notifyMessageFailure(context, messageId, failureDescription)
            }
        }

        /**
         * Only these four SmsManager error codes map to a description; the caller treats every
         * other code as success.
         */
        private fun getFailureDescription(context: Context, receiverResultCode: Int): String? {
            return when (receiverResultCode) {
                SmsManager.RESULT_ERROR_GENERIC_FAILURE -> context.getString(R.string.failureReason_generic)
                SmsManager.RESULT_ERROR_RADIO_OFF -> context.getString(R.string.failureReason_radiooff)
                SmsManager.RESULT_ERROR_NULL_PDU -> context.getString(R.string.failureReason_nullpdu)
                SmsManager.RESULT_ERROR_NO_SERVICE -> context.getString(R.string.failureReason_noservice)
                else -> null
            }
        }

        /**
         * Writes the object through an ObjectOutputStream into memory. It returns null if
         * serialization throws an IOException, for example on a non-serializable field.
         */
        fun toByteArray(serializable: Serializable): ByteArray? {
            val bos = ByteArrayOutputStream()
            var out: ObjectOutput? = null
            try {
                out = ObjectOutputStream(bos)
                out.writeObject(serializable)
                out.flush()
                return bos.toByteArray()
            } catch (e: IOException) {
                // serialization failed
            } finally {
                try {
                    bos.close()
                } catch (ex: IOException) {
                    // ignore close exception
                }
            }
            return null
        }

        /**
         * Any exception, such as corrupt bytes or an unknown class, gives null. So does an object
         * that isn't Serializable, through the safe cast.
         */
        fun fromByteArray(data: ByteArray): Serializable? {
            val bis = ByteArrayInputStream(data)
            var inputStream: ObjectInput? = null
            return try {
                ObjectInputStream(bis).run {
                    // The stream is kept so finally can close it. If the ObjectInputStream
                    // constructor throws, it stays null and closing is skipped.
                    inputStream = this
                    readObject() as? Serializable
                }
            } catch (e: Exception) {
                // ignore exception
                null
            } finally {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    // ignore exception
                }
            }
        }
    }
}
