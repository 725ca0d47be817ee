package com.elnofen.smssched.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.elnofen.smssched.R
import com.elnofen.smssched.activity.NumberPickerActivity
import com.elnofen.smssched.data.ContactInfo
import com.elnofen.smssched.data.getFromContactPickerResult
import com.elnofen.smssched.isDarkMode
import com.onegravity.contactpicker.contact.Contact
import com.onegravity.contactpicker.contact.ContactDescription
import com.onegravity.contactpicker.contact.ContactSortOrder
import com.onegravity.contactpicker.core.ContactPickerActivity
import com.onegravity.contactpicker.picture.ContactPictureType

/**
 * Builds the intents for the contact and number pickers. The request codes here must match what
 * the calling activity checks in its result handling.
 */
object IntentUtil {

    ////////////////////////////////////////
    ////////// Contact Picker //////////////
    ////////////////////////////////////////

    const val CONTACT_PICKER_REQUEST_CODE = 1333

    /**
     * Launches the contact picker with the given contacts preselected.
     * The result arrives with request code [CONTACT_PICKER_REQUEST_CODE]; the caller is responsible for handling it.
     */
    @JvmStatic
    fun launchNewContactPicker(activity: Activity, preselectedContactIdsToNumbers: HashMap<Long, Set<String>>?) {
        // Match the picker theme to the app theme
        val theme: Int = if (isDarkMode(activity)) {
            R.style.ContactPicker_Theme_Dark
        } else {
            R.style.ContactPicker_Theme_Light_DarkActionBar
        }
        // The extras are read by the picker library by these exact keys, and enum options are
        // passed by their name strings.
        activity.startActivityForResult(
                Intent(activity, ContactPickerActivity::class.java)
                        .putExtra("EXTRA_THEME", theme)
                        .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name)
                        .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name)
                        .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                        .putExtra("EXTRA_SHOW_CHECK_ALL", false)
                        .putExtra("EXTRA_PRESELECTED_CONTACTS", preselectedContactIdsToNumbers)
                        .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name)
                        .putExtra("EXTRA_WITH_GROUP_TAB", false), CONTACT_PICKER_REQUEST_CODE)
    }

    /**
     * Converts the contact picker result into a set of [ContactInfo].
     */
    @JvmStatic
    fun getContactListFromPickerResult(intent: Intent): Set<ContactInfo> {
        // The picker returns its selection as a serializable list. A missing extra or a different
        // type fails at this cast.
        @Suppress("UNCHECKED_CAST")
        val result: List<Contact> = intent.getSerializableExtra("RESULT_CONTACT_DATA") as List<Contact>
        return getFromContactPickerResult(result)
    }

    //////////////////////////////////////////
    ////////// Number picker /////////////////
    //////////////////////////////////////////

    const val NUMBER_PICKER_REQUEST_CODE = 1334

    /**
     * Launches the number picker with the given contacts preselected.
     * The result arrives with request code [NUMBER_PICKER_REQUEST_CODE]; the caller is responsible for handling it.
     */
    @JvmStatic
    fun launchNumberPicker(activity: Activity, preselectedContacts: Set<ContactInfo>) {
        // Any extras already on the intent are replaced with the bundle that holds the preselected
        // contacts.
        val intent = Intent(activity, NumberPickerActivity::class.java)
        val bundle = Bundle()
        NumberPickerActivity.IntentOptions.setContacts(bundle, preselectedContacts.toMutableList())
        intent.replaceExtras(bundle)
        activity.startActivityForResult(intent, NUMBER_PICKER_REQUEST_CODE)
    }

    ////////////////////////////////////////
    //////////////// Other ////////////////
    ///////////////////////////////////////

    const val ACTION_MESSAGE_SENT = "com.elnofen.delayedsender.action.ACTION_MESSAGE_SENT"
    /**
     * These action strings must match the receivers registered for SMS sent and delivered
     * broadcasts.
     */
    const val ACTION_MESSAGE_DELIVERED = "com.elnofen.delayedsender.action.ACTION_MESSAGE_DELIVERED"
}
