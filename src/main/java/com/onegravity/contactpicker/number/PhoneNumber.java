/*
 * Holds one phone number, its contact type code and whether the user picked it, in a serializable
 * form.
 */
package com.onegravity.contactpicker.number;

import android.content.res.Resources;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class PhoneNumber implements Serializable {
    private final String number;

    private final int type;

    private boolean selected;

    public PhoneNumber(int type, @NonNull String number) {
        this.type = type;
        this.number = number;
    }

    public PhoneNumber(@NonNull String number) {
        this.number = number;
        // -1 marks a number with no type.
        this.type = -1;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public CharSequence getTypeLabel(Resources resources) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, getType(),
                "CUSTOM");
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int hashCode() {
        // Sums the type with the number's hash, so type 2 with a number hashing to 100 gives 102.
        // The selected flag is left out, so ticking a number does not change its hash.
        return type + number.hashCode();
    }
}
