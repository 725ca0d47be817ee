// Stand-in for the contact picker library, which no registry here serves: an address-book contact with its
// phone numbers by type, which of them are chosen, and whether the contact is picked.
package com.onegravity.contactpicker.contact;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Contact implements Serializable {
    private final long id;
    private final String displayName;
    private final HashMap<Integer, Set<String>> mapPhone = new HashMap<>();
    private final HashSet<String> selectedNumbers = new HashSet<>();
    private boolean checked;

    public Contact(long id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void addPhone(int type, String number) {
        Set<String> numbers = mapPhone.get(type);
        if (numbers == null) mapPhone.put(type, numbers = new HashSet<>());
        numbers.add(number);
    }

    /** Phone numbers by their ContactsContract type. */
    public Map<Integer, Set<String>> getMapPhone() {
        return mapPhone;
    }

    public boolean phoneSelected(String number) {
        return selectedNumbers.contains(number);
    }

    public void setNumberSelected(String number, boolean selected) {
        if (selected) selectedNumbers.add(number);
        else selectedNumbers.remove(number);
    }

    public Set<String> getSelectedNumbers() {
        return selectedNumbers;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The flag is ignored because this stub has no listeners; the library's contact notifies its
     * listeners unless the flag is set.
     */
    public void setChecked(boolean checked, boolean suppressListenerCall) {
        this.checked = checked;
    }
}
