/*
 * A compound view, inflated from a data-binding layout, where the user turns repetition on, enters
 * an interval, picks a unit and, for the weekday or month-day units, picks days. Weekdays are held
 * by a WeekdaysDataSource, and month days are held only in a field that a dialog edits. validate
 * reports the first problem as a string resource or 0. getRepeaterByLayoutState turns the widget
 * state into a Repeater. The binding adapters in RepeatViewKt fill the view and read it back
 * through these methods. They also assign the two change callbacks, which the day pickers invoke.
 */
package com.elnofen.smssched.view

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.Color
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import com.elnofen.smssched.R
import com.elnofen.smssched.data.dayofmonth.DayOfMonth
import com.elnofen.smssched.dialog.MonthDayPickerDialog
import com.elnofen.smssched.repeat.BasicRepeater
import com.elnofen.smssched.repeat.MonthDayRepeater
import com.elnofen.smssched.repeat.Repeater
import com.elnofen.smssched.repeat.WeekDayRepeater
import com.elnofen.smssched.util.intValue
import com.elnofen.smssched.util.intValueOrNull
import com.elnofen.smssched.util.selectedWeekDays
import com.elnofen.smssched.util.visible
import com.touchboarder.weekdaysbuttons.WeekdaysDataItem
import com.touchboarder.weekdaysbuttons.WeekdaysDataSource

class RepeatView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Inflated without a parent so that init can set the layout params and add the root itself.
     */
    internal val binding : ViewDataBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.layout_repeatpicker,
        null, false)

    lateinit var weekDaySelector: WeekdaysDataSource
    /**
     * setRepeater and the dialog write this field, and validate and getRepeaterByLayoutState read
     * it.
     */
    internal var selectedMonthDays: Array<DayOfMonth> = arrayOf()

    init {
        binding.root.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(binding.root)

        // Built from the stub inside binding.root. The callback forwards each selection change to
        // weekDayChanged.
        weekDaySelector = createWeekDayPicker()
        weekDaySelector.start(object : WeekdaysDataSource.Callback {
            override fun onWeekdaysSelected(p0: Int, p1: ArrayList<WeekdaysDataItem>?) {
                weekDayChanged?.invoke()
            }

            // Single clicks are ignored, because selection changes already arrive through
            // onWeekdaysSelected.
            override fun onWeekdaysItemClicked(p0: Int, p1: WeekdaysDataItem?) {
            }
        })

        findViewById<Button>(R.id.month_day_edit_bt).setOnClickListener {
            // The dialog starts from the current days, and its result replaces them before
            // listeners are notified.
            MonthDayPickerDialog(
                this.context,
                selectedMonthDays
            ) { monthDays ->
                selectedMonthDays = monthDays
                monthDayChanged?.invoke()
            }.show()
        }
    }

    @StringRes
    fun validate() : Int {
        // With repetition off nothing else matters. Otherwise the checks run in order and the
        // first failure wins.
        if (!findViewById<CheckBox>(R.id.repeat_toggle).isChecked)
            return 0
        if (findViewById<EditText>(R.id.input_repeatInterval).text.isEmpty())
            return R.string.pleaseEnterRepeatInterval
        if (findViewById<EditText>(R.id.input_repeatInterval).intValue < 1)
            return R.string.repeatIntervalOutOfRange
        // Day checks apply only while that day picker's layout is visible, so an empty list for
        // another unit does not block saving.
        if (findViewById<LinearLayout>(R.id.weekday_select_layout).visible &&
            weekDaySelector.selectedWeekDays.isEmpty())
                return R.string.no_weekday_selected
        if (findViewById<ConstraintLayout>(R.id.monthday_select_layout).visible
            && selectedMonthDays.isEmpty())
            return R.string.no_monthday_selected
        return 0
    }

    private fun createWeekDayPicker() : WeekdaysDataSource {
        return WeekdaysDataSource(context, R.id.weekday_select_stub, binding.root).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setSelectedColorRes(R.color.colorPrimaryDark)
            setUnselectedColor(Color.TRANSPARENT)
            setTextColorSelected(Color.WHITE)
            setNumberOfLetters(3)
            setTextColorUnselectedAttr(android.R.attr.textColorPrimary)
        }
    }

    /**
     * The repeater depending on the state of the layout.
     * @return [Repeater] if repeat_toggle is checked, NULL if not.
     */
    fun getRepeaterByLayoutState() : Repeater? {
        if (!findViewById<CheckBox>(R.id.repeat_toggle).isChecked) {
            return null
        }
        // An interval field with no int value defaults to 1.
        val interval = findViewById<EditText>(R.id.input_repeatInterval).intValueOrNull ?: 1
        val unitPos = findViewById<TimeUnitSpinner>(R.id.spinner_repeatIntervalUnit).selectedItemPosition
        // Unit positions 0 to 3 pass straight to BasicRepeater.of. Position 4 uses the selected
        // weekdays, and any higher position uses the month days. For example, position 2 with
        // interval 3 gives BasicRepeater.of(context, 3, 2).
        return when {
            unitPos <= 3 -> BasicRepeater.of(
                context,
                interval,
                unitPos
            )
            unitPos == 4 -> WeekDayRepeater(interval, weekDaySelector.selectedWeekDays)
            else -> MonthDayRepeater(interval, selectedMonthDays)
        }
    }

    /**
     * Both stay null until setListener assigns them, and ?.invoke skips them until then.
     */
    internal var monthDayChanged : (() -> Unit)? = null
    internal var weekDayChanged : (() -> Unit)? = null
}
