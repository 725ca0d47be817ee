/*
 * Repeats a time by a fixed step of interval counts of a unit whose length in milliseconds is
 * unitMultiplier, while unitPos records which entry of the time-unit list was chosen. The of()
 * factory looks the multiplier up from the spinner's unit position. getNextTime adds the step as
 * whole seconds, and getDescription renders the interval with the unit's name. All three fields
 * are final and set once, so clone and equals depend on them alone.
 */
package com.elnofen.smssched.repeat;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elnofen.smssched.R;
import com.elnofen.smssched.view.TimeUnitSpinner;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.threeten.bp.ZonedDateTime;

public class BasicRepeater implements Repeater, Serializable {
    private final int interval;
    private final int unitPos;
    private final int unitMultiplier;

    public BasicRepeater(int interval, int unitPos, int unitMultiplier) {
        this.interval = interval;
        this.unitPos = unitPos;
        this.unitMultiplier = unitMultiplier;
    }


    @NonNull
    @Override
    public ZonedDateTime getNextTime(@NonNull ZonedDateTime time) {
        return time.plusSeconds(intervalSeconds());
    }

    @NonNull
    @Override
    public String getDescription(@NotNull Context context) {
        // unitPos must be a valid index into the time-unit string array, or this lookup throws.
        String unit = context.getResources().getStringArray(R.array.timeunits)[unitPos];
        return context.getString(R.string.basic_repeat_description, interval, unit);
    }

    private long intervalSeconds() {
        // unitMultiplier is in milliseconds
        return ((long) (unitMultiplier / 1000)) * ((long) interval);
    }

    @Override
    public int getUnitPosition() {
        return unitPos;
    }

    @Override
    public int getIntervalMultiplier() {
        return unitMultiplier;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BasicRepeater) {
            BasicRepeater other = (BasicRepeater) obj;
            return other.interval == interval && other.unitPos == unitPos && other.unitMultiplier == unitMultiplier;
        } else {
            return super.equals(obj);
        }
    }

    public static BasicRepeater of(Context ctx, int interval, int unitPos) {
        return new BasicRepeater(interval, unitPos, TimeUnitSpinner.getUnitMultiplier(ctx, unitPos));
    }

    @Override
    public int getSelectedInterval() {
        return interval;
    }

    @NotNull
    @Override
    public Repeater clone() {
        return new BasicRepeater(interval, unitPos, unitMultiplier);
    }
}
