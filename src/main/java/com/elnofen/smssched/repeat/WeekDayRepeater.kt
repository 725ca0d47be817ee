/*
 * Computes the next send time for a repeat on chosen days of the week, every selectedInterval
 * weeks. getNextTime finds the nearest chosen weekday after lastTime, keeps lastTime's clock time
 * and zone, and pushes the result ahead only when it crosses into another week. Equality and clone
 * compare or copy the weekday array by content.
 */
package com.elnofen.smssched.repeat

import android.content.Context
import com.elnofen.smssched.R
import com.elnofen.smssched.util.nextDayOfWeek
import com.elnofen.smssched.util.weekOfYear
import java.io.Serializable
import java.util.Arrays
import java.util.Locale
import org.threeten.bp.DayOfWeek
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.TextStyle

class WeekDayRepeater(override val selectedInterval: Int, val weekDays: Array<DayOfWeek>): Repeater, Serializable {

    override fun getNextTime(lastTime: ZonedDateTime) : ZonedDateTime {
        // Grouping by the day itself collapses duplicate entries so each weekday is checked once.
        // An empty weekDays makes minBy return null and the !! throws.
        val days = weekDays.groupBy { it }
        val closestDays = days.mapValues {
            lastTime.nextDayOfWeek(it.key)
        }.minBy {
            it.value
        }!!

        // Only the date is taken from the candidate; the time of day comes from lastTime.
        val dateCorrected = closestDays.value.toLocalDate().atTime(lastTime.toLocalTime())

        // Example: with selectedInterval 3 and a nearest day in the next week of the year, 2 weeks
        // are added; with selectedInterval 1, nothing is added.
        val next = dateCorrected.atZone(lastTime.zone)
        // A day in a later week than lastTime skips the weeks between repeats.
        return if (next.weekOfYear == lastTime.weekOfYear) next else next.plusWeeks(selectedInterval - 1L)
    }

    override fun getDescription(context: Context): String {
        return context.resources.getQuantityString(R.plurals.weekday_repeat_description, selectedInterval, selectedInterval, weekDays.joinToString(", ") {
            it.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        })
    }

    override val intervalMultiplier: Int
        get() = selectedInterval

    override fun equals(other: Any?): Boolean {
        if (other is WeekDayRepeater) {
            // Arrays are compared by content, so two repeaters with the same days in the same
            // order are equal.
            return other.selectedInterval == selectedInterval && Arrays.equals(other.weekDays, this.weekDays)
        } else {
            return super.equals(other)
        }
    }

    override fun clone(): Repeater {
       // The array is cloned so the copy and this repeater do not share one mutable array.
       return WeekDayRepeater(selectedInterval, weekDays.clone())
    }

    override val unitPosition: Int
        get() = 4
}
