/*
 * Two-way data-binding adapters for the repeater attribute of RepeatView. setRepeater writes the
 * repeater into the layout's binding variable and copies its day selections into the view.
 * getRepeater rebuilds a Repeater from widget state. setListener routes every input, including
 * both day pickers, to the InverseBindingListener, so binding calls getRepeater after each edit.
 */
@file:JvmName("RepeatViewKt")
package com.elnofen.smssched.view

import android.databinding.BindingAdapter
import android.databinding.InverseBindingAdapter
import android.databinding.InverseBindingListener
import android.widget.CheckBox
import android.widget.EditText
import com.elnofen.smssched.repeat.MonthDayRepeater
import com.elnofen.smssched.repeat.Repeater
import com.elnofen.smssched.repeat.WeekDayRepeater
import com.elnofen.smssched.util.afterTextChanged
import com.elnofen.smssched.util.onSelected
import com.elnofen.smssched.util.selectedWeekDays
import com.elnofen.smssched.BR
import com.elnofen.smssched.R

@BindingAdapter("repeater")
fun RepeatView.setRepeater(repeater: Repeater?) {
    binding.setVariable(BR.repeater, repeater)
    // The views must show the repeater before the unit spinner's listener reads them back below.
    binding.executePendingBindings()

    // Day lists are not held by bound widgets, so they are copied over here.
    if (repeater is MonthDayRepeater) {
        selectedMonthDays = repeater.daysOfMonth
    }

    if (repeater is WeekDayRepeater) {
        weekDaySelector.selectedWeekDays = repeater.weekDays
    }

    // A null repeater leaves the unit spinner where it is.
    repeater?.let {
        findViewById<TimeUnitSpinner>(R.id.spinner_repeatIntervalUnit).setSelection(it.unitPosition)
    }
}

@InverseBindingAdapter(attribute = "repeater")
fun RepeatView.getRepeater(): Repeater? {
        // Null when the repeat toggle is off.
        val repeaterByLayoutState = getRepeaterByLayoutState()
        // Push the current value into the binding and notify about it.
        binding.setVariable(BR.repeater, repeaterByLayoutState)
        binding.notifyPropertyChanged(BR.repeater)
        return repeaterByLayoutState
    }

@BindingAdapter("repeaterAttrChanged")
fun RepeatView.setListener(listener: InverseBindingListener) {
    findViewById<TimeUnitSpinner>(R.id.spinner_repeatIntervalUnit).onSelected { listener.onChange() }
    findViewById<CheckBox>(R.id.repeat_toggle).setOnCheckedChangeListener { _, _ ->
        listener.onChange()
    }
    // The day pickers invoke these RepeatView fields, so they report through the same listener as
    // the widgets.
    monthDayChanged = { listener.onChange() }
    weekDayChanged = { listener.onChange() }
    findViewById<EditText>(R.id.input_repeatInterval).afterTextChanged { listener.onChange() }
}
