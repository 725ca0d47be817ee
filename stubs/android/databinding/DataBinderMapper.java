// Stand-in for the data-binding runtime (android.databinding library), which no registry here serves.
package android.databinding;

import android.view.View;

import java.util.List;

/** Finds the binding class of a layout; the binding compiler writes one subclass per module. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public abstract List<DataBinderMapper> collectDependencies();
}
