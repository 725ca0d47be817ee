package com.elnofen.smssched.data

import android.content.Context
import com.onegravity.contactpicker.contact.Contact
import com.onegravity.contactpicker.number.PhoneNumber
import java.io.Serializable

/**
 * A recipient: an address-book contact with the numbers chosen for it, or a number typed by hand
 * (id [INDEPENDENT_ID], no name).
 */
data class ContactInfo(val id: Long, val name: String?, val numbers: List<PhoneNumber>): Serializable {

    /**
     * A recipient with a single number.
     */
    constructor(id: Long, name: String?, number: PhoneNumber): this(id, name, listOf(number))

    /**
     * A number typed by hand: no contact id and no name.
     */
    constructor(number: String): this(INDEPENDENT_ID, null, PhoneNumber(number))

    val isIndependent: Boolean
        get() = id == INDEPENDENT_ID

    /**
     * Without a name the numbers are joined with ", ", so a typed number shows as "+15550002".
     */
    fun getDisplayName(context: Context): String = name ?: numbers.joinToString { it.number }

    companion object {
        const val INDEPENDENT_ID = -1L
    }
}

/**
 * One recipient for each picked contact, with the numbers chosen in the picker.
 */
fun getFromContactPickerResult(contacts: List<Contact>): Set<ContactInfo> {
    // Only the numbers ticked in the picker are kept, each with its phone type. A contact with
    // none ticked gets an empty list.
    return contacts.map { contact ->
        val numbers = contact.mapPhone.flatMap { (type, numbers) ->
            numbers.filter { contact.phoneSelected(it) }.map { PhoneNumber(type, it) }
        }
        // toSet drops contacts that are equal as data classes.
        ContactInfo(contact.id, contact.displayName, numbers)
    }.toSet()
}
