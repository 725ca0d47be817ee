/*
 * Holds a message's text and recipient set. It formats recipient display names for display, either
 * all of them or split by each contact's isIndependent flag.
 */
package com.elnofen.smssched.data

import android.content.Context
import java.io.Serializable

data class MessageInfo(var text: String? = null, var recipients: MutableSet<ContactInfo> = HashSet()): Serializable {
    fun clone(): MessageInfo {
        // Shallow copy: the new set holds the same ContactInfo objects, but adding or removing
        // recipients on the clone leaves this one alone.
        return MessageInfo(this.text, HashSet(this.recipients))
    }

    fun getFullRecipientList(context: Context): String {
        return recipients.joinToString(CONTACT_NAME_SEPARATOR){
            it.getDisplayName(context)
        }
    }

    fun getIndependentList(context: Context): String{
        // Uses joinToString's default separator, which is also a comma and a space, so the output
        // matches the format of getFullRecipientList.
        return recipients.filter{it.isIndependent}.joinToString {
            it.getDisplayName(context)
        }
    }

    fun getContactList(context: Context): String{
        return recipients.filter{!it.isIndependent}.joinToString{
            it.getDisplayName(context)
        }
    }

    /**
     * Sums the numbers of each recipient, so one contact with several numbers counts more than
     * once.
     */
    fun numberCount(): Int{
        var i = 0
        for (recipient in recipients){
            i += recipient.numbers.size
        }
        return i
    }

    override fun equals(obj: Any?): Boolean {
        return if (obj is MessageInfo){
            // Recipients compare as sets, so their order does not matter.
            obj.text == this.text && obj.recipients == this.recipients
        }else{
            super.equals(obj)
        }
    }

    override fun hashCode(): Int {
        return if (text != null) text.hashCode() else 0 + recipients.hashCode()
    }

    companion object {
        private val CONTACT_NAME_SEPARATOR: String = ", "
    }
}
