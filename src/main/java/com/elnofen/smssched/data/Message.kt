/*
 * Holds an immutable scheduled SMS: text and recipients, send time, an optional repeat rule and
 * count, report flags, SIM slot, id and suspended state. It also holds a mutable, data-binding
 * Builder used to edit one. cloneEdit copies a Message into a Builder, and build turns the Builder
 * back into a Message with the same uuid, so an edit keeps the message's identity.
 * getNextRepeatedMessage derives the following occurrence of a periodic message, and compareTo
 * orders messages by suspended state and then date. MessageViewModel keeps a Builder and a repeat
 * interval in LiveData for a screen.
 */
package com.elnofen.smssched.data

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.databinding.BaseObservable
import android.databinding.Bindable
import com.elnofen.smssched.repeat.Repeater
import com.elnofen.smssched.util.FieldedMutableLiveData
import com.elnofen.smssched.util.getRandomUUID
import java.io.Serializable
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.threeten.bp.ZonedDateTime

open class Message: Comparable<Message>, Serializable {

    /**
     * Leaves delivery report and sent notification off; through the next constructor it also gets
     * a fresh uuid and starts unsuspended.
     */
    constructor(message: MessageInfo, dateToSend: ZonedDateTime, repeater: Repeater?, repeatTimes: Int): this(message, dateToSend, repeater, repeatTimes, false, false)

    /**
     * A one-time message: no repeater and a repeat count of 0.
     */
    constructor(message: MessageInfo, dateToSend: ZonedDateTime): this(message, dateToSend, null, 0)

    /**
     * Every message built without an explicit uuid gets a new random one and starts unsuspended;
     * simSlot defaults to -1 when none is given.
     */
    constructor(message: MessageInfo, dateToSend: ZonedDateTime, repeater: Repeater?, repeatTimes: Int, deliveryReport: Boolean, sentNotification: Boolean, simSlot: Int = -1): this(message, dateToSend, repeater, repeatTimes, deliveryReport, sentNotification, simSlot, getRandomUUID(), false)

    val info: MessageInfo
    val date: ZonedDateTime
    val repeater: Repeater?
    val repeatTimes: Int
    val deliveryReport: Boolean
    val sentNotification: Boolean
    val simSlot: Int
    val uuid: String
    val suspended: Boolean


    companion object {
        /**
         * Sentinel repeat count meaning the message repeats without end; it is checked by equality
         * and never decremented.
         */
        val REPEAT_TIMES_FOREVER = -11
    }

    constructor(
        message: MessageInfo,
        dateToSend: ZonedDateTime,
        repeater: Repeater?,
        repeatTimes: Int,
        deliveryReport: Boolean,
        sentNotification: Boolean,
        simSlot: Int,
        uuid: String,
        suspended: Boolean
    ) {
        this.info = message
        this.date = dateToSend
        this.repeater = repeater
        this.repeatTimes = repeatTimes
        this.deliveryReport = deliveryReport
        this.sentNotification = sentNotification
        this.simSlot = simSlot
        this.uuid = uuid
        this.suspended = suspended
    }

    /**
     * A message counts as periodic only while it has a repeater; repeatTimes alone does not make
     * it periodic.
     */
    fun isPeriodic(): Boolean{
        return repeater != null
    }

    /**
     * Builds the next occurrence at the repeater's next time after date. For example, repeatTimes
     * 3 gives a copy with 2 that keeps the repeater. A count of 2 gives a copy with 1 and drops
     * the repeater, so that copy is not periodic and returns null itself. A count of 1 or 0
     * returns null at once. The new message gets a fresh uuid and is not suspended.
     */
    fun getNextRepeatedMessage(): Message? {
        return if (isPeriodic() && (repeatTimes > 1 || repeatTimes == REPEAT_TIMES_FOREVER))
        {
            val nextDate = repeater!!.getNextTime(date)
            var newRepeatTimes = if (repeatTimes == REPEAT_TIMES_FOREVER) REPEAT_TIMES_FOREVER else repeatTimes - 1
            Message(info, nextDate, if (newRepeatTimes == REPEAT_TIMES_FOREVER || newRepeatTimes > 1) repeater else null, newRepeatTimes, deliveryReport, sentNotification, simSlot)
        } else {
            null
        }
    }

    /**
     * Copies into a Builder for editing; info and repeater are cloned so builder edits do not
     * reach this message through them, while uuid and suspended are kept so build() gives the same
     * identity.
     */
    fun cloneEdit(): Builder{
        val builder = Builder()

        builder.info = this.info.clone()
        builder.date = this.date
        builder.repeater = this.repeater?.clone()
        builder.repeatTimes = this.repeatTimes
        builder.deliveryReport = this.deliveryReport
        builder.sentNotification = this.sentNotification
        builder.simSlot = this.simSlot
        builder.uuid = this.uuid
        builder.suspended = this.suspended
        return builder
    }

    override fun compareTo(other: Message): Int {
        // Suspended messages sort after all active ones, and dates only order messages with the
        // same suspended state; equal dates in the same state compare as 0.
        return if (this.suspended && !other.suspended){
            1 //this is later
        }else if (this.suspended == other.suspended && this.date.isEqual(other.date)){
            0
        }else if ((this.suspended || !other.suspended) && other.date.isBefore(this.date)){
            1 //this is later
        }else{
            -1 //this is earlier
        }
    }

    /**
     * Suspended is not compared, so an otherwise identical suspended and active pair are equal;
     * dates are matched with compareTo rather than equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Message){
            uuid == other.uuid &&
                    date.compareTo(other.date) == 0 &&
                    isPeriodic() == other.isPeriodic() &&
                    repeater == other.repeater &&
                    repeatTimes == other.repeatTimes &&
                    info == other.info &&
                    deliveryReport == other.deliveryReport &&
                    sentNotification == other.sentNotification &&
                    simSlot == other.simSlot
        }else super.equals(other)
    }

    class MessageViewModel: ViewModel(){
        /**
         * Holds the Builder being edited; it starts with a new default Builder.
         */
        val builder = FieldedMutableLiveData<Builder>()

        val repeatInterval = MutableLiveData<Int>()

        init {
            builder.value = Builder()
            repeatInterval.value = 1
        }
        /**
         * The getter reads back from repeatInterval; setting a string that isn't an integer makes
         * Integer.parseInt throw, unlike Builder.repeatTimesStr, which ignores such input.
         */
        var repeatIntervalStr: String = "1"
            get() = repeatInterval.value.toString()
            set(value){
                field = value
                repeatInterval.value = Integer.parseInt(value)
            }
    }

    /**
     * Every property is delegated to an observable that calls notifyChange on each assignment,
     * even one with the same value, so all bindings refresh. Defaults are fixed when the Builder
     * is made: date is the current time, uuid is a new random id and repeatTimes is the forever
     * sentinel.
     */
    open class Builder(): BaseObservable(), Serializable {
        @get: Bindable
        var info: MessageInfo by observableDelegate(MessageInfo(""))

        @get: Bindable
        var date: ZonedDateTime by observableDelegate(ZonedDateTime.now())

        @get: Bindable
        var repeater: Repeater? by observableDelegate(null)

        /**
         * Text view of repeatTimes published under the repeatTimes binding id; input that isn't an
         * integer leaves repeatTimes unchanged.
         */
        @get: Bindable("repeatTimes")
        var repeatTimesStr: String
            get() = repeatTimes.toString()
            set(value){
                val i = value.toIntOrNull()
                if (i != null) repeatTimes = i
            }

        @get: Bindable
        var repeatTimes: Int by observableDelegate(REPEAT_TIMES_FOREVER)

        @get: Bindable
        var deliveryReport: Boolean by observableDelegate(false)

        @get: Bindable
        var sentNotification: Boolean by observableDelegate(false)

        @get: Bindable
        var simSlot: Int by observableDelegate(-1)

        @get: Bindable
        var uuid: String by observableDelegate(getRandomUUID())

        @get: Bindable
        var suspended: Boolean by observableDelegate(false)

        fun <T> onChange(): (KProperty<T>, T, T) -> Unit = { _, _, _ -> notifyChange() }

        fun <T> observableDelegate(initial: T):
                ReadWriteProperty<Any?, T> =
                Delegates.observable(initial, onChange())

        /**
         * Passes uuid and suspended through, unlike the shorter Message constructors, which make a
         * new uuid.
         */
        fun build(): Message{
            return Message(info, date, repeater, repeatTimes, deliveryReport, sentNotification, simSlot, uuid, suspended)
        }
    }
}
