// Stand-in for the contact picker library, which no registry here serves: lists the address book's contacts
// that have a phone number, with those it is given already picked, and returns the picked ones.
package com.onegravity.contactpicker.core;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.number.NumberPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ContactPickerActivity extends AppCompatActivity {
    public static final String EXTRA_THEME = "EXTRA_THEME";
    public static final String EXTRA_PRESELECTED_CONTACTS = "EXTRA_PRESELECTED_CONTACTS";
    public static final String RESULT_CONTACT_DATA = "RESULT_CONTACT_DATA";

    private final ArrayList<Contact> contacts = new ArrayList<>();
    private ListView list;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Only the theme and preselection extras are read here; the library's picker also honours
        // sort order, picture type and description options.
        setTheme(getIntent().getIntExtra(EXTRA_THEME, 0));
        super.onCreate(savedInstanceState);
        Map<Long, Set<String>> preselected = (Map<Long, Set<String>>) getIntent().getSerializableExtra(EXTRA_PRESELECTED_CONTACTS);
        loadContacts(preselected == null ? new HashMap<Long, Set<String>>() : preselected);

        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> names = new ArrayList<>();
        for (Contact contact : contacts) names.add(contact.getDisplayName());
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < contacts.size(); i++) list.setItemChecked(i, contacts.get(i).isChecked());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                onContactClicked(position);
            }
        });

        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(done);
        setContentView(layout);
    }

    private void loadContacts(Map<Long, Set<String>> preselected) {
        LinkedHashMap<Long, Contact> byId = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE},
                null, null, Phone.DISPLAY_NAME);
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Contact contact = byId.get(id);
                if (contact == null) byId.put(id, contact = new Contact(id, cursor.getString(1)));
                contact.addPhone(cursor.getInt(3), cursor.getString(2));
            }
        } finally {
            cursor.close();
        }
        for (Contact contact : byId.values()) {
            Set<String> numbers = preselected.get(contact.getId());
            if (numbers != null) {
                for (String number : numbers) contact.setNumberSelected(number, true);
                contact.setChecked(true, true);
            }
            contacts.add(contact);
        }
    }

    /** A contact with one number is picked or dropped at once; one with several asks which numbers. */
    private void onContactClicked(final int position) {
        Contact contact = contacts.get(position);
        int count = 0;
        String only = null;
        for (Set<String> numbers : contact.getMapPhone().values()) {
            for (String number : numbers) {
                count++;
                only = number;
            }
        }
        if (count > 1) {
            new NumberPickerDialog(this, contact, new NumberPickerDialog.SelectionListener() {
                @Override
                public void onSelected(Contact selected) {
                    list.setItemChecked(position, selected.isChecked());
                }
            }).show();
        } else {
            boolean checked = !contact.isChecked();
            contact.setNumberSelected(only, checked);
            contact.setChecked(checked, false);
            list.setItemChecked(position, checked);
        }
    }

    private void returnPicked() {
        ArrayList<Contact> picked = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.isChecked()) picked.add(contact);
        }
        setResult(RESULT_OK, new Intent().putExtra(RESULT_CONTACT_DATA, picked));
        finish();
    }
}
