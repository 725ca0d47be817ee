package com.elnofen.smssched.data

import android.content.Context
import android.os.AsyncTask
import android.preference.PreferenceManager
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.elnofen.smssched.data.readers.DataHandler
import com.elnofen.smssched.data.readers.DataHandlerFactory
import com.elnofen.smssched.receivers.ServiceReceiver
import com.elnofen.smssched.util.w
import java.util.Observable

/**
 * Responsible for reading & writing from/to disk, managing repeated messages and working
 * with the UI. <br></br>
 * Provides a list of scheduled messages
 * in order to display them to the user and enable him to interact with messages. <br></br>
 * Messages have 2 lists: [scheduled] and [processed].
 * <br></br>
 * ---
 * Has a custom writeToDisk() method to store the data manually.<br></br>
 * Implemented as singleton.
 */
class MessageManager {

    @get:Synchronized
    var scheduled: ArrayList<Message>? = null
    @get:Synchronized
    var processed: ArrayList<ProcessedMessage>? = null
    @Transient
    val observable = CustomObservable()

    val populated: Boolean
        /**
         * Both lists must be loaded; the mutators below use ?. and do nothing on a list that is
         * still null.
         */
        @Synchronized get() = scheduled != null && processed != null

    fun loadBlocking(context: Context) : MessageManager {
        if (!populated) {
            readFromDisk(context)
        }
        return this
    }

    fun loadAsync(context: Context, listener: (MessageManager) -> Unit) {
        // The listener runs on the main thread in onPostExecute, or immediately on the calling
        // thread when data is already loaded.
        if (!populated) readFromDiskAsync(context).setOnMessagesLoadedListener(listener)
        else listener(this)
    }

    /**
     * Searches through both scheduled and processed lists to find a message with given UUID.
     *
     * @param uuid Given UUID to search for.
     * @return Message with such UUID or null if not found.
     */
    @Synchronized
    fun findMessageById(uuid: String): Message? {
        // Scheduled messages take precedence; processed is searched only when no scheduled message
        // has the UUID.
        return scheduled?.firstOrNull { it.uuid == uuid } ?: processed?.firstOrNull { it.uuid == uuid }
    }

    /**
     * Notifies observers about changes in data.
     */
    private fun setUpdated() { observable.setUpdated() }


    /**
     * @param scheduledMessages The new scheduled messages list.
     * @return Returns itself. Allows for building like msgmgr.setScheduledMessages().setProcessedMessages()
     */
    @Synchronized
    fun setScheduledMessages(scheduledMessages: ArrayList<Message>) : MessageManager {
        this.scheduled = scheduledMessages
        setUpdated()
        return this
    }

    /**
     * Sets all processed message list
     * @param processedMessages
     * @return Returns itself. Allows for building like msgmgr.setScheduledMessages().setProcessedMessages()
     * @see .setScheduledMessages
     */
    @Synchronized
    fun setProcessedMessages(processedMessages: ArrayList<ProcessedMessage>) : MessageManager {
        this.processed = processedMessages
        setUpdated()
        return this
    }

    @Synchronized
    fun addScheduledMessage(message: Message) : MessageManager {
        scheduled?.add(message)
        setUpdated()
        return this
    }

    /**
     * @param message Processed message to add to the list
     * @return Returns itself. Allows for building like msgmgr.setScheduledMessages().setProcessedMessages()
     * @see .setScheduledMessages
     */
    @Synchronized
    fun addProcessedMessage(message: ProcessedMessage) : MessageManager {
        processed?.add(message)
        setUpdated()
        return this
    }

    /**
     * Clears the processed messages list
     * @return Returns itself. Allows for building like msgmgr.setScheduledMessages().setProcessedMessages()
     */
    @Synchronized
    fun clearProcessedMessages() : MessageManager {
        processed?.clear()
        setUpdated()
        return this
    }

    @Synchronized
    fun findProcessedMessageById(uuid: String): ProcessedMessage? { return processed?.firstOrNull { it.uuid == uuid } }
    @Synchronized
    fun findScheduledMessageById(uuid: String): Message? { return scheduled?.firstOrNull { it.uuid == uuid } }

    /**
     * Save the info only in memory. should call writeToDisk to permanently save changes
     * @see .writeToDisk
     */
    @Synchronized
    fun updateScheduled(uuid: String, replacement: Message): MessageManager {
        scheduled?.let { workingList ->
            val message = workingList.find { it.uuid == uuid }
            if (message != null) {
                // Replaces in place so the message keeps its position; nothing is written to disk.
                workingList[workingList.indexOf(message)] = replacement
                setUpdated()
            } else {
                workingList.w("Cannot update scheduled! No message with such UUID!")
            }
        }
        return this
    }


    @Synchronized
    fun deleteScheduled(uuid: String): MessageManager {
        // Removal is by the found instance, so only that one entry is removed even if equal
        // messages exist.
        findScheduledMessageById(uuid)?.let { scheduled?.remove(it); setUpdated() }
                ?: w("Scheduled info could not be deleted (not found). UUID: $uuid")
        return this
    }

    @Synchronized
    fun deleteProcessed(uuid: String): MessageManager {
        findProcessedMessageById(uuid)?.let { processed?.remove(it); setUpdated() }
                ?: w("Processed info could not be deleted (not found). UUID: $uuid")
        return this
    }

    /**
     * @return stored data version, 0 by default, or -1 if data version does not exist.
     */
    private fun detectDataVersion(context: Context): Int {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        when {
            // A missing key is reported as -1, distinct from a stored value of 0.
            !pref.contains(DataHandler.PREF_DATA_VERSION) -> return DataHandlerFactory.NO_DATA
            else -> return pref.getInt(DataHandler.PREF_DATA_VERSION, 0)
        }
    }

    /**
     * Uses [DataHandler] implementation for the detected data version to read.
     * If the data version does not match the current version,
     * converts to the newest version.
     * @see .detectDataVersion
     */
    @Synchronized
    fun readFromDisk(context: Context) {
        val handler = DataHandlerFactory.forVersion(context, detectDataVersion(context))
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        handler.read(pref, this)
        // A handler for an older stored version reads the data, which is then rewritten once in
        // the current format so later reads skip the conversion.
        if (handler.dataVersion != DataHandlerFactory.getCurrentVersion(context)) {
            Crashlytics.log("Data version: " + handler.dataVersion + "; App version: " + DataHandlerFactory.getCurrentVersion(context) + "; Overwriting data in the current app format.")
            DataHandlerFactory.forCurrentVersion(context).write(pref, this)
        }
        setUpdated()
    }

    /**
     * Writes all data to sharedPreferences in the current data format.
     */
    @Synchronized
    fun writeToDisk(context: Context) {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        DataHandlerFactory.forCurrentVersion(context).write(defaultSharedPreferences, this)
        with(ServiceReceiver.IntentOptions) { context.sendDataRefresh(this@MessageManager) }
    }
    private fun readFromDiskAsync(context: Context): BackgroundLoader {
        val loader = BackgroundLoader()
        loader.execute(context)
        return loader
    }

    class BackgroundLoader : AsyncTask<Context, Void, MessageManager>() {
        private var callback: ((MessageManager) -> Unit)? = null
        override fun doInBackground(vararg contexts: Context): MessageManager {
            // Loads into the singleton, not into the manager that started the task.
            return getInstance().loadBlocking(contexts[0])
        }
        override fun onPostExecute(messageManager: MessageManager) {
            super.onPostExecute(messageManager)
            callback?.invoke(messageManager)

        }

        fun setOnMessagesLoadedListener(listener: (MessageManager) -> Unit) { callback = listener }
    }

    /**
     * setChanged must precede notifyObservers, otherwise Observable skips the notification.
     */
    class CustomObservable : Observable() { fun setUpdated() { super.setChanged(); notifyObservers(); } }


    /* Broadcast receiver functions */

    @Synchronized
    private fun processMessageStatus(context: Context, scheduledMessage: Message, status: Int, failureReason: String?) {
        Crashlytics.log("Received info status change intent. Message: " + scheduledMessage.uuid + ", status = " + status + ", failure = " + (failureReason != null))

        /* removing from scheduled & adding to processed */

        // A repeated message is replaced in place by its next occurrence.

        //remove this one
        val index = scheduled!!.indexOf(scheduledMessage)
        // Only the first equal element is handled; if the message is no longer scheduled (for
        // example a delivery report arriving after the sent report already moved it), nothing is
        // re-added and its repeat is not scheduled a second time.
        if (index != -1) {
            scheduled!!.removeAt(index)
            val nextMessage = scheduledMessage.getNextRepeatedMessage()
            if (nextMessage != null) {
                Crashlytics.log("Going to schedule processed info's (" + scheduledMessage.uuid + ") next repeated info (" + nextMessage.uuid + ")")
                // Inserting at the same index keeps the next occurrence in the old message's slot,
                // so list order is preserved.
                scheduled!!.add(index, nextMessage)
            }
        }


        // A second status for the same UUID (sent, then delivered or failed) updates the existing
        // processed entry instead of adding a duplicate.
        var msg: ProcessedMessage? = findProcessedMessageById(scheduledMessage.uuid)
        if (msg == null) {
            // add new with new status
            msg = ProcessedMessage(scheduledMessage, status, failureReason)
            // Throws if processed was never loaded; callers are expected to have populated the
            // manager first.
            processed!!.add(msg)
        } else {
            //update already in the "processed" status
            msg.status = status
            msg.failureReason = failureReason
        }
        when (status) {
            ProcessedMessage.STATUS_SENT -> msg.onSent()
            ProcessedMessage.STATUS_DELIVERED -> msg.onDelivered()
        }
        setUpdated()
        // Every status change is persisted right away and also triggers the data refresh broadcast
        // sent by writeToDisk.
        writeToDisk(context)
    }

    @Synchronized
    fun notifyMessageSent(context: Context, messageUUID: String) {
        Log.d(TAG, "Message marked as sent")
        // Unknown UUIDs are ignored silently; observers are still notified below.
        findMessageById(messageUUID)?.let { processMessageStatus(context, it, ProcessedMessage.STATUS_SENT, null) }
        setUpdated()
    }

    @Synchronized
    fun notifyMessageDelivered(context: Context, messageUUID: String): MessageManager {
        Log.d(TAG, "Message marked as delivered")
        findMessageById(messageUUID)?.let { processMessageStatus(context, it, ProcessedMessage.STATUS_DELIVERED, null) }
        setUpdated()
        return this
    }

    @Synchronized
    fun notifyMessageFailure(context: Context, messageUUID: String, failureReason: String) {
        Log.d(TAG, "Message marked failed: " + failureReason)
        // Neither onSent nor onDelivered is called for a failure.
        findMessageById(messageUUID)?.let { processMessageStatus(context, it, ProcessedMessage.STATUS_FAILURE, failureReason) }
        setUpdated()
    }

    companion object {
        private var instance: MessageManager? = null

        private val TAG = "MessageManager"
        /**
         * Lazy creation is unsynchronized; two threads calling this at the same moment could each
         * create an instance.
         */
        fun getInstance(): MessageManager { if (instance == null) { instance = MessageManager() } ; return instance!! }
    }

}
