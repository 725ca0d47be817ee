package com.elnofen.smssched.data.dayofmonth

import java.io.Serializable

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

open class DayOfMonth(val dayOfMonth: Int): Serializable, Comparable<DayOfMonth> {

    override fun compareTo(other: DayOfMonth) = dayOfMonth.compareTo(other.dayOfMonth)

    /**
     * Valid only when the month has this day, so day 31 fails in April and day 29 fails in a
     * non-leap February. A day past 31 is the last day of the month: read back from Gson, a
     * LastDayOfMonth is a plain DayOfMonth holding 32.
     */
    open fun isValid(month: YearMonth): Boolean {
        return dayOfMonth > 31 || month.isValidDay(dayOfMonth)
    }

    open fun getLocal(month: YearMonth): LocalDate {
        return month.atDay(minOf(dayOfMonth, month.lengthOfMonth()))
    }

    /**
     * Null rather than the exception getLocal gives for a day the month lacks.
     */
    fun getLocalOrNull(month: YearMonth): LocalDate? = if (isValid(month)) getLocal(month) else null

    override fun toString(): String {
        return "Day $dayOfMonth of month"
    }

    override fun equals(other: Any?): Boolean {
        // Equality is by day number alone, so a LastDayOfMonth equals any DayOfMonth holding 32.
        return if (other is DayOfMonth) this.dayOfMonth == other.dayOfMonth else super.equals(other)
    }

    override fun hashCode(): Int = dayOfMonth
}
