/*
 * Two-way data-binding adapters for the repeatTimes attribute of RepeatTimesPicker. The setter
 * pushes a count or forever into the view, and the getter reads it back. The listener adapter
 * tells binding when the spinner or the text field changes. A file-level lastFieldValue, shared by
 * every picker in the process, holds the last count written or seen. It lets the text listener
 * skip the setter's own write.
 */
@file:JvmName("RepeatTimesPickerKt")
package com.elnofen.smssched.view

import android.databinding.BindingAdapter
import android.databinding.InverseBindingAdapter
import android.databinding.InverseBindingListener
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.elnofen.smssched.R
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.util.afterTextChanged
import com.elnofen.smssched.util.intValueOrNull
import com.elnofen.smssched.util.onSelected
import com.elnofen.smssched.util.intValue
import com.elnofen.smssched.util.visible

/**
 * -100 is a start value that no typed count is likely to equal, so the first edit is reported.
 */
private var lastFieldValue: Int = -100
@InverseBindingAdapter(attribute = "repeatTimes")
fun RepeatTimesPicker.getRepeatTimes() : Int {
    return when {
        foreverSelected -> Message.REPEAT_TIMES_FOREVER
        else -> {
            val repeatTimes = findViewById<EditText>(R.id.repeat_times_input)
            // A field with no int value falls back to 2, the smallest count that validate accepts.
            repeatTimes.intValueOrNull ?: 2
        }
    }
}
@BindingAdapter("repeatTimes")
fun RepeatTimesPicker.setRepeatTimes(value: Int) {
    val isForever = value == Message.REPEAT_TIMES_FOREVER
    // Position 0 is forever, and the count field keeps whatever text it already had.
    if (isForever) {
        findViewById<Spinner>(R.id.spinner_repeatMode).setSelection(0)
    } else {
        // Recorded before the text is written, so the text listener sees an equal value and does
        // not call onChange back into binding.
        lastFieldValue = value
        findViewById<EditText>(R.id.repeat_times_input).intValue = value
        // Selected after the count is in place, since the spinner's listener reads it back.
        findViewById<Spinner>(R.id.spinner_repeatMode).setSelection(1)
    }
    // The count row is shown only for a fixed count.
    findViewById<LinearLayout>(R.id.layout_repeat_times).visible = !isForever
}

@BindingAdapter("repeatTimesAttrChanged")
fun RepeatTimesPicker.setListener(listener: InverseBindingListener) {
    findViewById<Spinner>(R.id.spinner_repeatMode).onSelected { listener.onChange() }
    findViewById<EditText>(R.id.repeat_times_input).afterTextChanged {
        val inputInt = it.toString().toIntOrNull()
        // For example, the setter writes 5 and the text "5" matches, so nothing is reported.
        // Typing "7" reports and stores 7. Clearing the field gives null, which is reported and
        // stores 2.
        if (inputInt != lastFieldValue) {
            listener.onChange()
            lastFieldValue = it.toString().toIntOrNull() ?: 2
        }
    }
}
