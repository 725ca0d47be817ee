// Stand-in for the data-binding runtime (android.databinding library), which no registry here serves.
package android.databinding;

import android.view.ViewStub;

/** Keeps a layout's ViewStub; the stub here is never inflated through data binding, so it has no binding. */
public class ViewStubProxy {
    private final ViewStub viewStub;
    private ViewDataBinding containingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    public ViewStub getViewStub() {
        return viewStub;
    }

    public ViewDataBinding getBinding() {
        // Always null; the library returns the binding made when the stub inflates.
        return null;
    }
}
