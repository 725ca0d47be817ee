/*
 * Posts a notification for each processed message and groups them under a shared summary
 * notification. sendBundledNotification first makes sure the channel exists on Android O and
 * later. It then builds the per-message notification and the summary with the same group key. The
 * message is posted under a fresh id from getNotificationId, and the summary under the fixed
 * SUMMARY_ID, so each send replaces the previous summary. The running id is kept in default shared
 * preferences, so ids keep growing across process restarts.
 */
package com.elnofen.smssched

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import com.elnofen.smssched.activity.NewMessageActivity
import com.elnofen.smssched.data.ContactInfo
import com.elnofen.smssched.data.Message

/**
 * Preference key holding the last id handed out.
 */
private const val NOTIFICATION_ID = "notif_id"
private const val GROUP_KEY = "sent_group"
/**
 * Fixed id of the group summary; also the starting value of the id counter.
 */
private const val SUMMARY_ID = 10

private const val SENT_NOTIF_CHANNEL_ID = "notif_channel"

@RequiresApi(Build.VERSION_CODES.O)
private fun createChannel(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Called on every send; creating a channel with an id that already exists does not add a
    // second channel.
    val notificationChannel = NotificationChannel(SENT_NOTIF_CHANNEL_ID,
            context.getString(R.string.tabProcessed),
            NotificationManager.IMPORTANCE_DEFAULT)
    notificationChannel.description = context.getString(R.string.processed_list_placeholder)
    notificationChannel.enableVibration(true)
    // No delay, then one 100 ms vibration.
    notificationChannel.vibrationPattern = longArrayOf(0, 100)

    notificationManager.createNotificationChannel(notificationChannel)
}

fun sendBundledNotification(context: Context, message: Message, info: ContactInfo, failureReason: String?) {
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createChannel(context)
    }
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    val sent = buildNotification(context, message, info, failureReason, GROUP_KEY)
    val summary = buildSummary(context, GROUP_KEY)

    manager.notify(getNotificationId(context), sent)
    manager.notify(SUMMARY_ID, summary)
}

private fun buildNotification(context: Context, message: Message, info: ContactInfo, failureReason: String?, groupKey: String): Notification {
    // Tapping the notification opens NewMessageActivity with its parent activities on the back
    // stack.
    val resultPendingIntent = TaskStackBuilder.create(context).run {
        addParentStack(NewMessageActivity::class.java)
        addNextIntent(Intent(context, NewMessageActivity::class.java))

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated in place.
        getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    return NotificationCompat.Builder(context, SENT_NOTIF_CHANNEL_ID)
                .setContentTitle(context.getString(if (failureReason == null) R.string.notif_message_sent else R.string.notif_message_fail, info.getDisplayName(context)))
                .setContentText(context.getString(R.string.notif_message_sent_text, message.info.text))
                .setSmallIcon(R.drawable.ic_notification)
                .setShowWhen(true)
                .setContentIntent(resultPendingIntent)
                .setGroup(groupKey)
                .build()
}

private fun buildSummary(context: Context, groupKey : String) : Notification {
    return NotificationCompat.Builder(context, SENT_NOTIF_CHANNEL_ID)
            .setContentTitle("Messages have been sent")
            .setContentText("Expand to learn more")
            .setSmallIcon(R.drawable.ic_notification)
            .setShowWhen(true)
            .setGroup(groupKey)
            .setGroupSummary(true)
            .build()
}


private fun getNotificationId(context: Context): Int {
    // On the first call nothing is stored, so the default 10 gives id 11; the next call reads 11
    // and returns 12.
    var id = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(NOTIFICATION_ID, SUMMARY_ID) + 1
    // Never reuse the summary notification's id
    if (id == SUMMARY_ID) id += 1
    val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
    editor.putInt(NOTIFICATION_ID, id)
    // commit writes synchronously, so the next call reads the new value.
    editor.commit()
    return id
}
