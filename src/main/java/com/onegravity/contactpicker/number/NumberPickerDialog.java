/*
 * Presents an OK dialog that lists a contact's phone numbers with checkboxes and writes the ticks
 * back into that contact. onCreate turns the contact's type-to-numbers map into PhoneNumber rows,
 * pre-ticked from the contact, and hands them to a NumberAdapter; the rows then change only those
 * PhoneNumber objects. On dismissal, and before state is saved, updateContact copies the ticks
 * into the contact, and then the listener, if there is one, receives it. The contact is serialized
 * into the saved state and read back in onCreate, so the selection survives recreation.
 */
package com.onegravity.contactpicker.number;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.onegravity.contactpicker.R;
import com.onegravity.contactpicker.contact.Contact;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {

    public static final String EXTRA_CONTACT = "CONTACT";

    public interface SelectionListener {
        void onSelected(Contact contact);
    }

    private NumberAdapter adapter;

    private RecyclerView list;

    private Contact contact;

    private SelectionListener listener;

    public NumberPickerDialog(@NonNull Context context, @NonNull Contact contact, @Nullable SelectionListener listener) {
        super(context);
        this.contact = contact;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cp_number_select_dialog, null, false);
        list = view.findViewById(android.R.id.list);

        // A saved contact replaces the one passed to the constructor, since it holds the selection
        // as it was when state was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_CONTACT)) {
            contact = (Contact) savedInstanceState.getSerializable(EXTRA_CONTACT);
        }

        Map<Integer, Set<String>> numbers = contact.getMapPhone();
        ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();
        // A number listed under two types gives two rows; for example, one number under both home
        // and work shows twice, and both rows are pre-ticked from the same phoneSelected result.
        for (Integer type : numbers.keySet()) {
            for (String number : numbers.get(type)) {
                boolean isSelected = contact.phoneSelected(number);
                PhoneNumber phoneNumber = new PhoneNumber(type, number);
                phoneNumber.setSelected(isSelected);
                phoneNumbers.add(phoneNumber);
            }
        }
        adapter = new NumberAdapter(phoneNumbers);

        list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // All of these are set before super.onCreate, because that is where AlertDialog lays out
        // its view, title and buttons.
        setView(view);
        setTitle(R.string.number_select_dialog_title);
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), this);
        setOnDismissListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Needs onCreate to have run, since the adapter read here is built there.
        updateContact();
        if (contact != null) {
            state.putSerializable(EXTRA_CONTACT, contact);
        }
        return state;
    }

    private void updateContact() {
        // A number shown under two types stays selected while either of its rows is ticked.
        for (PhoneNumber number : adapter.getNumbers()) {
            contact.setNumberSelected(number.getNumber(), false);
        }
        for (PhoneNumber number : adapter.getNumbers()) {
            if (number.isSelected()) contact.setNumberSelected(number.getNumber(), true);
        }
        // The contact counts as checked exactly when at least one of its numbers is selected.
        contact.setChecked(contact.getSelectedNumbers().size() > 0, false);
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * A cancel also dismisses the dialog, so the ticks are written back and reported whether or
     * not OK was pressed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        updateContact();
        if (listener != null) {
            listener.onSelected(contact);
        }
    }

}
