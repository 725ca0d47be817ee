package com.elnofen.smssched.repeat

import android.content.Context
import org.threeten.bp.ZonedDateTime

/**
 * The algorithm which determines the next time to send a message.
 */
interface Repeater {
    /**
     * @param lastTime the last time a recurring message was scheduled to be sent.
     * @return The next time when the message should be sent.
     */
    fun getNextTime(lastTime: ZonedDateTime): ZonedDateTime
    /**
     * Builds a localized summary from the context's resources.
     */
    fun getDescription(context: Context): String
    val selectedInterval: Int
    val unitPosition: Int
    val intervalMultiplier: Int
    /**
     * MonthDayRepeater returns a new instance with its own copy of the day array.
     */
    fun clone(): Repeater
}
