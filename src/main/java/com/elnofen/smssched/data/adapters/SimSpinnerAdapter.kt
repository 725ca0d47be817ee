/*
 * Shows the given SIM entries in a dropdown spinner, copying the set into a list in the set's
 * iteration order.
 */
package com.elnofen.smssched.data.adapters

import android.content.Context
import android.widget.ArrayAdapter

import com.elnofen.smssched.util.MultiSim

class SimSpinnerAdapter(context: Context, objects: Set<MultiSim.SimInfo>) : ArrayAdapter<MultiSim.SimInfo> (
        context, android.R.layout.simple_spinner_dropdown_item, objects.toList()
)
