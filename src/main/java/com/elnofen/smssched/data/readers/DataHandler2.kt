/*
 * Reads stored scheduled and sent messages from SharedPreferences into a MessageManager. doRead
 * parses two JSON arrays, turns each element into a Message through parseMessageV2 and hands the
 * lists to dest; sent entries also carry status, an optional failure reason and sent and delivered
 * counts, wrapped in ProcessedMessage. parseMessageV2 fills a Message.Builder field by field,
 * rebuilding the send date from epoch millis plus a zone id and, for periodic messages, choosing a
 * repeater by its stored class name.
 */
package com.elnofen.smssched.data.readers

import android.content.SharedPreferences

import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageInfo
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.data.ProcessedMessage
import com.elnofen.smssched.repeat.BasicRepeater
import com.elnofen.smssched.repeat.WeekDayRepeater
import com.elnofen.smssched.util.getGson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class DataHandler2: DataHandler(2) {

    override fun doRead(preferences: SharedPreferences, dest: MessageManager) {
        val parser = JsonParser()

        // A missing key falls back to "[]", so an absent list gives an empty scheduled list rather
        // than a parse error.
        val knownMessages = parser.parse(preferences.getString(PREF_SCHEDULED_MESSAGES, "[]")).asJsonArray.map { o ->
            val obj = o.asJsonObject
            parseMessageV2(obj)
        }
        dest.setScheduledMessages(ArrayList(knownMessages))

        val processedMessages = parser.parse(preferences.getString(PREF_SENT_MESSAGES, "[]")).asJsonArray.map { o ->
            val msg = parseMessageV2(o.asJsonObject)

            // Only failureReason is optional and becomes null when absent; status, sentCount and
            // deliveredCount are read unconditionally.
            val failureReason = o.asJsonObject.run {
                if (has("failureReason"))
                    get("failureReason").asString
                else null
            }
            val status = o.asJsonObject.get("status").asInt
            ProcessedMessage(msg, status, failureReason).apply {
                sentCount = o.asJsonObject.get("sentCount").asInt
            }.apply {
                deliveredCount = o.asJsonObject.get("deliveredCount").asInt
            }
        }
        dest.setProcessedMessages(ArrayList(processedMessages))
    }

    fun parseMessageV2(o: JsonObject): Message {
        return Message.Builder().also {builder ->
            val uuid = o["UUID"].asString
            builder.uuid = uuid
            val dateObj = o["dateToSend"].asJsonObject
            val dateMillis = dateObj.get("timeMillis").asLong
            val timeZone = dateObj.get("timeZone").asString
            val instant = Instant.ofEpochMilli(dateMillis)
            // The stored zone id restores the original wall-clock time, since the same instant
            // shows a different local hour in another zone.
            val actualDate = ZonedDateTime.ofInstant(instant, ZoneId.of(timeZone))
            builder.date = actualDate

            val deliveryReportEnabled = o["deliveryReportEnabled"].asBoolean
            builder.deliveryReport = deliveryReportEnabled

            builder.sentNotification = o["sentNotificationEnabled"].asBoolean

            val info = getGson().fromJson(o.getAsJsonObject("message"), MessageInfo::class.java)
            builder.info = info

            val isPeriodic = o["periodic"].asBoolean
            if (isPeriodic) {

                builder.repeatTimes = o["repeatTimes"].asInt

                val repeaterObject = o.getAsJsonObject("repeater")
                val repeaterData = repeaterObject.getAsJsonObject("data")

                try {
                    // The type field holds a fully qualified class name; an unloadable name throws
                    // and is caught below, and a loadable class matching neither branch leaves the
                    // repeater unset.
                    when (Class.forName(repeaterObject.get("type").asString)) {
                        BasicRepeater::class.java -> {
                            val unitMultiplier = repeaterData["unitMultiplier"].asLong

                            val intervalMillis = repeaterData["interval"].asLong
                            // The interval is stored in milliseconds, so dividing by the
                            // multiplier gives the unit count, e.g. 7200000 / 3600000 = 2.
                            val interval = intervalMillis / unitMultiplier
                            val unitPos = repeaterData["unitPos"].asInt
                            builder.repeater = BasicRepeater(interval.toInt(), unitPos, unitMultiplier.toInt())
                        }
                        WeekDayRepeater::class.java -> {
                            // Each stored day is an ISO number, 1 Monday to 7 Sunday, as
                            // DayOfWeek.of expects; other values throw and are caught.
                            val weekDays = repeaterData["weekDays"].asJsonArray.map { p ->  DayOfWeek.of(p.asInt)}.toTypedArray()
                            val weekInterval = repeaterData["weekInterval"].asInt
                            builder.repeater = WeekDayRepeater(weekInterval, weekDays)
                        }
                    }
                } catch (t: Exception) {
                    // Unreadable repeater data leaves the message without a repeater
                }

            }
            builder.simSlot = o["simSlot"].asInt
        }.build()
    }

    override fun doWrite(preferences: SharedPreferences, src: MessageManager) {
    }

    companion object {

        val PREF_SCHEDULED_MESSAGES = "scheduled"
        val PREF_SENT_MESSAGES = "sent"
    }
}
