// Stand-in for the data-binding runtime's adapters (android.databinding library), which no registry here serves.
package android.databinding.adapters;

import android.databinding.InverseBindingListener;
import android.view.View;
import android.widget.AdapterView;

public class AdapterViewBindingAdapter {
    /** Selects the position only when it differs, so that a two-way binding settles. */
    public static void setSelectedItemPosition(AdapterView view, int position) {
        if (view.getSelectedItemPosition() != position) view.setSelection(position);
    }

    public static void setOnItemSelectedListener(AdapterView view, final OnItemSelected selected,
            final OnNothingSelected nothingSelected, final InverseBindingListener attrChanged) {
        // The library clears the listener when all three arguments are null; this stub always
        // installs one, which then does nothing.
        view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selected != null) selected.onItemSelected(parent, view, position, id);
                if (attrChanged != null) attrChanged.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (nothingSelected != null) nothingSelected.onNothingSelected(parent);
                if (attrChanged != null) attrChanged.onChange();
            }
        });
    }

    public interface OnItemSelected {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnNothingSelected {
        void onNothingSelected(AdapterView<?> parent);
    }
}
