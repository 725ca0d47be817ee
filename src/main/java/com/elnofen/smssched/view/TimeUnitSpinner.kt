/*
 * Offers time units through TimeUnitSpinnerAdapter, and a static lookup turns a chosen position
 * into its resource multiplier.
 */
package com.elnofen.smssched.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner
import com.elnofen.smssched.R
import com.elnofen.smssched.data.adapters.TimeUnitSpinnerAdapter

class TimeUnitSpinner(context: Context, attrs: AttributeSet): Spinner(context, attrs) {

    companion object {
        @JvmStatic
        fun getUnitMultiplier(context: Context, position: Int): Int{
            // The position indexes timeunits_multipliers directly, so an out-of-range position
            // throws.
            return context.resources.getIntArray(R.array.timeunits_multipliers)[position]
        }
    }

    init {
        adapter = TimeUnitSpinnerAdapter(context)
    }

    /**
     * Narrowed return type; the cast throws if a different adapter type was set.
     */
    override fun getAdapter(): TimeUnitSpinnerAdapter? {
        return super.getAdapter() as TimeUnitSpinnerAdapter?
    }
}
