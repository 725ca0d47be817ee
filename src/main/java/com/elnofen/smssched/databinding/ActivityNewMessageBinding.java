/*
 * Holds typed references to the views of the activity_new_message layout, plus three bindable
 * variables for the new-message screen: the context, the activity and a MessageViewModel. A
 * concrete subclass supplies the abstract setters, and the getters here only return the stored
 * fields. Callers get an instance from the static inflate overloads, which inflate the layout
 * through DataBindingUtil, or from bind, which attaches to a view already inflated. Each path
 * casts the result to this type, and overloads without a DataBindingComponent pass
 * DataBindingUtil's default component.
 */
package com.elnofen.smssched.databinding;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.smssched.R;
import com.elnofen.smssched.data.Message;
import com.elnofen.smssched.view.RepeatTimesPicker;
import com.elnofen.smssched.view.RepeatView;
import com.elnofen.smssched.view.SimSpinner;
import com.google.android.gms.ads.AdView;

public abstract class ActivityNewMessageBinding extends ViewDataBinding {
  /**
   * Each final view field is assigned once in the constructor and annotated NonNull, so callers
   * use it without null checks for the life of the binding.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox enableDeliveryReport;

  @NonNull
  public final CheckBox enableSentNotification;

  @NonNull
  public final EditText messageField;

  @NonNull
  public final RepeatTimesPicker repeatTimesPicker;

  @NonNull
  public final RepeatView repeatView;

  @NonNull
  public final TextView selectedContactsView;

  @NonNull
  public final TextView selectedDateView;

  @NonNull
  public final TextView selectedNumbersView;

  @NonNull
  public final TextView selectedTimeView;

  @NonNull
  public final LinearLayout simCardSelectLayout;

  @NonNull
  public final SimSpinner simCardSpinner;

  @NonNull
  public final TextView toCaption;

  @NonNull
  public final LinearLayout toLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * These fields back the Bindable properties. Nothing in this class assigns them, which is why
   * their getters are declared Nullable.
   */
  @Bindable
  protected Context mContext;

  @Bindable
  protected AppCompatActivity mActivity;

  @Bindable
  protected Message.MessageViewModel mViewModel;

  protected ActivityNewMessageBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, AdView adView, Button btnSave, CheckBox enableDeliveryReport,
      CheckBox enableSentNotification, EditText messageField, RepeatTimesPicker repeatTimesPicker,
      RepeatView repeatView, TextView selectedContactsView, TextView selectedDateView,
      TextView selectedNumbersView, TextView selectedTimeView, LinearLayout simCardSelectLayout,
      SimSpinner simCardSpinner, TextView toCaption, LinearLayout toLayout, Toolbar toolbar) {
    // The component, root and localFieldCount go to ViewDataBinding unchanged. Only the view
    // references below are kept in this class.
    super(bindingComponent, root, localFieldCount);
    this.adView = adView;
    this.btnSave = btnSave;
    this.enableDeliveryReport = enableDeliveryReport;
    this.enableSentNotification = enableSentNotification;
    this.messageField = messageField;
    this.repeatTimesPicker = repeatTimesPicker;
    this.repeatView = repeatView;
    this.selectedContactsView = selectedContactsView;
    this.selectedDateView = selectedDateView;
    this.selectedNumbersView = selectedNumbersView;
    this.selectedTimeView = selectedTimeView;
    this.simCardSelectLayout = simCardSelectLayout;
    this.simCardSpinner = simCardSpinner;
    this.toCaption = toCaption;
    this.toLayout = toLayout;
    this.toolbar = toolbar;
  }

  @Nullable
  public Context getContext() {
    return mContext;
  }

  /**
   * The concrete subclass decides how the value is stored, and the annotation allows null.
   */
  public abstract void setContext(@Nullable Context context);

  @Nullable
  public AppCompatActivity getActivity() {
    return mActivity;
  }

  public abstract void setActivity(@Nullable AppCompatActivity activity);

  @Nullable
  public Message.MessageViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable Message.MessageViewModel viewModel);

  @NonNull
  public static ActivityNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component, so both share one layout
    // id and cast.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityNewMessageBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_new_message, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // itself.
    return (ActivityNewMessageBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_new_message, null, false, component);
  }

  public static ActivityNewMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityNewMessageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Uses ViewDataBinding's static bind with the layout id. The cast relies on the view having
    // been inflated from activity_new_message.
    return (ActivityNewMessageBinding)bind(component, view, R.layout.activity_new_message);
  }
}
