/*
 * Shows the SIMs that MultiSim reports as available, through a SimSpinnerAdapter built at
 * inflation.
 */
package com.elnofen.smssched.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner
import com.elnofen.smssched.data.adapters.SimSpinnerAdapter
import com.elnofen.smssched.util.MultiSim

class SimSpinner(context: Context, attrs: AttributeSet): Spinner(context, attrs){
    init {
        refreshAdapter()
    }

    /**
     * Replaces the whole adapter; call again after the available SIMs change.
     */
    fun refreshAdapter(){
        adapter = SimSpinnerAdapter(context, MultiSim.getAvailableSims(context))
    }
}
