/*
 * Formats a ZonedDateTime for display by turning its instant into a java.util.Date and passing it
 * to locale-aware java.text formatters. These formatters use the device's default time zone, so
 * the zone carried by dt is not shown. formatDateAndTime joins the date and time parts with a
 * comma.
 */
package com.elnofen.smssched.util

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.ZonedDateTime

object DateTimeDisplay {
    fun formatDate(dt: ZonedDateTime): String {
        return DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.getDefault()).format(DateTimeUtils.toDate(dt.toInstant()))
    }

    fun formatTime(context: Context, dt: ZonedDateTime): String {
        val locale = Locale.getDefault()
        val date: Date = DateTimeUtils.toDate(dt.toInstant())
        // The user's 12/24-hour system setting picks the pattern, so the same instant shows as
        // 14:05 or as 02:05 PM.
        return if (android.text.format.DateFormat.is24HourFormat(context)) {
            getTwentyFourHourTimeFormat(locale).format(date)
        } else {
            getTwelveHourTimeFormat(locale).format(date)
        }
    }

    fun formatDateAndTime(context: Context, dt: ZonedDateTime): String {
        return "${formatDate(dt)}, ${formatTime(context, dt)}"
    }

    /** helpers */
    private fun getTwelveHourTimeFormat(l: Locale): SimpleDateFormat {
        // hh gives a zero-padded hour from 01 to 12, and a adds the locale's AM/PM marker.
        return SimpleDateFormat("hh:mm a", l)
    }
    private fun getTwentyFourHourTimeFormat(l: Locale): SimpleDateFormat {
        return SimpleDateFormat("HH:mm", l)
    }
}
