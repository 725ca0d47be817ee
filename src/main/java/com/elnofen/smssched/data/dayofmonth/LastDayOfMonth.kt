/*
 * Stands for the last day of any month, valid in every month and resolved to its final date.
 */
package com.elnofen.smssched.data.dayofmonth

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.TemporalAdjusters

class LastDayOfMonth: DayOfMonth(LAST_DAY) {
    override fun getLocal(month: YearMonth): LocalDate {
        return LocalDate.of(month.year, month.month, 1).with(TemporalAdjusters.lastDayOfMonth())
    }

    override fun isValid(month: YearMonth): Boolean = true

    override fun toString(): String {
        return "Last day of month"
    }

    companion object {
        /**
         * Past 31, so base DayOfMonth code also treats it as month end.
         */
        private const val LAST_DAY = 32
    }

}
