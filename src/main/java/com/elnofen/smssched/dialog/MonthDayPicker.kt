/*
 * Builds the 32 day-of-month choices: days 1 through 31, then one LastDayOfMonth entry.
 */
package com.elnofen.smssched.dialog

import com.elnofen.smssched.data.dayofmonth.DayOfMonth
import com.elnofen.smssched.data.dayofmonth.LastDayOfMonth

fun getAllItems(): Array<DayOfMonth> {
    val items = (1..31).map { DayOfMonth(it) } + sequenceOf(LastDayOfMonth())
    return items.toTypedArray()
}
