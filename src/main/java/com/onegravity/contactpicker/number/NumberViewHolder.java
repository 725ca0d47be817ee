/*
 * Binds one PhoneNumber to a row showing the number, its type label and a checkbox, and makes the
 * checkbox write straight into that PhoneNumber's selected flag. Because rows are recycled, each
 * bind rewires the checkbox to the number now shown.
 */
package com.onegravity.contactpicker.number;

import android.content.res.Resources;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.onegravity.contactpicker.R;

public class NumberViewHolder extends RecyclerView.ViewHolder {
    private TextView numberView;

    private TextView typeView;

    private CheckBox selectBox;

    public NumberViewHolder(View itemView, TextView numberView, TextView typeView) {
        super(itemView);
        this.numberView = numberView;
        this.typeView = typeView;
        this.selectBox = itemView.findViewById(R.id.select);
    }

    void bind(final PhoneNumber number) {
        numberView.setText(number.getNumber());
        typeView.setText(getTypeLabel(numberView.getResources(), number.getType()));
        // The previous row's listener goes first, so showing this row's state leaves that row's
        // number as it was.
        selectBox.setOnCheckedChangeListener(null);
        selectBox.setChecked(number.isSelected());
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes into the PhoneNumber object shared with the adapter's list, which is what
                // the dialog later reads back.
                number.setSelected(isChecked);
            }
        });
    }

    public boolean isChecked() {
        return selectBox.isChecked();
    }

    /**
     * The platform returns the given "CUSTOM" text for the custom type and its own localized name
     * for the other types.
     */
    private static CharSequence getTypeLabel(Resources resources, int type) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, type, "CUSTOM");
    }

}
