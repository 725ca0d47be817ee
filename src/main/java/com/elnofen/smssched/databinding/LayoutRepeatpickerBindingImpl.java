/*
 * Binds a Repeater to the repeat-picker layout: the constructor pulls ten views from the inflated
 * hierarchy into the base binding's fields, and setRepeater or invalidateAll set bits in
 * mDirtyFlags and request a rebind. The rebind runs executeBindings, which takes and clears those
 * bits under the object's lock. It then derives the interval text, the description and which
 * sections to show from the repeater, and writes them into the views. After construction, each
 * access to the dirty-flag word is synchronized.
 */
package com.elnofen.smssched.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.elnofen.smssched.BR;
import com.elnofen.smssched.R;
import com.elnofen.smssched.repeat.MonthDayRepeater;
import com.elnofen.smssched.repeat.Repeater;
import com.elnofen.smssched.repeat.WeekDayRepeater;

public class LayoutRepeatpickerBindingImpl extends LayoutRepeatpickerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by id instead of by tag, and each id maps to
        // its slot in the bindings array, so the spinner, the stub and the button land at indexes
        // 7 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinner_repeatIntervalUnit, 7);
        sViewsWithIds.put(R.id.weekday_select_stub, 8);
        sViewsWithIds.put(R.id.month_day_edit_bt, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutRepeatpickerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutRepeatpickerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding listens to, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.support.constraint.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (com.elnofen.smssched.view.TimeUnitSpinner) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , new android.databinding.ViewStubProxy((android.view.ViewStub) bindings[8])
            );
        this.inputRepeatInterval.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.monthdayDescription.setTag(null);
        this.monthdaySelectLayout.setTag(null);
        this.repeatLayout.setTag(null);
        this.repeatToggle.setTag(null);
        this.weekdaySelectLayout.setTag(null);
        // Linking the stub proxy to this binding lets the layout it inflates later have its
        // bindings run from executeBindings.
        this.weekdaySelectStub.setContainingBinding(this);
        setRootTag(root);
        // Bit 0x2 makes the first pass fill every view even before a repeater is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id but the repeater's is rejected and reported by returning false.
        if (BR.repeater == variableId) {
            setRepeater((Repeater) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRepeater(@Nullable Repeater repeater) {
        // The field is written before the flag is set under the lock, so a pass that sees bit 0x1
        // also sees the new repeater.
        this.mRepeater = repeater;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.repeater);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a setRepeater call that lands
            // during this pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elnofen.smssched.repeat.Repeater repeater = mRepeater;
        java.lang.String repeaterRepeaterSelectedIntervalJavaLangString = null;
        int repeaterRepeaterSelectedInterval = 0;
        android.content.Context repeaterGetRootContext = null;
        java.lang.String repeaterRepeaterGetDescription = null;
        boolean repeaterIsMonthDayRepeater = false;
        boolean repeaterIsWeekDayRepeater = false;
        boolean repeaterRepeaterBoolean1 = false;

        // A null repeater keeps the defaults: interval 0 shown as "0", no description, the repeat
        // layout and both day sections hidden, and the toggle unchecked.
        if ((dirtyFlags & 0x3L) != 0) {
            // read repeater is WeekDayRepeater
            repeaterIsWeekDayRepeater = repeater instanceof WeekDayRepeater;
            // repeater not null
            repeaterRepeaterBoolean1 = (repeater) != (null);
            // read repeater is MonthDayRepeater
            repeaterIsMonthDayRepeater = repeater instanceof MonthDayRepeater;
            if (repeaterRepeaterBoolean1) {
                // read repeater.getSelectedInterval()
                repeaterRepeaterSelectedInterval = repeater.getSelectedInterval();
                // read repeater.getDescription(getRoot().getContext())
                repeaterGetRootContext = getRoot().getContext();
                repeaterRepeaterGetDescription = repeater.getDescription(repeaterGetRootContext);
            }
            // read String.valueOf(repeater.getSelectedInterval())
            repeaterRepeaterSelectedIntervalJavaLangString = String.valueOf(repeaterRepeaterSelectedInterval);
        }

        // For example, a BasicRepeater with interval 2 writes "2" and its description, checks the
        // toggle, shows the repeat section and hides both day sections, since it is neither a
        // WeekDayRepeater nor a MonthDayRepeater.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.inputRepeatInterval, repeaterRepeaterSelectedIntervalJavaLangString);
            TextViewBindingAdapter.setText(this.monthdayDescription, repeaterRepeaterGetDescription);
            com.elnofen.smssched.util.ExtensionsKt.setVisible(this.monthdaySelectLayout, repeaterIsMonthDayRepeater);
            com.elnofen.smssched.util.ExtensionsKt.setVisible(this.repeatLayout, repeaterRepeaterBoolean1);
            CompoundButtonBindingAdapter.setChecked(this.repeatToggle, repeaterRepeaterBoolean1);
            com.elnofen.smssched.util.ExtensionsKt.setVisible(this.weekdaySelectLayout, repeaterIsWeekDayRepeater);
        }
        // The weekday stub has a binding only after it has been inflated, and in that case its
        // pending bindings run in the same pass.
        if (weekdaySelectStub.getBinding() != null) {
            executeBindingsOn(weekdaySelectStub.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): repeater
        flag 1 (0x2L): null
    flag mapping end*/
}
