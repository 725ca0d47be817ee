/*
 * Drives MainActivity under Robolectric against the shared MessageManager. Tests seed messages
 * through manager, start the screen, and click rows, popup items and menu items. They then check
 * both the visible rows and what a fresh MessageManager reads back from disk. Messages added
 * through manager before startMain appear in the lists. savedScheduled and the processed checks
 * read a new instance, so they see only what was written. The last two tests cover the stored
 * format: a round trip of both lists, and the upgrade of data_version 2 preferences.
 */
package com.elnofen.smssched

import android.Manifest
import android.content.DialogInterface
import android.preference.PreferenceManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.elnofen.smssched.activity.NewMessageActivity
import com.elnofen.smssched.activity.main.MainActivity
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.data.ProcessedMessage
import com.elnofen.smssched.repeat.BasicRepeater
import com.elnofen.smssched.service.SendingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.threeten.bp.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The app-wide instance, loaded before use; changes made through it reach the activity's
     * observer.
     */
    private val manager get() = MessageManager.getInstance().loadBlocking(app)

    @Before
    fun setUp() = Device.install()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clicking the row opens its popup. The item is then chosen by calling the popup's click
     * listener directly, and queued work is run.
     */
    private fun popup(row: View, item: Int) {
        row.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        idle()
    }

    /**
     * A new manager that reads from disk, so the result holds only what was written and nothing
     * from the in-memory instance.
     */
    private fun savedScheduled() = MessageManager().apply { readFromDisk(app) }.scheduled!!

    @Test
    fun startAsksPermissionsAndHandsTheSavedMessagesToTheService() {
        manager.addScheduledMessage(message("Hello")).writeToDisk(app)
        val activity = startMain()
        // The permissions are expected in this order: contacts first, then SMS.
        assertEquals(listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS),
                shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Takes the last entry of the started-services queue, which is the SendingService start
        // made in onCreate.
        val started = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(SendingService::class.java.name, started.component!!.className)
        // The service receives the messages as a string extra named data, which contains the
        // message text.
        assertTrue(started.getStringExtra("data")!!.contains("Hello"))
    }

    @Test
    fun fabOpensNewMessageAndHidesWhileTheListScrollsDown() {
        // Twenty rows make the list long enough to scroll.
        repeat(20) { manager.addScheduledMessage(message("Message $it")) }
        val activity = startMain()
        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(NewMessageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val list = activity.rows(0).first().parent as RecyclerView
        // Scrolling down by 100 hides the button through fabVisible, and scrolling back up by 50
        // shows it again.
        list.scrollBy(0, 100)
        assertFalse(activity.fabVisible)
        list.scrollBy(0, -50)
        assertTrue(activity.fabVisible)
    }

    @Test
    fun scheduledRowShowsTheMessageAndAChangeIsShownAtOnce() {
        val activity = startMain()
        // With no messages the placeholder is visible. A message added after start reaches the
        // list through the observer once the looper runs.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_list_placeholder).visibility)
        // The row describes this repeater as Every 2 hours, and a repeat count of 3 is shown as 3
        // sends left.
        manager.addScheduledMessage(message("Water the plants", repeater = BasicRepeater(2, 1, 3600000), repeatTimes = 3))
        idle()
        val row = activity.rows(0).single()
        assertEquals("Ann", row.text(R.id.recipientNameView))
        assertEquals("Water the plants", row.text(R.id.message_view_short))
        assertEquals("Every 2 hours", row.text(R.id.periodic_description_view))
        assertEquals("3 sends left", row.text(R.id.remainingRepeatCountView))
        assertEquals(View.GONE, row.findViewById<View>(R.id.suspended_caption).visibility)
    }

    @Test
    fun popupSuspendsEditsAndDeletesAScheduledMessage() {
        val message = message("Call me")
        manager.addScheduledMessage(message)
        val activity = startMain()

        // The suspend item toggles. The first click suspends the message, saves that to disk and
        // shows the caption; the second click clears it.
        popup(activity.rows(0).single(), R.id.popup_suspend)
        assertTrue(savedScheduled().single().suspended)
        assertEquals(View.VISIBLE, activity.rows(0).single().findViewById<View>(R.id.suspended_caption).visibility)

        popup(activity.rows(0).single(), R.id.popup_suspend)
        assertFalse(savedScheduled().single().suspended)

        // Edit starts NewMessageActivity for result, with the message under KEY_MESSAGETOEDIT; the
        // test matches it by uuid.
        popup(activity.rows(0).single(), R.id.popup_edit)
        val edit = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MainActivity.EDIT_MESSAGE_REQUEST_CODE, edit.requestCode)
        assertEquals(message.uuid, (edit.intent.getSerializableExtra(NewMessageActivity.KEY_MESSAGETOEDIT) as Message).uuid)

        // Delete asks for confirmation. The positive button removes the message from disk and from
        // the list.
        popup(activity.rows(0).single(), R.id.popup_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(savedScheduled().isEmpty())
        assertTrue(activity.rows(0).isEmpty())
    }

    @Test
    fun unsuspendingAMessageWhoseTimeHasPassedAsksToEditIt() {
        // The message is built already suspended, with a time one hour in the past.
        val past = message("Late", date = ZonedDateTime.now().minusHours(1)).cloneEdit().apply { suspended = true }.build()
        manager.addScheduledMessage(past)
        val activity = startMain()
        popup(activity.rows(0).single(), R.id.popup_suspend)
        // The message stays suspended while the dialog is open. Accepting the dialog opens the
        // editor with the edit request code.
        assertTrue(manager.scheduled!!.single().suspended)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(MainActivity.EDIT_MESSAGE_REQUEST_CODE, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun processedRowShowsStatusAndCountsAndItsPopupClonesAndDeletes() {
        // A failed send with delivery reports on. The status shows the failure reason in the
        // failure colour, and both counts read 0 of 1 recipient.
        val failed = ProcessedMessage(message("Hi", deliveryReport = true), ProcessedMessage.STATUS_FAILURE, "no service")
        manager.addProcessedMessage(failed)
        val activity = startMain()
        val row = activity.rows(1).single()
        assertEquals("Status: Failed: no service", row.text(R.id.message_status_view))
        assertEquals(ContextCompat.getColor(app, R.color.messageStatus_failure),
                row.findViewById<TextView>(R.id.message_status_view).currentTextColor)
        assertEquals("Sent: 0/1", row.text(R.id.sent_count_view))
        assertEquals("Delivered: 0/1", row.text(R.id.delivered_count_view))

        // Clone passes KEY_CLONING as true along with a copy that has a new uuid, so saving the
        // copy adds a message instead of replacing one.
        popup(row, R.id.popup_clone)
        val clone = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MainActivity.CLONE_MESSAGE_REQUEST_CODE, clone.requestCode)
        assertTrue(clone.intent.getBooleanExtra(NewMessageActivity.KEY_CLONING, false))
        val copy = clone.intent.getSerializableExtra(NewMessageActivity.KEY_MESSAGETOEDIT) as Message
        assertEquals("Hi", copy.info.text)
        assertNotEquals(failed.uuid, copy.uuid)

        // Deleting a processed message needs no confirmation here: disk and rows are empty right
        // after the popup.
        popup(activity.rows(1).single(), R.id.popup_delete)
        assertTrue(MessageManager().apply { readFromDisk(app) }.processed!!.isEmpty())
        assertTrue(activity.rows(1).isEmpty())
    }

    @Test
    fun menuSetsDarkModeAndClearsTheProcessedList() {
        manager.addProcessedMessage(ProcessedMessage(message("Old"), ProcessedMessage.STATUS_SENT, null))
        val activity = startMain()
        // The dark mode item stores the preference, and the clear item empties the processed list
        // both on disk and in the tab.
        shadowOf(activity).clickMenuItem(R.id.menu_dark_mode)
        assertTrue(isDarkMode(app))
        shadowOf(activity).clickMenuItem(R.id.menu_clear_processed)
        idle()
        assertTrue(MessageManager().apply { readFromDisk(app) }.processed!!.isEmpty())
        assertTrue(activity.rows(1).isEmpty())
    }

    @Test
    fun savedMessagesAreReadBackAtTheNextStart() {
        // BasicRepeater(1, 3, 604800000) is checked below to step exactly one week from the
        // message date after reading back.
        val repeating = message("Weekly", repeater = BasicRepeater(1, 3, 604800000), repeatTimes = 4)
        manager.addScheduledMessage(repeating)
                .addProcessedMessage(ProcessedMessage(message("Done"), ProcessedMessage.STATUS_DELIVERED, null).apply { onSent(); onDelivered() })
                .writeToDisk(app)
        val read = MessageManager().apply { readFromDisk(app) }
        val back = read.scheduled!!.single()
        assertEquals(listOf(repeating.uuid, "Weekly", "Ann", 4), listOf(back.uuid, back.info.text, back.info.getFullRecipientList(app), back.repeatTimes))
        assertEquals(repeating.date.plusWeeks(1), back.repeater!!.getNextTime(back.date))
        assertEquals(1, read.processed!!.single().deliveredCount)
        // Writing records data_version 10 in the default shared preferences.
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(app).getInt("data_version", 0))
    }

    @Test
    fun versionTwoDataIsReadAndRewrittenInTheCurrentFormat() {
        // A message in the version 2 JSON layout, written straight into preferences with
        // data_version set to 2.
        val message = """{"UUID":"u1","dateToSend":{"timeMillis":1700000000000,"timeZone":"UTC"},
            "deliveryReportEnabled":true,"sentNotificationEnabled":false,"message":{"text":"Old format","recipients":[]},
            "periodic":true,"repeatTimes":3,"simSlot":-1,"repeater":{"type":"com.elnofen.smssched.repeat.BasicRepeater",
            "data":{"unitMultiplier":3600000,"interval":7200000,"unitPos":1}}}"""
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("data_version", 2).putString("scheduled", "[$message]").putString("sent", "[]").commit()
        val read = MessageManager().apply { readFromDisk(app) }.scheduled!!.single()
        assertEquals("Old format", read.info.text)
        // The old repeater data is read as a two-hour step.
        assertEquals(read.date.plusHours(2), read.repeater!!.getNextTime(read.date))
        // Reading rewrites the data as version 10. A second read gives an equal repeater, so
        // nothing is lost in the rewrite.
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(app).getInt("data_version", 0))
        assertEquals(read.repeater, MessageManager().apply { readFromDisk(app) }.scheduled!!.single().repeater)
    }
}
