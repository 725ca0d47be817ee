/*
 * Exercises NewMessageActivity end to end under Robolectric. Each test opens the screen, either
 * from the intent MainActivity starts or from one it builds, fills fields, feeds picker answers
 * back through receiveResult, and saves. typeNumbers answers the pending number request with a
 * bundle built by IntentOptions, so the compose screen's merge logic runs without the picker
 * itself. Each test then checks the stored scheduled list through the shared MessageManager; for a
 * new message it also checks the row on the main screen.
 */
package com.elnofen.smssched

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.elnofen.smssched.activity.NewMessageActivity
import com.elnofen.smssched.activity.NumberPickerActivity
import com.elnofen.smssched.data.ContactInfo
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.data.ProcessedMessage
import com.elnofen.smssched.repeat.BasicRepeater
import com.elnofen.smssched.repeat.WeekDayRepeater
import com.elnofen.smssched.util.selectedWeekDays
import com.elnofen.smssched.view.RepeatView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.DayOfWeek

@RunWith(RobolectricTestRunner::class)
class NewMessageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = MessageManager.getInstance().loadBlocking(app)

    @Before
    fun setUp() = Device.install()

    /**
     * setup runs the lifecycle through resume, and idle lets the bound views settle before the
     * test reads them.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(NewMessageActivity::class.java, intent).setup().get().also { idle() }

    private fun <T : View> Activity.view(id: Int) = findViewById<T>(id)

    private fun NewMessageActivity.typeNumbers(vararg numbers: String) {
        view<View>(R.id.selected_numbers_view).performClick()
        // The click must have started an activity for result; its intent is the request that
        // receiveResult answers.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        val bundle = Bundle()
        NumberPickerActivity.IntentOptions.setContacts(bundle, numbers.map { ContactInfo(it) }.toMutableList())
        shadowOf(this).receiveResult(request, Activity.RESULT_OK, Intent().replaceExtras(bundle))
        idle()
    }

    private fun NewMessageActivity.save() {
        view<View>(R.id.send).performClick()
        idle()
    }

    @Test
    fun newMessageWithARepeatIsSavedAndListed() {
        val main = startMain()
        main.findViewById<View>(R.id.fab).performClick()
        val activity = open(shadowOf(main).nextStartedActivity)
        activity.typeNumbers("+15550002")
        assertEquals("+15550002", activity.view<TextView>(R.id.selected_numbers_view).text.toString())
        activity.view<EditText>(R.id.message_field).setText("Standup")
        // Repeat is turned on with interval 2, unit position 1 and mode position 1. Below, these
        // are expected to be saved as BasicRepeater(2, 1, 3600000).
        activity.view<CheckBox>(R.id.repeat_toggle).performClick()
        activity.view<EditText>(R.id.input_repeatInterval).setText("2")
        activity.view<Spinner>(R.id.spinner_repeatIntervalUnit).setSelection(1)
        activity.view<Spinner>(R.id.spinner_repeatMode).setSelection(1)
        idle()
        activity.view<EditText>(R.id.repeat_times_input).setText("3")
        idle()
        activity.save()

        // A successful save finishes the activity with RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = manager.scheduled!!.single()
        assertEquals(listOf("Standup", BasicRepeater(2, 1, 3600000), 3), listOf(saved.info.text, saved.repeater, saved.repeatTimes))
        // The main screen, still running, shows the new row through its observer.
        assertEquals("Every 2 hours", main.rows(0).single().findViewById<TextView>(R.id.periodic_description_view).text.toString())
    }

    @Test
    fun editingFillsTheFieldsAndReplacesTheMessage() {
        // A WeekDayRepeater on Monday and Thursday with five sends.
        val original = message("Gym", repeater = WeekDayRepeater(1, arrayOf(DayOfWeek.MONDAY, DayOfWeek.THURSDAY)), repeatTimes = 5)
        manager.addScheduledMessage(original)
        val activity = open(Intent(app, NewMessageActivity::class.java).putExtra(NewMessageActivity.KEY_MESSAGETOEDIT, original))
        assertEquals("Gym", activity.view<EditText>(R.id.message_field).text.toString())
        assertEquals("Ann", activity.view<TextView>(R.id.selected_contacts_view).text.toString())
        assertTrue(activity.view<CheckBox>(R.id.repeat_toggle).isChecked)
        // Editing a week-day repeater shows unit position 4 and ticks its days in the selector.
        assertEquals(4, activity.view<Spinner>(R.id.spinner_repeatIntervalUnit).selectedItemPosition)
        assertEquals(listOf(DayOfWeek.MONDAY, DayOfWeek.THURSDAY), activity.view<RepeatView>(R.id.repeat_view).weekDaySelector.selectedWeekDays.toList())
        assertEquals("5", activity.view<EditText>(R.id.repeat_times_input).text.toString())

        activity.view<EditText>(R.id.message_field).setText("Gym at 7")
        activity.save()
        val saved = manager.scheduled!!.single()
        // Editing keeps the uuid and replaces the stored message, so exactly one scheduled message
        // remains.
        assertEquals(listOf(original.uuid, "Gym at 7", original.repeater, 5), listOf(saved.uuid, saved.info.text, saved.repeater, saved.repeatTimes))
    }

    @Test
    fun cloningAProcessedMessageAddsANewOne() {
        manager.addProcessedMessage(ProcessedMessage(message("Rent"), ProcessedMessage.STATUS_SENT, null))
        val main = startMain()
        main.rows(1).single().performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.popup_clone))
        // The intent from the processed row's clone item opens the editor with KEY_CLONING set.
        val activity = open(shadowOf(main).nextStartedActivityForResult.intent)
        activity.save()
        val clone = manager.scheduled!!.single()
        assertEquals("Rent", clone.info.text)
        // The clone is saved as a new scheduled message with its own uuid.
        assertFalse(clone.uuid == manager.processed!!.single().uuid)
    }

    @Test
    fun saveIsRefusedWithTheReasonShown() {
        val activity = open(Intent(app, NewMessageActivity::class.java))
        activity.view<EditText>(R.id.message_field).setText("No one to send to")
        // With no recipients the toast shows no_recipients and nothing is saved.
        activity.save()
        assertEquals(app.getString(R.string.no_recipients), ShadowToast.getTextOfLatestToast())

        activity.typeNumbers("+15550003")
        // With a recipient added but repeat on and no interval given, the repeat check fails first
        // with repeatIntervalOutOfRange.
        activity.view<CheckBox>(R.id.repeat_toggle).performClick()
        idle()
        activity.save()
        assertEquals(app.getString(R.string.repeatIntervalOutOfRange), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(manager.scheduled!!.isEmpty())
    }
}
