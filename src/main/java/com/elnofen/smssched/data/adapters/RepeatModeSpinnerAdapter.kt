/*
 * Fills a spinner with the repeat_modes string array and reports whether its first entry is
 * chosen.
 */
package com.elnofen.smssched.data.adapters

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.elnofen.smssched.R

class RepeatModeSpinnerAdapter(context: Context, val spinner: Spinner) : ArrayAdapter<String> (
        context,
        android.R.layout.simple_spinner_dropdown_item,
        android.R.id.text1,
        context.resources.getStringArray(R.array.repeat_modes)
) {
    /**
     * This is true only when the spinner's first position is selected.
     */
    val foreverSelected: Boolean
        get() = spinner.selectedItemPosition == 0
}
