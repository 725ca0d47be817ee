/*
 * Declares the typed binding for the repeat-picker layout: final references to its views, a
 * bindable Repeater, and static factories that inflate or bind layout_repeatpicker through
 * DataBindingUtil. Each factory without a component argument forwards to its twin with
 * DataBindingUtil.getDefaultComponent(). The concrete subclass that DataBindingUtil creates
 * supplies setRepeater and the binding logic.
 */
package com.elnofen.smssched.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnofen.smssched.R;
import com.elnofen.smssched.repeat.Repeater;
import com.elnofen.smssched.view.TimeUnitSpinner;

abstract public class LayoutRepeatpickerBinding extends ViewDataBinding {
  @NonNull
  public final EditText inputRepeatInterval;

  @NonNull
  public final Button monthDayEditBt;

  @NonNull
  public final TextView monthdayDescription;

  @NonNull
  public final ConstraintLayout monthdaySelectLayout;

  @NonNull
  public final LinearLayout repeatLayout;

  @NonNull
  public final CheckBox repeatToggle;

  @NonNull
  public final TimeUnitSpinner spinnerRepeatIntervalUnit;

  @NonNull
  public final LinearLayout weekdaySelectLayout;

  /**
   * The weekday selector sits in a ViewStub; this proxy gives access to it both before and after
   * that stub is inflated.
   */
  @NonNull
  public final ViewStubProxy weekdaySelectStub;

  /**
   * Starts null as a field default; getRepeater returns whatever the subclass has stored here.
   */
  @Bindable
  protected Repeater mRepeater;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, which sizes its observable slots from it;
   * the view references are stored exactly as given.
   */
  protected LayoutRepeatpickerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText inputRepeatInterval, Button monthDayEditBt,
      TextView monthdayDescription, ConstraintLayout monthdaySelectLayout, LinearLayout repeatLayout,
      CheckBox repeatToggle, TimeUnitSpinner spinnerRepeatIntervalUnit,
      LinearLayout weekdaySelectLayout, ViewStubProxy weekdaySelectStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputRepeatInterval = inputRepeatInterval;
    this.monthDayEditBt = monthDayEditBt;
    this.monthdayDescription = monthdayDescription;
    this.monthdaySelectLayout = monthdaySelectLayout;
    this.repeatLayout = repeatLayout;
    this.repeatToggle = repeatToggle;
    this.spinnerRepeatIntervalUnit = spinnerRepeatIntervalUnit;
    this.weekdaySelectLayout = weekdaySelectLayout;
    this.weekdaySelectStub = weekdaySelectStub;
  }

  /**
   * Implemented by the concrete subclass.
   */
  public abstract void setRepeater(@Nullable Repeater repeater);

  @Nullable
  public Repeater getRepeater() {
    return mRepeater;
  }

  @NonNull
  public static LayoutRepeatpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with root as the parent, attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutRepeatpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<LayoutRepeatpickerBinding>inflate(inflater, R.layout.layout_repeatpicker, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRepeatpickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutRepeatpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot false, the layout is inflated detached, and the root
    // view is returned unattached.
    return DataBindingUtil.<LayoutRepeatpickerBinding>inflate(inflater, R.layout.layout_repeatpicker, null, false, component);
  }

  public static LayoutRepeatpickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutRepeatpickerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds an already inflated view; the cast assumes the view was inflated from
    // layout_repeatpicker.
    return (LayoutRepeatpickerBinding)bind(component, view, R.layout.layout_repeatpicker);
  }
}
