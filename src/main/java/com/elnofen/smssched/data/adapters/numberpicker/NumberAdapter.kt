/*
 * Lists phone numbers from a shared contact list, showing only contacts marked isIndependent, each
 * with a remove button and tap-to-edit. Row positions index the filtered list, while removing a
 * contact and the index given to NumberEntryDialog both work on the full items list. getItemCount
 * applies the same filter, so the count matches what can be bound.
 */
package com.elnofen.smssched.data.adapters.numberpicker

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.elnofen.smssched.R
import com.elnofen.smssched.activity.NumberPickerActivity
import com.elnofen.smssched.data.ContactInfo
import com.elnofen.smssched.dialog.NumberEntryDialog

class NumberAdapter(val activity: NumberPickerActivity, val items: MutableList<ContactInfo>) : RecyclerView.Adapter<NumberAdapter.NumberViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.number_list_item, parent, false)
        val text = view.findViewById<TextView>(R.id.textView)
        val button = view.findViewById<Button>(R.id.remove_button)
        return NumberViewHolder(view, text, button)
    }



    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        // position counts only independent contacts
        val contact = items.filter { it.isIndependent }.getOrNull(position)
        // getOrNull returns null for a position beyond the filtered list, and the row is then left
        // unbound.
        contact?.let {
            // Each shown contact must have at least one number, because first() is called on its
            // numbers.
            holder.textView.text = contact.numbers.first().number
            holder.removeButton.setOnClickListener {
                items.remove(contact)
                // The whole list is refreshed because removing one contact shifts the positions of
                // the rows after it.
                notifyDataSetChanged()
            }
            holder.root.setOnClickListener {
                // The index passed is the contact's place in the full items list, not this row's
                // position.
                NumberEntryDialog(activity, true, items.indexOf(contact), contact.numbers.first().number, activity).show()
            }
        }
    }

    /**
     * The count is redone on every call by scanning all items for isIndependent.
     */
    override fun getItemCount(): Int {
        var count = 0
        for (item in items) {
            if (item.isIndependent) {
                count++
            }
        }
        return count
    }

    class NumberViewHolder(val root: View, val textView: TextView, val removeButton: Button): RecyclerView.ViewHolder(root)
}
