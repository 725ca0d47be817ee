/*
 * Data-binding adapters that let layouts show a ZonedDateTime as separate date and time text, and
 * let a CheckBox show or hide another view.
 */
package com.elnofen.smssched

import android.databinding.BindingAdapter
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.elnofen.smssched.util.DateTimeDisplay
import com.elnofen.smssched.util.visible
import org.threeten.bp.ZonedDateTime

@BindingAdapter("dateFromDateTime")
fun setDateFromDateTime(view: TextView, dt: ZonedDateTime?) {
    // A null date falls back to the current moment, so the field is never blank.
    view.text = DateTimeDisplay.formatDate(dt ?: ZonedDateTime.now())
}

@BindingAdapter("timeFromDateTime")
fun setTimeFromDateTime(view: TextView, dt: ZonedDateTime?) {
    view.text = DateTimeDisplay.formatTime(view.context, dt ?: ZonedDateTime.now())
}

@BindingAdapter("toggles")
fun toggles(toggle: CheckBox, view: View) {
    // Only later check changes alter visibility; the view keeps whatever visibility it started
    // with.
    toggle.setOnCheckedChangeListener({ _, isChecked -> view.visible = isChecked})
}
