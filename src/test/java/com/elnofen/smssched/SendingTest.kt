/*
 * Robolectric tests of scheduled SMS sending, each built on one path: a message is added to the
 * MessageManager and written to disk, the service the app then asked to start is built from that
 * recorded intent, and the main looper clock is moved on so the service's timer fires. The test
 * reads the last multipart send from the SmsManager shadow. Some tests then fire its sent or
 * delivery PendingIntents with a result code and check the processed and scheduled lists. The rest
 * check repeater dates, and whether a repeater survives disk, parcel and the edit screen. The
 * service field carries a started service over to tearDown.
 */
package com.elnofen.smssched

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.telephony.SmsManager
import android.view.View
import android.widget.Spinner
import com.elnofen.smssched.activity.NewMessageActivity
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.data.ProcessedMessage
import com.elnofen.smssched.data.dayofmonth.DayOfMonth
import com.elnofen.smssched.data.dayofmonth.LastDayOfMonth
import com.elnofen.smssched.repeat.BasicRepeater
import com.elnofen.smssched.repeat.MonthDayRepeater
import com.elnofen.smssched.repeat.WeekDayRepeater
import com.elnofen.smssched.service.SendingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSmsManager
import org.threeten.bp.DayOfWeek
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SendingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls getInstance().loadBlocking(app) again rather than holding one
     * result.
     */
    private val manager get() = MessageManager.getInstance().loadBlocking(app)
    /**
     * Set only by tests that build the service; tests that only compute repeat dates leave it
     * null.
     */
    private var service: ServiceController<SendingService>? = null

    @Before
    fun setUp() = Device.install()

    @After
    fun tearDown() {
        // The safe call makes this a no-op when the test started no service.
        service?.destroy()
    }

    /** Saves the message; the app starts the service with the saved data, and its timer sends the message. */
    private fun saveAndWaitForSending(message: Message): ShadowSmsManager.TextMultipartParams {
        manager.addScheduledMessage(message).writeToDisk(app)
        idle()
        // Uses the intent the app last recorded as a started service, so the service gets whatever
        // extras the app put there; startCommand(0, 1) passes flags 0 and start id 1.
        service = Robolectric.buildService(SendingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Two minutes of main-looper time cover a message dated one minute ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        // Only the latest send is kept, so with two sends the caller must read this again after
        // each wait.
        return shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams
    }

    @Test
    fun theTimerSendsTheMessageThroughSmsManager() {
        val sent = saveAndWaitForSending(message("Ping", date = ZonedDateTime.now().plusMinutes(1)))
        assertEquals("+15550001", sent.destinationAddress)
        assertEquals(listOf("Ping"), sent.parts)
    }

    @Test
    fun aSentRepeatingMessageIsProcessedReplacedByItsNextOccurrenceAndNotified() {
        // The expected next occurrence is one day later, with repeatTimes going from 3 to 2.
        val message = message("Pills", date = ZonedDateTime.now().plusMinutes(1), repeater = BasicRepeater(1, 2, 86400000),
                repeatTimes = 3, sentNotification = true)
        // One part ("Pills") gives one sent intent; RESULT_OK stands in for the radio reporting
        // success.
        saveAndWaitForSending(message).sentIntents[0].send(app, Activity.RESULT_OK, null)
        idle()
        val processed = manager.processed!!.single()
        assertEquals(listOf(ProcessedMessage.STATUS_SENT, 1), listOf(processed.status, processed.sentCount))
        val next = manager.scheduled!!.single()
        assertEquals(listOf(message.date.plusDays(1), 2), listOf(next.date, next.repeatTimes))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertTrue(notifications.any { shadowOf(it).contentTitle == "Message sent to Ann" })
    }

    @Test
    fun aFailedSendKeepsItsReason() {
        saveAndWaitForSending(message("Lost", date = ZonedDateTime.now().plusMinutes(1)))
                .sentIntents[0].send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null)
        idle()
        val processed = manager.processed!!.single()
        assertEquals(listOf(ProcessedMessage.STATUS_FAILURE, "no service"), listOf(processed.status, processed.failureReason))
        assertTrue(manager.scheduled!!.isEmpty())
    }

    @Test
    fun theDeliveryReportRaisesTheDeliveredCount() {
        val sent = saveAndWaitForSending(message("Parcel", date = ZonedDateTime.now().plusMinutes(1), deliveryReport = true))
        sent.sentIntents[0].send(app, Activity.RESULT_OK, null)
        idle()
        // The delivery report is fired only after the sent report, the order in which a device
        // reports them.
        sent.deliveryIntents[0].send(app, Activity.RESULT_OK, null)
        idle()
        val processed = manager.processed!!.single()
        assertEquals(listOf(ProcessedMessage.STATUS_DELIVERED, 1), listOf(processed.status, processed.deliveredCount))
    }

    @Test
    fun eachDeliveryReportCreditsItsOwnMessage() {
        // Due at three minutes, so it is still waiting when the first two-minute wait inside the
        // helper ends.
        manager.addScheduledMessage(message("Second", date = ZonedDateTime.now().plusMinutes(3), deliveryReport = true))
        val first = saveAndWaitForSending(message("First", date = ZonedDateTime.now().plusMinutes(1), deliveryReport = true))
        // A second two-minute wait moves the clock past three minutes, so Second is sent and
        // becomes the last send read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        val second = shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams
        (first.sentIntents + second.sentIntents).forEach { it.send(app, Activity.RESULT_OK, null) }
        idle()
        first.deliveryIntents[0].send(app, Activity.RESULT_OK, null)
        idle()
        // Sorting by text makes the check independent of list order; only First got a delivery
        // report, so Second must stay at 0.
        assertEquals(listOf("First" to 1, "Second" to 0), manager.processed!!.map { it.info.text to it.deliveredCount }.sortedBy { it.first })
    }

    @Test
    fun aServiceStartedWithoutDataAsksForItAndStopsWhenNothingIsLeftToSend() {
        // A suspended message gives the service nothing to send.
        manager.addScheduledMessage(message("Paused").cloneEdit().apply { suspended = true }.build())
        // A bare intent with no extras, unlike the one the helper takes from the app.
        service = Robolectric.buildService(SendingService::class.java, Intent(app, SendingService::class.java)).create().startCommand(0, 1)
        idle()
        assertEquals(1, service!!.get().data!!.scheduled!!.size)
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun aLastDayOfMonthRepeatOutlivesSavingAndCanBeEdited() {
        // 2025 is not a leap year, so the last day of the month after January 31 is February 28.
        val date = ZonedDateTime.of(2025, 1, 31, 9, 0, 0, 0, ZoneId.of("UTC"))
        manager.addScheduledMessage(message("Rent", date = date, repeater = MonthDayRepeater(1, arrayOf(LastDayOfMonth())))).writeToDisk(app)
        // A fresh manager that reads the file, so the repeater must come back from what was
        // written.
        val read = MessageManager().apply { readFromDisk(app) }.scheduled!!.single()
        assertEquals(date.withDayOfMonth(28).withMonth(2), read.repeater!!.getNextTime(date))
        assertEquals("Every month on last day", read.repeater!!.getDescription(app))

        val parcel = Parcel.obtain()
        // Writing the intent to a parcel and reading it back hands the activity a message that
        // went through parceling, not the same object.
        Intent(app, NewMessageActivity::class.java).putExtra(NewMessageActivity.KEY_MESSAGETOEDIT, read).writeToParcel(parcel, 0)
        // Rewinds to the start so createFromParcel reads from the first byte.
        parcel.setDataPosition(0)
        val activity = Robolectric.buildActivity(NewMessageActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).setup().get()
        idle()
        assertEquals(5, activity.findViewById<Spinner>(R.id.spinner_repeatIntervalUnit).selectedItemPosition)
        // Saving from the edit screen must rebuild the same last-day repeater.
        activity.findViewById<View>(R.id.send).performClick()
        assertEquals(MonthDayRepeater(1, arrayOf(LastDayOfMonth())), manager.scheduled!!.single().repeater)
    }

    @Test
    fun aTwoWeekRepeatSkipsTheWeekBetweenItsDays() {
        val first = message("Run", date = ZonedDateTime.of(2027, 6, 1, 7, 0, 0, 0, ZoneId.of("UTC")),
                repeater = WeekDayRepeater(2, arrayOf(DayOfWeek.TUESDAY, DayOfWeek.SATURDAY)))
        // Trace: Tuesday June 1, Saturday June 5, then the two-week interval skips the week of
        // June 8, giving June 15 and 19, then June 29 and July 3.
        val days = generateSequence(first) { it.getNextRepeatedMessage() }.take(6).map { it.date.toLocalDate().toString() }
        assertEquals(listOf("2027-06-01", "2027-06-05", "2027-06-15", "2027-06-19", "2027-06-29", "2027-07-03"), days.toList())
    }

    /**
     * The timeout stops the test if the search for a next date never ends.
     */
    @Test(timeout = 60000)
    fun aYearlyRepeatOnADayItsMonthLacksFallsOnThatMonthsLastDay() {
        val first = message("Dues", date = ZonedDateTime.of(2027, 4, 10, 9, 0, 0, 0, ZoneId.of("UTC")),
                repeater = MonthDayRepeater(12, arrayOf(DayOfMonth(31))))
        // April 2028 has only 30 days, so day 31 falls on April 30.
        assertEquals("2028-04-30", first.getNextRepeatedMessage()!!.date.toLocalDate().toString())
    }
}
