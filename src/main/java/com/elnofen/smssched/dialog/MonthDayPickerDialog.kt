/*
 * Shows a multi-choice dialog listing every day-of-month option and hands the chosen ones to the
 * callback when OK is pressed. Each checkbox click updates selectedItems, which starts out as the
 * preselected days, so the callback receives the current ticks.
 */
package com.elnofen.smssched.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.elnofen.smssched.R
import com.elnofen.smssched.data.dayofmonth.DayOfMonth

class MonthDayPickerDialog(context: Context, preselected: Array<DayOfMonth>, callback: (Array<DayOfMonth>) -> Unit) {

    private val alertDialog: AlertDialog
    private var shown = false
    private val selectedItems = arrayListOf<DayOfMonth>()

    init {
        val items = getAllItems().map { it.toString() }.toTypedArray()
        selectedItems.addAll(preselected)
        // The checked flags line up by index with the labels, since both come from getAllItems in
        // the same order.
        val checked = getAllItems().map { preselected.contains(it) }.toBooleanArray()
        alertDialog = AlertDialog.Builder(context)
                .setTitle(R.string.daymonth_dialog_title)
                .setMultiChoiceItems(items, checked) {_, which, isChecked ->
                    val item = getAllItems().get(which)
                    // The contains checks keep a day from being added twice or removed when it is
                    // absent.
                    if (isChecked && !selectedItems.contains(item)) selectedItems.add(item)
                    if (!isChecked && selectedItems.contains(item)) selectedItems.remove(item)
                }
                .setPositiveButton(android.R.string.ok) { dialog, _ -> callback.invoke(selectedItems.toTypedArray()); dialog.dismiss() }
                .create()
    }

    fun show() {
        if (!shown) {
            alertDialog.show()
        } else {
            throw IllegalStateException("MultiChoiceAlertDialog can only be shown once!")
        }
    }

    fun dismiss() {
        alertDialog.dismiss()
    }
}
