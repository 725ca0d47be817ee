/*
 * Maps layout resource ids and root-view tags to the generated binding classes for this app's two
 * bound layouts. It also maps property ids from BR back to their names. A layout id is first
 * turned into a small internal id through a static lookup. The root view's tag is then checked
 * against the expected tag before the matching binding is built. getLayoutId does the reverse
 * lookup, from tag to layout resource. Layouts and properties not listed here are left to the
 * library mapper returned by collectDependencies.
 */
package com.elnofen.smssched;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.elnofen.smssched.databinding.ActivityNewMessageBindingImpl;
import com.elnofen.smssched.databinding.LayoutRepeatpickerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for an unknown key, and 0 is what
   * marks a layout as not handled here.
   */
  private static final int LAYOUT_ACTIVITYNEWMESSAGE = 1;

  private static final int LAYOUT_LAYOUTREPEATPICKER = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_message, LAYOUT_ACTIVITYNEWMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_repeatpicker, LAYOUT_LAYOUTREPEATPICKER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the lookup yields 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag carries the layout name and variant, so a view without one can't be matched to a
      // binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNEWMESSAGE: {
          // Only variant 0 of each layout exists, so any other tag, such as one from a different
          // configuration, is rejected.
          if ("layout/activity_new_message_0".equals(tag)) {
            return new ActivityNewMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_message is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREPEATPICKER: {
          if ("layout/layout_repeatpicker_0".equals(tag)) {
            return new LayoutRepeatpickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_repeatpicker is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] would be read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has a case for multiple root views, so even a matched layout with a tag
      // reaches return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same as an unknown tag, which callers read as no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not one of the BR constants.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The library's base-adapters mapper is consulted for bindings this mapper returns null for.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.date, "date");
      sKeys.put(BR.activity, "activity");
      sKeys.put(BR.sentNotification, "sentNotification");
      sKeys.put(BR.uuid, "uuid");
      sKeys.put(BR.suspended, "suspended");
      sKeys.put(BR.repeatTimesStr, "repeatTimesStr");
      sKeys.put(BR.repeatTimes, "repeatTimes");
      sKeys.put(BR.simSlot, "simSlot");
      sKeys.put(BR.context, "context");
      sKeys.put(BR.viewModel, "viewModel");
      sKeys.put(BR.deliveryReport, "deliveryReport");
      sKeys.put(BR.info, "info");
      sKeys.put(BR.repeater, "repeater");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_new_message_0", com.elnofen.smssched.R.layout.activity_new_message);
      sKeys.put("layout/layout_repeatpicker_0", com.elnofen.smssched.R.layout.layout_repeatpicker);
    }
  }
}
