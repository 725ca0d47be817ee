/*
 * Connects the new-message screen's views to a MessageViewModel in both directions.
 * executeBindings reads the view model's builder LiveData, the current Builder in it and that
 * Builder's MessageInfo, then pushes date, recipient lists, text, repeat settings, SIM slot and
 * two checkbox states into the views. Six inverse listeners carry user edits back into the same
 * Builder. One mDirtyFlags bitmask, locked on this, is shared by the setters, the change callbacks
 * and executeBindings: each source sets its own bit, and a rebind refreshes only the views whose
 * mask meets a pending bit. Until a view model is set, every listener drops edits.
 */
package com.elnofen.smssched.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.AdapterViewBindingAdapter;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;

import com.elnofen.smssched.BR;
import com.elnofen.smssched.R;
import com.elnofen.smssched.util.FieldedMutableLiveData;
import com.elnofen.smssched.view.RepeatTimesPickerKt;
import com.elnofen.smssched.view.RepeatViewKt;

/**
 * Concrete binding behind ActivityNewMessageBinding; the view fields and the mViewModel, mContext
 * and mActivity variables it reads are held by that superclass.
 */
public class ActivityNewMessageBindingImpl extends ActivityNewMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives the views that carry no binding expression their slots in the array that mapBindings
     * fills: ids here take slots 11 to 16, while slots 0 to 10 hold the bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are handed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.to_layout, 12);
        sViewsWithIds.put(R.id.to_caption, 13);
        sViewsWithIds.put(R.id.sim_card_select_layout, 14);
        sViewsWithIds.put(R.id.send, 15);
        sViewsWithIds.put(R.id.adView, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener enableDeliveryReportandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when the delivery-report checkbox changes and copies its checked state into the
        // current Builder. Each link from mViewModel down to the Builder is null-checked, and any
        // null link drops the edit silently.
        @Override
        public void onChange() {
            // Inverse of viewModel.builder.getValue().setDeliveryReport(androidChecked)
            //         is viewModel.builder.getValue().setDeliveryReport(boolean)
            boolean androidChecked = enableDeliveryReport.isChecked();
            FieldedMutableLiveData<com.elnofen.smssched.data.Message.Builder> viewModelBuilder = null;
            com.elnofen.smssched.data.Message.MessageViewModel viewModel = mViewModel;
            if ((viewModel != null ? true : false)) {
                viewModelBuilder = viewModel.getBuilder();
                if ((viewModelBuilder != null ? true : false)) {
                    com.elnofen.smssched.data.Message.Builder viewModelBuilderGetValue = viewModelBuilder.getValue();
                    if ((viewModelBuilderGetValue != null ? true : false)) {
                        viewModelBuilderGetValue.setDeliveryReport(androidChecked);
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener enableSentNotificationandroidCheckedAttrChanged = new android.databinding.InverseBindingListener() {
        // Same null-checked walk as the delivery-report listener, writing the sent-notification
        // checkbox state through setSentNotification.
        @Override
        public void onChange() {
            // Inverse of viewModel.builder.getValue().setSentNotification(androidChecked)
            //         is viewModel.builder.getValue().setSentNotification(boolean)
            boolean androidChecked = enableSentNotification.isChecked();
            FieldedMutableLiveData<com.elnofen.smssched.data.Message.Builder> viewModelBuilder = null;
            com.elnofen.smssched.data.Message.MessageViewModel viewModel = mViewModel;
            if ((viewModel != null ? true : false)) {
                viewModelBuilder = viewModel.getBuilder();
                if ((viewModelBuilder != null ? true : false)) {
                    com.elnofen.smssched.data.Message.Builder viewModelBuilderGetValue = viewModelBuilder.getValue();
                    if ((viewModelBuilderGetValue != null ? true : false)) {
                        viewModelBuilderGetValue.setSentNotification(androidChecked);
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener messageFieldandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Reads the field's content as a String and stores it as the text of the Builder's
        // MessageInfo, so a fourth null check applies: with no MessageInfo the typed text is not
        // kept anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.builder.getValue().getInfo().setText(androidTextString)
            //         is viewModel.builder.getValue().getInfo().setText(String)
            java.lang.String androidTextString = TextViewBindingAdapter.getTextString(messageField);
            FieldedMutableLiveData<com.elnofen.smssched.data.Message.Builder> viewModelBuilder = null;
            com.elnofen.smssched.data.Message.MessageViewModel viewModel = mViewModel;
            if ((viewModel != null ? true : false)) {
                viewModelBuilder = viewModel.getBuilder();
                if ((viewModelBuilder != null ? true : false)) {
                    com.elnofen.smssched.data.Message.Builder viewModelBuilderGetValue = viewModelBuilder.getValue();
                    if ((viewModelBuilderGetValue != null ? true : false)) {
                        com.elnofen.smssched.data.MessageInfo viewModelBuilderGetValueInfo = viewModelBuilderGetValue.getInfo();
                        if ((viewModelBuilderGetValueInfo != null ? true : false)) {
                            viewModelBuilderGetValueInfo.setText(androidTextString);
                        }
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener repeatTimesPickerrepeatTimesAttrChanged = new android.databinding.InverseBindingListener() {
        // Reads the count from the repeat-times picker through RepeatTimesPickerKt and writes it
        // to the Builder unchanged.
        @Override
        public void onChange() {
            // Inverse of viewModel.builder.getValue().setRepeatTimes(RepeatTimesPickerKt.getRepeatTimes(repeatTimesPicker))
            //         is viewModel.builder.getValue().setRepeatTimes(int)
            int repeatTimes = RepeatTimesPickerKt.getRepeatTimes(repeatTimesPicker);
            FieldedMutableLiveData<com.elnofen.smssched.data.Message.Builder> viewModelBuilder = null;
            com.elnofen.smssched.data.Message.MessageViewModel viewModel = mViewModel;
            if ((viewModel != null ? true : false)) {
                viewModelBuilder = viewModel.getBuilder();
                if ((viewModelBuilder != null ? true : false)) {
                    com.elnofen.smssched.data.Message.Builder viewModelBuilderGetValue = viewModelBuilder.getValue();
                    if ((viewModelBuilderGetValue != null ? true : false)) {
                        viewModelBuilderGetValue.setRepeatTimes(repeatTimes);
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener repeatViewrepeaterAttrChanged = new android.databinding.InverseBindingListener() {
        // The Repeater read from the repeat view is passed to setRepeater as read, with no null
        // check of its own.
        @Override
        public void onChange() {
            // Inverse of viewModel.builder.getValue().setRepeater(RepeatViewKt.getRepeater(repeatView))
            //         is viewModel.builder.getValue().setRepeater(Repeater)
            com.elnofen.smssched.repeat.Repeater repeater = RepeatViewKt.getRepeater(repeatView);
            FieldedMutableLiveData<com.elnofen.smssched.data.Message.Builder> viewModelBuilder = null;
            com.elnofen.smssched.data.Message.MessageViewModel viewModel = mViewModel;
            if ((viewModel != null ? true : false)) {
                viewModelBuilder = viewModel.getBuilder();
                if ((viewModelBuilder != null ? true : false)) {
                    com.elnofen.smssched.data.Message.Builder viewModelBuilderGetValue = viewModelBuilder.getValue();
                    if ((viewModelBuilderGetValue != null ? true : false)) {
                        viewModelBuilderGetValue.setRepeater(repeater);
                    }
                }
            }
        }
    };
    private android.databinding.InverseBindingListener simCardSpinnerandroidSelectedItemPositionAttrChanged = new android.databinding.InverseBindingListener() {
        // The spinner position is stored directly as the SIM slot, so position 0 becomes slot 0;
        // with nothing selected AdapterView reports INVALID_POSITION (-1), which is stored as is.
        @Override
        public void onChange() {
            // Inverse of viewModel.builder.getValue().setSimSlot(androidSelectedItemPosition)
            //         is viewModel.builder.getValue().setSimSlot(int)
            int androidSelectedItemPosition = simCardSpinner.getSelectedItemPosition();
            FieldedMutableLiveData<com.elnofen.smssched.data.Message.Builder> viewModelBuilder = null;
            com.elnofen.smssched.data.Message.MessageViewModel viewModel = mViewModel;
            if ((viewModel != null ? true : false)) {
                viewModelBuilder = viewModel.getBuilder();
                if ((viewModelBuilder != null ? true : false)) {
                    com.elnofen.smssched.data.Message.Builder viewModelBuilderGetValue = viewModelBuilder.getValue();
                    if ((viewModelBuilderGetValue != null ? true : false)) {
                        viewModelBuilderGetValue.setSimSlot(androidSelectedItemPosition);
                    }
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public ActivityNewMessageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 17-slot array, indices 0 to 16, that the
        // private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityNewMessageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of local observable fields: id 0 is the current Builder and id 1 is
        // the builder LiveData, matching onFieldChange and the registrations in executeBindings.
        // Each cast fixes which slot holds which view, so these indices must agree with
        // sViewsWithIds and the layout.
        super(bindingComponent, root, 2
            , (com.google.android.gms.ads.AdView) bindings[16]
            , (android.widget.Button) bindings[15]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.EditText) bindings[8]
            , (com.elnofen.smssched.view.RepeatTimesPicker) bindings[6]
            , (com.elnofen.smssched.view.RepeatView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (com.elnofen.smssched.view.SimSpinner) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.support.v7.widget.Toolbar) bindings[11]
            );
        // Clears each bound view's tag once mapping has placed the view in the array.
        this.enableDeliveryReport.setTag(null);
        this.enableSentNotification.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageField.setTag(null);
        this.repeatTimesPicker.setTag(null);
        this.repeatView.setTag(null);
        this.selectedContactsView.setTag(null);
        this.selectedDateView.setTag(null);
        this.selectedNumbersView.setTag(null);
        this.selectedTimeView.setTag(null);
        this.simCardSpinner.setTag(null);
        // Tags the root with this binding so it can be looked up from the view.
        setRootTag(root);
        // Queues the first full bind; until it runs no view shows model data and no inverse
        // listener is attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because 0x1000 alone passes every mask
                // tested in executeBindings, forcing every read, every view write and the listener
                // setup.
                mDirtyFlags = 0x1000L;
        }
        // Schedules executeBindings instead of running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A bit stays set from the moment a setter or change callback marks it until
            // executeBindings clears the whole mask at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id but activity, context and viewModel returns false, so callers can tell the
        // variable is not in this layout.
        if (BR.activity == variableId) {
            // Each cast throws ClassCastException if the object does not match the type expected
            // for its id.
            setActivity((AppCompatActivity) variable);
        }
        else if (BR.context == variableId) {
            setContext((android.content.Context) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.elnofen.smssched.data.Message.MessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable AppCompatActivity activity) {
        // Only stored: no dirty bit, notification or rebind follows, and executeBindings reads no
        // activity value.
        this.mActivity = activity;
    }
    @Override
    public void setContext(@Nullable android.content.Context context) {
        this.mContext = context;
        synchronized(this) {
            // The bit is set before requestRebind so the scheduled pass sees it; that pass hands
            // this context to getIndependentList and getContactList.
            mDirtyFlags |= 0x8L;
        }
        // Lets observers of this binding learn that its context variable changed.
        notifyPropertyChanged(BR.context);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.elnofen.smssched.data.Message.MessageViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x10 is in every mask except the listener-only one (0x1000), so a new view model
            // re-reads the whole Builder, refreshes every bound view and moves both observer
            // registrations to the new builder.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the Builder registered in executeBindings and 1 is the LiveData
        // holding it; any other id returns false.
        switch (localFieldId) {
            case 0 :
                // The casts rely on the registration ids: id 0 is registered only with a Builder
                // and id 1 only with the builder LiveData.
                return onChangeViewModelBuilderGetValue((com.elnofen.smssched.data.Message.Builder) object, fieldId);
            case 1 :
                return onChangeViewModelBuilder((FieldedMutableLiveData<com.elnofen.smssched.data.Message.Builder>) object, fieldId);
        }
        return false;
    }
    /**
     * Property ids from the builder map to their own dirty bits, so only the views that depend on
     * them refresh. For example, BR.repeatTimes sets 0x100 and redraws only the repeat-count
     * picker. Unknown ids return false, and no rebind happens.
     */
    private boolean onChangeViewModelBuilderGetValue(com.elnofen.smssched.data.Message.Builder viewModelBuilderGetValue, int fieldId) {
        // BR._all means any property may have changed; 0x1 is in every property mask, so all
        // Builder-derived views refresh.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.info) {
            // 0x20 drives the message text and both recipient lists, all of which come from
            // MessageInfo.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.date) {
            // 0x40 feeds only the date and time views, which share one ZonedDateTime.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.repeater) {
            // 0x80 refreshes the repeat view and whether the repeat-times picker is shown.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.repeatTimes) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.simSlot) {
            // 0x200 only moves the SIM spinner's selected position.
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.deliveryReport) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.sentNotification) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * When the LiveData reports info, date or repeater, it sets the same bits as the builder does
     * for the text, date and repeater properties.
     */
    private boolean onChangeViewModelBuilder(FieldedMutableLiveData<com.elnofen.smssched.data.Message.Builder> viewModelBuilder, int fieldId) {
        // 0x2 is the LiveData's own whole-change bit; like 0x1 it is in every property mask, so a
        // new Builder value refreshes every Builder-derived view. Ids such as BR.repeatTimes or
        // BR.simSlot return false here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.info) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.date) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.repeater) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a change arriving while views are being written
            // sets fresh bits and asks for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, false and 0; when the view model, LiveData or Builder is missing
        // these defaults are what gets written, so checkboxes uncheck, text views receive null and
        // the spinner is set to position 0.
        android.content.Context context = mContext;
        java.lang.String messageInfoText = null;
        com.elnofen.smssched.repeat.Repeater viewModelBuilderGetValueRepeater = null;
        java.lang.String messageInfoContactList = null;
        boolean viewModelBuilderGetValueSentNotification = false;
        int viewModelBuilderGetValueRepeatTimes = 0;
        java.lang.String messageInfoIndependentList = null;
        FieldedMutableLiveData<com.elnofen.smssched.data.Message.Builder> viewModelBuilder = null;
        org.threeten.bp.ZonedDateTime viewModelBuilderGetValueDate = null;
        com.elnofen.smssched.data.Message.MessageViewModel viewModel = mViewModel;
        com.elnofen.smssched.data.Message.Builder viewModelBuilderGetValue = null;
        com.elnofen.smssched.data.MessageInfo viewModelBuilderGetValueInfo = null;
        boolean viewModelBuilderGetValueDeliveryReport = false;
        int viewModelBuilderGetValueSimSlot = 0;

        // 0x1ffb covers every bit this class sets, so any pending change takes this branch.
        if ((dirtyFlags & 0x1ffbL) != 0) {

                if (viewModel != null) {
                    viewModelBuilder = viewModel.getBuilder();
                }
                // Registration is renewed on every pass so the observed LiveData follows whatever
                // the current view model returns; a null LiveData leaves id 1 with nothing
                // registered.
                updateLiveDataRegistration(1, viewModelBuilder);

                if (viewModelBuilder != null) {
                    viewModelBuilderGetValue = viewModelBuilder.getValue();
                }
                // Same for the Builder itself under id 0; it is the source of the property ids
                // handled in onChangeViewModelBuilderGetValue.
                updateRegistration(0, viewModelBuilderGetValue);

                // Each getter runs only when its own bit, 0x1000, 0x10, 0x2 or 0x1 is pending. For
                // example, a lone 0x100 from BR.repeatTimes passes 0x1113 here but fails 0x1413,
                // so getDeliveryReport is skipped and the checkbox below is left alone.
                if (((dirtyFlags & 0x1113L) != 0)
                        && (viewModelBuilderGetValue != null)) {
                    viewModelBuilderGetValueRepeatTimes = viewModelBuilderGetValue.getRepeatTimes();
                }
                // a context change (0x8) refreshes the recipient lists but not the text
                if ((dirtyFlags & 0x103bL) != 0) {

                        if (viewModelBuilderGetValue != null) {
                            viewModelBuilderGetValueInfo = viewModelBuilderGetValue.getInfo();
                        }

                        // The context is passed as is, and it is still null if setContext was
                        // never called.
                        if (viewModelBuilderGetValueInfo != null) {
                            messageInfoIndependentList = viewModelBuilderGetValueInfo.getIndependentList(context);
                            messageInfoContactList = viewModelBuilderGetValueInfo.getContactList(context);
                        }
                        // The text uses the narrower 0x1033 mask, which sits inside 0x103b but
                        // lacks the context bit.
                        if (((dirtyFlags & 0x1033L) != 0)
                                && (viewModelBuilderGetValueInfo != null)) {
                            messageInfoText = viewModelBuilderGetValueInfo.getText();
                        }
                }
                if (((dirtyFlags & 0x1813L) != 0)
                        && (viewModelBuilderGetValue != null)) {
                    viewModelBuilderGetValueSentNotification = viewModelBuilderGetValue.getSentNotification();
                }
                if ((dirtyFlags & 0x1093L) != 0) {

                        if (viewModelBuilderGetValue != null) {
                            viewModelBuilderGetValueRepeater = viewModelBuilderGetValue.getRepeater();
                        }
                }
                if (((dirtyFlags & 0x1213L) != 0)
                        && (viewModelBuilderGetValue != null)) {
                    viewModelBuilderGetValueSimSlot = viewModelBuilderGetValue.getSimSlot();
                }
                if (((dirtyFlags & 0x1053L) != 0)
                        && (viewModelBuilderGetValue != null)) {
                    viewModelBuilderGetValueDate = viewModelBuilderGetValue.getDate();
                }
                if (((dirtyFlags & 0x1413L) != 0)
                        && (viewModelBuilderGetValue != null)) {
                    viewModelBuilderGetValueDeliveryReport = viewModelBuilderGetValue.getDeliveryReport();
                }
        }
        // Views are written only after every value is read, and each write uses the same mask as
        // its read, so a view is never set from a value skipped this pass.
        if ((dirtyFlags & 0x1413L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.enableDeliveryReport, viewModelBuilderGetValueDeliveryReport);
        }
        // Inverse listeners are attached only under 0x1000, on the first bind and after
        // invalidateAll, not on ordinary property changes.
        if ((dirtyFlags & 0x1000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.enableDeliveryReport, (CompoundButton.OnCheckedChangeListener)null, enableDeliveryReportandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.enableSentNotification, (CompoundButton.OnCheckedChangeListener)null, enableSentNotificationandroidCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.messageField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, messageFieldandroidTextAttrChanged);
            com.elnofen.smssched.view.RepeatTimesPickerKt.setListener(this.repeatTimesPicker, repeatTimesPickerrepeatTimesAttrChanged);
            com.elnofen.smssched.view.RepeatViewKt.setListener(this.repeatView, repeatViewrepeaterAttrChanged);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.simCardSpinner, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, simCardSpinnerandroidSelectedItemPositionAttrChanged);
        }
        if ((dirtyFlags & 0x1813L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.enableSentNotification, viewModelBuilderGetValueSentNotification);
        }
        if ((dirtyFlags & 0x1033L) != 0) {
            TextViewBindingAdapter.setText(this.messageField, messageInfoText);
        }
        if ((dirtyFlags & 0x1093L) != 0) {
            // setVisible gets true only while the Builder has a Repeater; with no Builder the
            // repeater local stays null and it gets false.
            com.elnofen.smssched.util.ExtensionsKt.setVisible(this.repeatTimesPicker, (viewModelBuilderGetValueRepeater) != null);
            com.elnofen.smssched.view.RepeatViewKt.setRepeater(this.repeatView, viewModelBuilderGetValueRepeater);
        }
        if ((dirtyFlags & 0x1113L) != 0) {
            com.elnofen.smssched.view.RepeatTimesPickerKt.setRepeatTimes(this.repeatTimesPicker, viewModelBuilderGetValueRepeatTimes);
        }
        if ((dirtyFlags & 0x103bL) != 0) {
            TextViewBindingAdapter.setText(this.selectedContactsView, messageInfoContactList);
            TextViewBindingAdapter.setText(this.selectedNumbersView, messageInfoIndependentList);
        }
        if ((dirtyFlags & 0x1053L) != 0) {
            // Both views receive the same ZonedDateTime, through separate adapters for the date
            // and the time view.
            com.elnofen.smssched.BindingAdaptersKt.setDateFromDateTime(this.selectedDateView, viewModelBuilderGetValueDate);
            com.elnofen.smssched.BindingAdaptersKt.setTimeFromDateTime(this.selectedTimeView, viewModelBuilderGetValueDate);
        }
        if ((dirtyFlags & 0x1213L) != 0) {
            // The slot goes to setSelectedItemPosition with no range check in this class.
            AdapterViewBindingAdapter.setSelectedItemPosition(this.simCardSpinner, viewModelBuilderGetValueSimSlot);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
