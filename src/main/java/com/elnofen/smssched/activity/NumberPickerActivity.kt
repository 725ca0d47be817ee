/*
 * Shows and edits a list of hand-typed numbers. The starting list arrives in the intent extras.
 * NumberEntryDialog reports added, edited or invalid entries through the listener callbacks, and
 * going back returns the list with RESULT_OK. items is the same list the adapter shows, so each
 * change to it is followed by notifyDataSetChanged. IntentOptions puts the list into and takes it
 * out of a Bundle, and it is used on both sides of the exchange.
 */
package com.elnofen.smssched.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.elnofen.smssched.R
import com.elnofen.smssched.data.ContactInfo
import com.elnofen.smssched.data.adapters.numberpicker.NumberAdapter
import com.elnofen.smssched.dialog.NumberEntryDialog
import com.elnofen.smssched.util.toastShort

/**
 * Lists the numbers typed by hand; going back returns the list.
 */
class NumberPickerActivity : AppCompatActivity(), NumberEntryDialog.NumberEnteredListener {

    private lateinit var items: MutableList<ContactInfo>
    private lateinit var adapter: NumberAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_number_picker)
        // A missing extra, or one of another type, gives an empty list.
        items = IntentOptions.getContacts(intent.extras)
        adapter = NumberAdapter(this, items)
        findViewById<RecyclerView>(R.id.number_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<Button>(R.id.add_number).setOnClickListener {
            NumberEntryDialog(this, listener = this).show()
        }
    }

    override fun numberAdded(number: String) {
        items.add(ContactInfo(number))
        adapter.notifyDataSetChanged()
    }

    override fun numberEdited(index: Int, value: String) {
        // The entry is replaced in place so it keeps its position; index comes from the dialog.
        items[index] = ContactInfo(value)
        adapter.notifyDataSetChanged()
    }

    override fun numberError() {
        toastShort(R.string.invalid_number)
    }

    /**
     * Going back always reports RESULT_OK with the current list, even when nothing changed.
     */
    override fun onBackPressed() {
        val bundle = Bundle()
        IntentOptions.setContacts(bundle, items)
        setResult(Activity.RESULT_OK, Intent().replaceExtras(bundle))
        super.onBackPressed()
    }

    object IntentOptions {
        private const val KEY_CONTACTS = "contacts"

        fun setContacts(bundle: Bundle, contacts: MutableList<ContactInfo>) {
            // The list is copied into an ArrayList, which is Serializable and is the type
            // getContacts casts back to.
            bundle.putSerializable(KEY_CONTACTS, ArrayList(contacts))
        }

        @Suppress("UNCHECKED_CAST")
        fun getContacts(bundle: Bundle?): MutableList<ContactInfo> =
                bundle?.getSerializable(KEY_CONTACTS) as? ArrayList<ContactInfo> ?: arrayListOf()
    }
}
