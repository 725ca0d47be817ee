/*
 * Shows a contact's phone numbers as RecyclerView rows, one row per PhoneNumber. Each row is
 * inflated from the number list item layout and bound by a NumberViewHolder. The rows edit the
 * selected flag on the same PhoneNumber objects that getNumbers returns, which is how checkbox
 * changes reach the caller.
 */
package com.onegravity.contactpicker.number;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.onegravity.contactpicker.R;

import java.util.ArrayList;

public class NumberAdapter extends RecyclerView.Adapter<NumberViewHolder> {

    private LayoutInflater inflater;

    private final ArrayList<PhoneNumber> numbers;

    public NumberAdapter(ArrayList<PhoneNumber> numbers) {
        this.numbers = numbers;
    }

    /**
     * Returns the list given to the constructor itself, so it carries every selection made through
     * the rows.
     */
    public ArrayList<PhoneNumber> getNumbers() {
        return numbers;
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.cp_number_list_item, parent, false);
        TextView numberView = view.findViewById(R.id.number);
        TextView typeView = view.findViewById(R.id.type);
        return new NumberViewHolder(view, numberView, typeView);
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        holder.bind(numbers.get(position));
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

}
