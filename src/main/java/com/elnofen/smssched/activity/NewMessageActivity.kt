/*
 * Lets the user compose a scheduled SMS or change an existing one. onCreate seeds the view model's
 * builder from the intent extra, and the click listeners open pickers whose answers are written
 * back into that builder. save validates the fields and stores the built message. The builder held
 * by viewModel is the one shared state: every handler reads and replaces its fields and keeps no
 * copy. Recipients come from two separate pickers, so onActivityResult merges each picker's answer
 * with the recipients the other picker owns. save checks the repeat views first, then recipients
 * and text, and only then writes through MessageManager and finishes with RESULT_OK.
 */
package com.elnofen.smssched.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.elnofen.smssched.MyApplication
import com.elnofen.smssched.R
import com.elnofen.smssched.data.ContactInfo
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageInfo
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.databinding.ActivityNewMessageBinding
import com.elnofen.smssched.exception.FieldsInvalidException
import com.elnofen.smssched.util.IntentUtil
import com.elnofen.smssched.util.MultiSim
import com.elnofen.smssched.util.Permissions
import com.elnofen.smssched.util.toastLong
import com.elnofen.smssched.util.visible

/**
 * Composes a new message, or edits or clones the one in [KEY_MESSAGETOEDIT]; every field is bound
 * both ways to the view model's builder.
 */
class NewMessageActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNewMessageBinding
    private val viewModel = Message.MessageViewModel()
    /**
     * True only when a message was passed without KEY_CLONING. In that case save replaces the
     * stored message that has the same uuid. A clone leaves this false, so saving it adds a new
     * message.
     */
    private var editing = false

    /**
     * Throws if the view model holds no builder; onCreate may have replaced the starting builder
     * with an edit copy.
     */
    private val builder: Message.Builder
        get() = viewModel.builder.value!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (intent.getSerializableExtra(KEY_MESSAGETOEDIT) as Message?)?.let {
            viewModel.builder.value = it.cloneEdit()
            editing = !intent.getBooleanExtra(KEY_CLONING, false)
        }
        binding = ActivityNewMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.context = this
        binding.activity = this
        binding.viewModel = viewModel

        // The SIM choice row is shown only when MultiSim says so, and the ad view is hidden when
        // HIDE_ADS is set.
        binding.simCardSelectLayout.visible = MultiSim.mustShowSelectionLayout(this)
        binding.adView.visible = !MyApplication.HIDE_ADS

        binding.selectedContactsView.setOnClickListener {
            if (!Permissions.allRequiredGranted(this)) Permissions.grantAllRequired(this)
            // Only address-book recipients are preselected, as a map from contact id to the set of
            // chosen number strings. For example, Bob with id 1 and number +15550012 becomes {1:
            // {+15550012}}.
            val chosen = builder.info.recipients.filter { !it.isIndependent }
                    .associateTo(HashMap()) { it.id to it.numbers.map { n -> n.number }.toSet() }
            IntentUtil.launchNewContactPicker(this, chosen)
        }
        binding.selectedNumbersView.setOnClickListener {
            // The number picker is given only the typed (independent) recipients.
            IntentUtil.launchNumberPicker(this, builder.info.recipients.filter { it.isIndependent }.toSet())
        }
        binding.selectedDateView.setOnClickListener {
            val date = builder.date
            // DatePickerDialog months are zero-based while the builder's date uses 1 to 12. That
            // is why the month is lowered by one when the dialog opens and raised by one in the
            // callback. The time of day is kept.
            DatePickerDialog(this, { _, year, month, day ->
                builder.date = builder.date.withYear(year).withMonth(month + 1).withDayOfMonth(day)
            }, date.year, date.monthValue - 1, date.dayOfMonth).show()
        }
        binding.selectedTimeView.setOnClickListener {
            val date = builder.date
            // Seconds and nanoseconds are zeroed, so the message falls due at the start of the
            // chosen minute. The date part is kept.
            TimePickerDialog(this, { _, hour, minute ->
                builder.date = builder.date.withHour(hour).withMinute(minute).withSecond(0).withNano(0)
            }, date.hour, date.minute, android.text.format.DateFormat.is24HourFormat(this)).show()
        }
        binding.btnSave.setOnClickListener { save() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one that returns no intent, leaves the recipients unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val recipients = builder.info.recipients
        // Each picker replaces only its own kind of recipient. A contact result keeps the typed
        // numbers and adds the picked contacts. A number result keeps the contacts and adds the
        // typed list. An unknown request code returns with no change.
        val chosen = when (requestCode) {
            IntentUtil.CONTACT_PICKER_REQUEST_CODE ->
                recipients.filter { it.isIndependent } + IntentUtil.getContactListFromPickerResult(data)
            IntentUtil.NUMBER_PICKER_REQUEST_CODE ->
                recipients.filter { !it.isIndependent } + NumberPickerActivity.IntentOptions.getContacts(data.extras)
            else -> return
        }
        // The text is kept and a new MessageInfo is assigned. Because ContactInfo is a data class
        // with value equality, equal recipients collapse in the HashSet.
        builder.info = MessageInfo(builder.info.text, HashSet<ContactInfo>(chosen))
    }

    private fun save() {
        // RepeatView's check runs first, and 0 means no error. Only when it passes is the repeat
        // times picker's check used. A non-zero value is shown in a toast and nothing is saved.
        val error = binding.repeatView.validate().takeIf { it != 0 } ?: binding.repeatTimesPicker.validate
        if (error != 0) {
            toastLong(error)
            return
        }
        try {
            val message = buildMessage()
            // The shared manager is loaded before it is changed. RESULT_OK and finish come only
            // after writeToDisk has stored the change.
            val manager = MessageManager.getInstance().loadBlocking(this)
            if (editing) manager.updateScheduled(message.uuid, message) else manager.addScheduledMessage(message)
            manager.writeToDisk(this)
            setResult(Activity.RESULT_OK)
            finish()
        } catch (e: FieldsInvalidException) {
            toastLong(e.reason)
        }
    }

    private fun buildMessage(): Message {
        // Recipients are checked before text, so a message missing both reports no_recipients.
        if (builder.info.recipients.isEmpty()) throw FieldsInvalidException(getString(R.string.no_recipients))
        if (builder.info.text.isNullOrBlank()) throw FieldsInvalidException(getString(R.string.no_text))
        return builder.build()
    }

    companion object {
        const val KEY_MESSAGETOEDIT = "message_to_edit"
        const val KEY_CLONING = "cloning"
    }
}
