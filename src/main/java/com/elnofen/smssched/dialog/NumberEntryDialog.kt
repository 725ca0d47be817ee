/*
 * Provides a dialog for typing one phone number, either as a new entry or as a replacement for an
 * existing one. onCreate builds the layout and the OK button before calling super.onCreate. OK
 * reads the text and checks it against the platform phone pattern. It then reports through the
 * listener as an addition, an edit at editIndex, or an error.
 */
package com.elnofen.smssched.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputType
import android.util.Patterns
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import com.elnofen.smssched.R
import com.elnofen.smssched.util.dpToPx
import com.elnofen.smssched.util.value

class NumberEntryDialog(context: Context,
                        private val editMode: Boolean = false,
                        private val editIndex: Int = -1,
                        private val oldValue: String? = null,
                        private val listener: NumberEnteredListener
                        ): AlertDialog(context) {

    /**
     * Assigned in onCreate, so reading it earlier throws.
     */
    lateinit var editText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        val mainContainer = LinearLayout(context)

        editText = EditText(context)
        editText.hint = context.getString(R.string.number_dialog_hint)
        editText.inputType = InputType.TYPE_CLASS_PHONE
        // The watcher reformats the number as it is typed.
        editText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        if(editMode) {
            // In edit mode oldValue must be non-null, or the !! throws.
            editText.setText(oldValue!!)
        }
        mainContainer.addView(editText)

        // 16 dp converted to pixels and used for all four sides.
        val padding = 16.dpToPx
        mainContainer.setPadding(padding, padding,
                padding, padding)

        editText.layoutParams = LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The view and button are set before super.onCreate so they are in place when the dialog
        // lays out its content.
        setView(mainContainer)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                DialogInterface.OnClickListener{ _, _ ->
                    val value = editText.value
                    if(isValid(value)) {
                        if (!editMode) {
                            listener.numberAdded(value)
                        } else if (editMode) {
                            listener.numberEdited(editIndex, value)
                        }
                        dismiss()
                    } else {
                        // Invalid input only notifies the listener, and dismiss is not called on
                        // this path.
                        listener.numberError()
                    }
                })
        setTitle(R.string.number_select_dialog_title)
        super.onCreate(savedInstanceState)
    }

    /**
     * matches() needs the whole string to fit the pattern, so extra text around a number makes it
     * invalid.
     */
    private fun isValid(value: String) = Patterns.PHONE.matcher(value).matches()

    interface NumberEnteredListener {
        fun numberAdded(number: String)

        // index of the edited number and its new value
        fun numberEdited(index: Int, value: String)

        fun numberError()
    }
}
