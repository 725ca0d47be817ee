/*
 * Holds the app's shared Kotlin extension helpers. They cover unit and text conversions, logging
 * tagged by the caller's class, Gson setup, Java serialization to and from byte arrays, dialog and
 * toast builders, view visibility, and date and zone helpers. The main path is sendSMS: it picks
 * an SmsManager for the message's SIM slot, splits the text once, and sends it to every number of
 * every recipient. Each number gets its own sent broadcast, while one delivery broadcast is
 * shared; both go to MessageStatusReceiver. startSendingService encodes a MessageManager with
 * getGson and hands the JSON to SendingService as the "data" string extra.
 */
@file:JvmName("ExtensionsKt")
package com.elnofen.smssched.util

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.databinding.BindingAdapter
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.RequiresApi
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.telephony.SmsManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import com.elnofen.smssched.R
import com.elnofen.smssched.data.ContactInfo
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.receivers.MessageStatusReceiver
import com.elnofen.smssched.repeat.Repeater
import com.elnofen.smssched.serializers.RepeaterSerializer
import com.elnofen.smssched.service.SendingService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.touchboarder.weekdaysbuttons.WeekdaysDataSource

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Locale
import java.util.UUID

import kotlin.reflect.KClass

import org.aaronhe.threetengson.ThreeTenGsonAdapter
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.WeekFields

/**
 * Truncates toward zero and uses the system display metrics rather than a Context's, e.g. 10 dp at
 * density 2.625 gives 26.25, so 26 px.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val EditText.value: String
    get() = text.toString()

/**
 * Only a leading "00" becomes "+", and only spaces are removed, e.g. "0049 170 123" gives
 * "+49170123"; tabs and other whitespace stay.
 */
fun String.formatMobileNumber(): String {
    var result: String = this
    if(result.startsWith("00")) {
        result = result.replaceFirst("00", "+")
    }
    result = result.replace(" ", "")
    return result
}

/**
 * Returns the position-th match of predicate, counting from zero, or null when there are too few
 * matches, e.g. on [1,2,3,4] with an even test, position 1 gives 4 and position 2 gives null; a
 * negative position never matches.
 */
inline fun <T> List<T>.get(position: Int, predicate: (T) -> Boolean): T? {
    var count = 0
    for (index in 0..lastIndex) {
        if (predicate(this[index])) {
            if(count == position) return this[index]
            count++
        }
    }
    return null
}

private inline fun <reified T: Any> Context.activityIntent(): Intent {
    return Intent(this, T::class.java)
}

/**
 * With a null bundle the intent carries no extras.
 */
fun Context.intentBroadcast(receiverClass: KClass<*>, extras: Bundle? = null): Intent {
    return Intent(this, receiverClass.java).apply {
        replaceExtras(extras)
    }
}

/**
 * The channel id is the resolved name string, so it depends on the current locale. A null
 * vibrationPattern turns vibration off; the default is a 0 ms wait followed by 100 ms of
 * vibration.
 */
@RequiresApi(Build.VERSION_CODES.O)
fun Context.createNotifChannel(@StringRes nameRes: Int, @StringRes descRes: Int, vibrationPattern: LongArray? = longArrayOf(0, 100)): String {
    val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channelId = getString(nameRes)
    val channel = NotificationChannel(channelId, getString(nameRes), NotificationManager.IMPORTANCE_HIGH).apply {
        description = getString(descRes)
        enableVibration(vibrationPattern != null)
        if(vibrationPattern != null) this.vibrationPattern = vibrationPattern
    }
    nm.createNotificationChannel(channel)
    return channel.id
}

fun Context.getClr(@ColorRes color: Int) = ContextCompat.getColor(this,color)

/**
 * The tag is the receiver's runtime class name, so a call from a Context extension such as sendSMS
 * is tagged with the concrete Context class.
 */
fun Any.d(message: String) {
        Log.d(javaClass.name, message)
}

fun Any.w(message: String) {
    Log.w(javaClass.name, message)
}

fun Any.e(message: String) {
    Log.e(javaClass.name, message)
}

/**
 * RepeaterSerializer is registered for the exact type and for the hierarchy, so Repeater
 * subclasses also use it. Complex map key serialization writes maps with non-string keys as arrays
 * of key-value pairs. A new Gson is built on each call.
 */
fun getGson(): Gson {
    val builder = GsonBuilder().apply {
        enableComplexMapKeySerialization()
        registerTypeAdapter(Repeater::class.java, RepeaterSerializer())
        registerTypeHierarchyAdapter(Repeater::class.java, RepeaterSerializer())
    }
    return ThreeTenGsonAdapter.registerAll(builder).create()
}

/**
 * Falls back to the default SmsManager when simSlot is -1, when the system lacks multi-SIM
 * support, or when READ_PHONE_STATE is missing; otherwise it uses the subscription for that slot.
 */
fun Context.sendSMS(message: Message) {
    val smsManager: SmsManager =
            if(message.simSlot == -1 || !MultiSim.Util.supportedBySystem() || !Permissions.readPhoneStateGranted(this)) SmsManager.getDefault()
            else SmsManager.getSmsManagerForSubscriptionId(MultiSim.Util.getSubscriptionId(this, message.simSlot))

    val deliveredIntent = Intent(this, MessageStatusReceiver::class.java).apply {
        action = IntentUtil.ACTION_MESSAGE_DELIVERED
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        putExtra(MessageStatusReceiver.EXTRA_UUID, message.uuid)
    }
    // One delivery PendingIntent serves all numbers; FLAG_UPDATE_CURRENT replaces the extras of
    // any existing intent that has the same request code.
    val deliveredPI = PendingIntent.getBroadcast(this,message.hashCode(), deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT)

    // The text is divided once, and the same parts are reused for every number.
    val fragmentedParts = smsManager.divideMessage(message.info.text)
    val deliveredPIlist = arrayListOf<PendingIntent>()
    deliveredPIlist.add(deliveredPI)

            for((id, name, numbers) in message.info.recipients) {
                for(number in numbers) {
                    val contactInfo = ContactInfo(id, name, number)
                    val sentIntent = Intent(this, MessageStatusReceiver::class.java).apply {
                        action = IntentUtil.ACTION_MESSAGE_SENT
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(MessageStatusReceiver.EXTRA_UUID, message.uuid)
                        putExtra(MessageStatusReceiver.EXTRA_CONTACT_INFO, MessageStatusReceiver.toByteArray(contactInfo))
                    }
                    // The request code is the message hash plus the number hash, which wraps on
                    // Int overflow. The extras carry the uuid and the serialized ContactInfo, so
                    // each sent broadcast names the contact it belongs to.
                    val sentPIlist = arrayListOf(PendingIntent.getBroadcast(this,message.hashCode()+number.hashCode(), sentIntent, PendingIntent.FLAG_ONE_SHOT))

                    Log.d("NASTYBUG", "Sending to number ${number.number} of contact $name!")
                    // Delivery intents are passed only when deliveryReport is set; the null
                    // service centre argument means the default one is used.
                    smsManager.sendMultipartTextMessage(number.number, null, fragmentedParts, sentPIlist, if(message.deliveryReport) deliveredPIlist else null)
                }
            }

            // The delay is measured from now until message.date, so it is negative for a date in
            // the past.
            d("Sending info: ${message.info.text}, Delay: ${ZonedDateTime.now().until(message.date, ChronoUnit.MILLIS)} ms!")

}

/**
 * Reads whole seconds only, and hours do not wrap at 24, e.g. 3725 s gives "1:02:05", -90 s gives
 * "-0:01:30" and 90000 s gives "25:00:00".
 */
fun Duration.formatDuration(): String {
    val totalSeconds = seconds
    val secondsAbs = Math.abs(totalSeconds)
    val formattedTime = String.format("%d:%02d:%02d", secondsAbs / 3600, (secondsAbs % 3600) / 60, secondsAbs % 60)
    return if (totalSeconds < 0) "-$formattedTime" else formattedTime
}

/**
 * Returns null on any IOException, including NotSerializableException when a referenced object
 * can't be serialized.
 */
fun Serializable.toByteArray(): ByteArray? {
    var obj: ObjectOutputStream? = null
    val bos = ByteArrayOutputStream()
    try {
        obj = ObjectOutputStream(bos)
        obj.writeObject(this)
        obj.flush()
        return bos.toByteArray()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            bos.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
        } catch (e: UninitializedPropertyAccessException) {}
    }
    return null
}

/**
 * The cast to T is unchecked because of erasure, so a wrong T fails at the caller's use site and
 * not here. If the stream constructor throws, obj stays uninitialized, and the resulting error in
 * finally is swallowed. Returns null on stream or class errors.
 */
fun <T: Serializable> ByteArray.toSerializable(): T? {
    val bis = ByteArrayInputStream(this)
    lateinit var obj: ObjectInput
    try {
        obj = ObjectInputStream(bis)
        @Suppress("UNCHECKED_CAST")
        return obj.readObject() as T
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            obj.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        catch (e: UninitializedPropertyAccessException) {}
    }
    return null
}

/**
 * Probes divideMessage with a fixed text. The alert appears only when the exception mentions
 * READ_PHONE_STATE and the permission is missing, and its button requests the permission; any
 * other SecurityException is swallowed.
 */
fun Activity.testReadPhoneStateBugAlert() {
    //On some devices divideMessage throws a SecurityException when READ_PHONE_STATE is not granted.
    try {
        SmsManager.getDefault().divideMessage("JUST TESTING. REPORTEDLY THIS MAY THROW AN EXCEPTION ON SOME DEVICES/VERSIONS.")
    } catch (e: SecurityException) {
        if(e.message?.contains("android.permission.READ_PHONE_STATE") == true && !Permissions.readPhoneStateGranted(this)) {
            dialog(R.string.read_phone_state_bug_title, R.string.read_phone_state_bug_message)
                    .addPositiveButton(R.string.continue_) {
                        Permissions.askForReadPhoneState(this)
                    }
                    .show()
        }
    }
}

/**
 * next() is strictly after the current day, so a Monday asked for the next Monday moves a full
 * week; the time of day is kept.
 */
fun ZonedDateTime.nextDayOfWeek(dow: DayOfWeek): ZonedDateTime {
    return with(TemporalAdjusters.next(dow))
}

/**
 * The week number follows the default locale's first day and minimal days, so the same date can
 * give different numbers under different locales.
 */
val ZonedDateTime.weekOfYear: Int
    get() {
        val weekFields = WeekFields.of(Locale.getDefault())
        return this.get(weekFields.weekOfWeekBasedYear())
    }

/**
 * Gives the offset at the current instant, so in zones with daylight saving it changes during the
 * year.
 */
val ZoneId.offset
    get() = OffsetDateTime.now(this).offset

fun getRandomUUID() = UUID.randomUUID().toString()

fun View.show() {
    visible = true
}

fun View.hide() {
    visible = false
}

/**
 * Setting false gives GONE, not INVISIBLE, and the getter is true only for VISIBLE, so an
 * INVISIBLE view reads false. The binding adapter exposes this as a "visible" layout attribute.
 */
@set:BindingAdapter("visible")
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = when(value) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

/**
 * The getter throws NumberFormatException on empty or non-numeric text; intValueOrNull returns
 * null instead.
 */
var EditText.intValue
    get() = text.toString().toInt()
    set(value) {
        setText(value.toString())
    }

var EditText.intValueOrNull
    get() = text.toString().toIntOrNull()
    set(value) {
        setText(value?.toString() ?: "")
    }

fun getStringRes(context: Context, resName: String) : String {
    // getIdentifier returns 0 for an unknown name, and getString then throws
    // Resources.NotFoundException.
    return context.getString(context.resources.getIdentifier(resName, "string", context.packageName))
}

/**
 * Only afterTextChanged is forwarded. Each call adds another watcher, and earlier watchers stay
 * attached.
 */
fun EditText.afterTextChanged(listener: ((editable: Editable?) -> Unit)) {
    this.addTextChangedListener(object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            listener.invoke(s)
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * The listener fires only when the position differs from the last one seen, so reselecting the
 * same item does not notify again. The first selection always fires because lastSelection starts
 * at -1.
 */
fun Spinner.onSelected(listener: ((index: Int) -> Unit)) {
    this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {}
        private var lastSelection = -1
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if(position != lastSelection) {
                listener(position)
            }
            lastSelection = position
        }
    }
}

/**
 * Days of week currently selected in this data source.
 */
var WeekdaysDataSource.selectedWeekDays
    get() = weekdaysItems?.filter { it.isSelected }?.map { DayOfWeek.of(it.calendarDayId) }?.toTypedArray() ?: emptyArray()
    set(value) {
        // The setter passes zero-based indices, Monday 0 through Sunday 6. The getter reads
        // calendarDayId as an ISO day from 1 to 7, and DayOfWeek.of throws for anything outside
        // that range.
        setSelectedDays(*value.map { it.value - 1 }.toIntArray())
    }

fun Context.toastShort(@StringRes msgResId: Int) {
    Toast.makeText(this,msgResId, Toast.LENGTH_SHORT).show()
}

fun Context.toastShort(text: String) {
    Toast.makeText(this,text, Toast.LENGTH_SHORT).show()
}

fun Context.toastLong(@StringRes msgResId: Int) {
    Toast.makeText(this,msgResId, Toast.LENGTH_LONG).show()
}

fun Context.toastLong(text: String) {
    Toast.makeText(this,text, Toast.LENGTH_LONG).show()
}

/**
 * The zone is looked up on every access; the UTC offset is zero at any instant.
 */
val utcZone: ZoneId get() = ZoneId.of("UTC")

val utcOffset: ZoneOffset get() = utcZone.offset

/**
 * Uses the neutral slot, leaving the positive and negative buttons free, and returns the builder
 * for chaining.
 */
fun AlertDialog.Builder.setDismissButton(@StringRes buttonText: Int): AlertDialog.Builder {
    this.setNeutralButton(buttonText, DismissDialogButtonListener())
    return this
}
fun AlertDialog.Builder.addCancelButton(): AlertDialog.Builder {
    return setDismissButton(android.R.string.cancel)
}

/**
 * Compared against now on every read, so the result can change between reads.
 */
val ZonedDateTime.inThePast get() = isBefore(ZonedDateTime.now())

/**
 * A messageRes of 0, which is never a valid resource id, means the dialog has no message.
 */
fun Context.dialog(@StringRes titleRes: Int, @StringRes messageRes: Int = 0) : AlertDialog.Builder {
    val builder = AlertDialog.Builder(this)
            .setTitle(titleRes)
    if(messageRes != 0) {
        builder.setMessage(messageRes)
    }
    return builder
}

/**
 * The adapter drops the clicked button index and passes only the dialog.
 */
fun AlertDialog.Builder.addPositiveButton(@StringRes textRes: Int, onClick: ((dialog: DialogInterface) -> Unit)) : AlertDialog.Builder {
    return setPositiveButton(textRes) { dialog, _ ->
        onClick(dialog)
    }
}

fun AlertDialog.Builder.addNegativeButton(@StringRes textRes: Int, onClick: ((dialog: DialogInterface) -> Unit)) : AlertDialog.Builder {
    return setNegativeButton(textRes) { dialog, _ ->
        onClick(dialog)
    }
}

/**
 * The whole manager goes into the single "data" string extra, and replaceExtras discards any other
 * extras on the intent.
 */
fun Context.startSendingService(manager: MessageManager) {
    val intent = Intent(this, SendingService::class.java)
    val bundle = Bundle().apply {
        putString("data", getGson().toJson(manager))
    }
    intent.replaceExtras(bundle)
    startService(intent)
}
