/*
 * Runs a foreground service that keeps one CountDownTimer per non-suspended scheduled message and
 * sends the SMS when that timer finishes. onStartCommand reads a MessageManager from the intent
 * and calls scheduleAll, which cancels every existing timer before building new ones, so a
 * repeated start replaces the schedule. If no data arrives, the service asks the main process for
 * a refresh. The companion's isRunning and instance are set on start and cleared in onDestroy,
 * which also cancels all timers.
 */
package com.elnofen.smssched.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import com.crashlytics.android.Crashlytics
import com.elnofen.smssched.R
import com.elnofen.smssched.activity.main.MainActivity
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.receivers.MainProcessReceiver
import com.elnofen.smssched.receivers.ServiceReceiver
import com.elnofen.smssched.util.d
import com.elnofen.smssched.util.createNotifChannel
import com.elnofen.smssched.util.formatDuration
import com.elnofen.smssched.util.sendSMS
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

class SendingService : Service() {
    /**
     * Keyed by message uuid and refilled from scratch on each scheduleAll call.
     */
    private val timers: HashMap<String, CountDownTimer> = hashMapOf()
    var data: MessageManager? = null
    private val serviceId = 4567

    companion object {
        @JvmStatic
        var isRunning = false
        var instance: SendingService? = null
    }

    init {
        instance = this
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }


    private fun createOngoingNotification() : Notification {
        // Notification channels exist only from Android O, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotifChannel(R.string.service_notif_channel, R.string.service_notif_channel_desc)
        return NotificationCompat.Builder(this, getString(R.string.service_notif_channel))
                .setOngoing(true)
                .setContentTitle("SMS Scheduler")
                .setContentText("SMS Scheduler is running")
                .setContentIntent(
                        PendingIntent.getActivity(this, 1000, Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_notification).build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val wasRunning = isRunning
        isRunning = true
        instance = this
        // A null intent leaves data null, which leads to the refresh request below.
        data = intent?.let { with(ServiceReceiver.IntentOptions) { it.getMessageData() } }
        if (!wasRunning) startForeground(serviceId, createOngoingNotification())
        if (data != null) {
            scheduleAll()
        } else {
            Crashlytics.log("Service started without data/intent. Requesting data refresh from the main process")
            with(MainProcessReceiver.IntentOptions) { requestDataRefresh() }
        }
        ServiceReceiver.IntentOptions.d("Service started!")
        // Returns whatever restart mode the base Service gives.
        return super.onStartCommand(intent, flags, startId)
    }

    fun scheduleAll() {
        // Cancelling first keeps a second call from leaving old timers running beside the new
        // ones.
        descheduleAll()
        data?.scheduled?.let {msgs ->
            val newTimers = msgs.filter { !it.suspended }.map { it.uuid to MessageTimer(this, it) }
            newTimers.toMap().let { map ->
                map.values.forEach { it.start() }
                timers.putAll(map)
                val timersScheduled = map.values.size
                if (timersScheduled > 0) {
                    d("Scheduled $timersScheduled messages (timers)")
                } else {
                    d("No messages to schedule. Stopping the service")
                    // When every message is suspended or none are scheduled, the service stops,
                    // and onDestroy then clears the timers.
                    stopSelf()
                }
            }
        }
    }

    private fun descheduleAll() {
        timers.size.let {size ->
            timers.values.forEach {
                it.cancel()
            }
            timers.clear()
            d("Descheduled $size timers")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        d("Service destroyed!")
        isRunning = false
        descheduleAll()
        stopForeground(true)
        instance = null
    }

    /**
     * The countdown length is fixed when the timer is built. Example: a message 90 s away gives
     * 90000 ms with a tick every 10000 ms. A date already past gives a length of zero or less, and
     * CountDownTimer then calls onFinish immediately on start.
     */
    inner class MessageTimer(val context: Context, val msg: Message): CountDownTimer(ZonedDateTime.now().until(msg.date, ChronoUnit.MILLIS), 10000) {
        override fun onFinish() {
            context.sendSMS(msg)
        }

        /**
         * Ticks only log the time left and do not affect sending.
         */
        override fun onTick(millisUntilFinished: Long) {
            val duration = Duration.ofMillis(millisUntilFinished)
            d("Tick! Until finished: ${duration.formatDuration()}")
        }
    }
}
