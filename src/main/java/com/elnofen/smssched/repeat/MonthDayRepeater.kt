/*
 * Works out the next send time for a message repeated on chosen days of the month every
 * selectedInterval months. For each chosen day, nextDateWithDayOfMonth steps through months from
 * lastTime's month by the interval and keeps the first date after lastTime's date. getNextTime
 * takes the earliest of these. The time of day and zone are always those of lastTime.
 */
package com.elnofen.smssched.repeat

import android.content.Context
import com.elnofen.smssched.R
import com.elnofen.smssched.data.dayofmonth.DayOfMonth
import com.elnofen.smssched.data.dayofmonth.LastDayOfMonth
import java.io.Serializable
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.ZonedDateTime

class MonthDayRepeater(
    override val selectedInterval: Int,
    val daysOfMonth: Array<DayOfMonth>) : Repeater, Serializable {

    /**
     * daysOfMonth must not be empty, or the !! throws. For example, with days 5 and 20, interval 1
     * and lastTime on 10 March, the candidates are 20 March and 5 April, so the result is 20
     * March.
     */
    override fun getNextTime(lastTime: ZonedDateTime): ZonedDateTime {
        return daysOfMonth.map {
            nextDateWithDayOfMonth(lastTime, it)
        }.minOrNull()!!
    }

    private fun nextDateWithDayOfMonth(
        lastTime: ZonedDateTime,
        targetDay: DayOfMonth): ZonedDateTime {
        // A month without the day pairs with a date that can't pass the later check: lastTime's
        // own date in the seed, LocalDate.MIN in later months. For example, with day 31, interval
        // 1 and lastTime on 31 January, January fails, February is MIN and 31 March is the result.
        val sequence =
            generateSequence(
                seed = lastTime.yearMonth
                    .let { it to (targetDay.getLocalOrNull(it) ?: lastTime.toLocalDate()) }
            ) { (lastTimeFrom, _) ->
                val incrementedMonth = lastTimeFrom.plusMonths(selectedInterval.toLong())
                incrementedMonth to (targetDay.getLocalOrNull(incrementedMonth) ?: LocalDate.MIN)
            }
        return sequence
            .filterNot { it.second == null }
            // After 48 steps the months and leap years that the interval reaches come round again;
            // when none of them has the day, the last day of the next interval's month stands in.
            .take(49)
            .find { (_, date) -> date > lastTime.toLocalDate() }
            .let { it ?: lastTime.yearMonth.plusMonths(selectedInterval.toLong()).let { month -> month to targetDay.getLocal(month) } }
            .let { (_, date) ->
                date.atTime(lastTime.toLocalTime()).atZone(lastTime.zone)
            }
    }

    override val intervalMultiplier: Int
        get() = selectedInterval
    override val unitPosition: Int
        get() = 5

    override fun getDescription(context: Context): String {
        if (daysOfMonth.isEmpty()) {
            return context.getString(R.string.no_days_selected)
        }

        val dayOfMonthStrings: String = daysOfMonth.map {
            // The last-day marker is found by equality; any other day is shown as an ordinal of
            // its dayOfMonth.
            it to if (it == LastDayOfMonth()) context.getString(R.string.lastday)
            else context.resources.getQuantityString(R.plurals.order, it.dayOfMonth, it.dayOfMonth)
        }.sortedBy { it.first }
            .joinToString(", ") { it.second }
        return context.resources.getQuantityString(R.plurals.monthday_repeat_description, selectedInterval, selectedInterval, dayOfMonthStrings)
    }

    override fun clone(): Repeater {
        // copyOf gives a new array but shares the DayOfMonth elements.
        return MonthDayRepeater(selectedInterval, daysOfMonth.copyOf())
    }

    override fun equals(other: Any?): Boolean {
        // Two repeaters are equal when the interval and the days match in order; any other type
        // falls back to the inherited equals.
        return if (other is MonthDayRepeater) {
            selectedInterval == other.selectedInterval && daysOfMonth.contentEquals(other.daysOfMonth)
        } else super.equals(other)
    }
}

private val ZonedDateTime.yearMonth: YearMonth get() = YearMonth.from(this)
private val LocalDate.yearMonth: YearMonth get() = YearMonth.from(this)
