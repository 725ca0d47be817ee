/*
 * Fills a spinner with the timeunits strings and maps a selected position to its entry in the
 * parallel multipliers array.
 */
package com.elnofen.smssched.data.adapters

import android.content.Context
import android.widget.ArrayAdapter

import com.elnofen.smssched.R

class TimeUnitSpinnerAdapter(context: Context) : ArrayAdapter<Any> (
        context,
        android.R.layout.simple_spinner_dropdown_item,
        android.R.id.text1,
        context.resources.getStringArray(R.array.timeunits)
) {
    /**
     * Looks up the same index in timeunits_multipliers, so both arrays must stay the same length
     * and order.
     */
    fun getUnitMultiplier(context: Context, selectedPosition: Int) =
            context.resources.getIntArray(R.array.timeunits_multipliers)[selectedPosition]

    /**
     * Position 5 counts as month day and position 4 as week day.
     */
    fun monthDaySelected(selectedPosition: Int) = selectedPosition == 5

    fun weekDaySelected(selectedPosition: Int) = selectedPosition == 4
}
