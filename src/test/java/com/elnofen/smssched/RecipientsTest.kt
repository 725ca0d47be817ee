/*
 * Tests the two ways of choosing recipients from the compose screen. AddressBook serves a fixed
 * phone table to the contact picker. pickContact opens the picker with the compose screen's own
 * request, taps a contact, ticks numbers in the number dialog, confirms, and feeds the picker's
 * result back. preselected clicks the contact line again to read the map the compose screen would
 * hand the picker next, which shows what it stored. The last test drives NumberPickerActivity
 * directly through add, edit, remove and invalid input.
 */
package com.elnofen.smssched

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import com.elnofen.smssched.activity.NewMessageActivity
import com.elnofen.smssched.activity.NumberPickerActivity
import com.elnofen.smssched.dialog.NumberEntryDialog
import com.onegravity.contactpicker.core.ContactPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecipientsTest {
    /** The address book: Bob with a mobile and a work number, Cid with one number, Dan with eight. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns all rows whatever the selection, with only the requested columns in
         * the requested order; projection must not be null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // Bob has two numbers, Cid has one, and Dan has eight whose type values run from 1 to
            // 8.
            val rows = listOf(arrayOf<Any>(1L, "Bob", "+15550011", Phone.TYPE_MOBILE), arrayOf<Any>(1L, "Bob", "+15550012", Phone.TYPE_WORK),
                    arrayOf<Any>(2L, "Cid", "+15550021", Phone.TYPE_MOBILE)) + (1..8).map { arrayOf<Any>(3L, "Dan", "+1555004$it", it) }
            val columns = listOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE)
            return MatrixCursor(projection).apply { rows.forEach { row -> addRow(projection!!.map { row[columns.indexOf(it)] }) } }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Device.install()

    private fun compose() = Robolectric.buildActivity(NewMessageActivity::class.java,
            Intent(app, NewMessageActivity::class.java)).setup().get().also { idle() }

    private fun NewMessageActivity.pick(line: Int): Pair<Intent, Intent> {
        findViewById<View>(line).performClick()
        val request = shadowOf(this).nextStartedActivityForResult.intent
        // The request is kept for receiveResult. A copy with the class name set is used to build
        // the target activity.
        return request to Intent(request).setClassName(app, request.component!!.className)
    }

    private fun NewMessageActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Picks the contact at [position] in the address book, ticks its numbers with [tick] and returns the compose screen. */
    private fun pickContact(position: Int, tick: (RecyclerView) -> Unit): NewMessageActivity {
        // Registered before the picker starts, so the picker's contacts query is answered by
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        val compose = compose()
        val (request, intent) = compose.pick(R.id.selected_contacts_view)
        val picker = Robolectric.buildActivity(ContactPickerActivity::class.java, intent).setup().get()
        // In the picker's layout, the first child is the contact list and the second child is the
        // control clicked at the end to confirm.
        val layout = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val contacts = layout.getChildAt(0) as ListView
        // Clicking a contact opens its number dialog, whose list tick then works on.
        contacts.performItemClick(null, position, position.toLong())
        idle()
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        tick(dialog.findViewById(android.R.id.list)!!)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        layout.getChildAt(1).performClick()

        // The picker's result intent is handed back as the answer to the original request.
        shadowOf(compose).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idle()
        return compose
    }

    /**
     * Reads the map the compose screen builds from its stored contact recipients.
     */
    private fun NewMessageActivity.preselected() = pick(R.id.selected_contacts_view).second.getSerializableExtra("EXTRA_PRESELECTED_CONTACTS")

    private fun View.tick() = findViewById<CheckBox>(R.id.select).performClick()

    @Test
    fun pickedContactWithTwoNumbersSendsToTheChosenOne() {
        // Only Bob's work number is ticked, so the stored map holds contact 1 with that one
        // number.
        val compose = pickContact(0) { list -> list.laidOutRows().first { it.findViewById<TextView>(R.id.number).text == "+15550012" }.tick() }
        assertEquals("Bob", compose.text(R.id.selected_contacts_view))
        assertEquals(mapOf(1L to setOf("+15550012")), compose.preselected())
    }

    @Test
    fun aTickedNumberStaysChosenWhenItsRowScrollsAwayAndShowsAnother() {
        val compose = pickContact(2) { list ->
            list.laidOutRows()[0].tick()
            // After the first of Dan's eight numbers is ticked, the list shrinks to 60 pixels and
            // scrolls to the end. That row's view is then reused for another number, yet only
            // +15550041 must stay chosen.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 60)
            list.scrollBy(0, 10000)
        }
        assertEquals(mapOf(3L to setOf("+15550041")), compose.preselected())
    }

    @Test
    fun typedNumbersAreAddedEditedRemovedAndRefusedWhenInvalid() {
        val compose = compose()
        val (request, intent) = compose.pick(R.id.selected_numbers_view)
        val numbers = Robolectric.buildActivity(NumberPickerActivity::class.java, intent).setup().get()
        fun enter(value: String) {
            val dialog = ShadowDialog.getLatestDialog() as NumberEntryDialog
            dialog.editText.setText(value)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        // Two valid numbers and one invalid entry. The invalid one shows the toast and is not
        // added to the list.
        listOf("+15550031", "+15550032", "not a number").forEach {
            numbers.findViewById<View>(R.id.add_number).performClick()
            enter(it)
        }
        assertEquals(app.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast())
        val list = numbers.findViewById<RecyclerView>(R.id.number_list)
        // Clicking the first row edits it to +15550039, and removing the second row leaves only
        // that number.
        list.laidOutRows()[0].performClick()
        enter("+15550039")
        list.laidOutRows()[1].findViewById<View>(R.id.remove_button).performClick()
        assertEquals(listOf("+15550039"), list.laidOutRows().map { it.findViewById<TextView>(R.id.textView).text.toString() })
        // Going back returns the list as the result, and the compose screen then shows it.
        numbers.onBackPressed()

        shadowOf(compose).receiveResult(request, Activity.RESULT_OK, shadowOf(numbers).resultIntent)
        idle()
        assertEquals("+15550039", compose.text(R.id.selected_numbers_view))
    }
}
