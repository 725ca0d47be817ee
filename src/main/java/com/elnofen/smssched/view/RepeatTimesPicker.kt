/*
 * A vertical compound view that pairs a repeat-mode spinner with a repeat-count field and checks
 * the entry. Spinner position 0 means repeating forever; any other position means a fixed count
 * read from the field.
 */
package com.elnofen.smssched.view

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.elnofen.smssched.R
import com.elnofen.smssched.data.adapters.RepeatModeSpinnerAdapter
import com.elnofen.smssched.util.intValue

class RepeatTimesPicker(context : Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        addView(inflate(context, R.layout.repeat_times_picker, null))
        findViewById<Spinner>(R.id.spinner_repeatMode).let { it.adapter = RepeatModeSpinnerAdapter(context, it) }
    }

    @get:StringRes
    val validate: Int
        get() {
            val text = findViewById<EditText>(R.id.repeat_times_input)
            // An empty field is only an error when a fixed count is chosen, because forever
            // ignores the field.
            if (text.text.isEmpty() && !foreverSelected) {
                return R.string.pleaseEnterRepeatTimes
            }
            if (!foreverSelected) {
                val repeatTimes = findViewById<EditText>(R.id.repeat_times_input).intValue
                // A fixed count must be at least 2. For example, 1 gives the out-of-range message
                // and 2 passes.
                if (repeatTimes < 2)
                    return R.string.repeatTimesOutOfRange
            }
            // 0 means valid, since every other result is a string resource id.
            return 0
        }

    val foreverSelected
        get() = findViewById<Spinner>(R.id.spinner_repeatMode).selectedItemPosition == 0
}
