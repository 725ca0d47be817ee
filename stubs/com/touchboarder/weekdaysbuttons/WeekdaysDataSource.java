// Stand-in for the weekdays-buttons library, which no registry here serves: seven day toggles, Monday
// first, put in place of a ViewStub.
package com.touchboarder.weekdaysbuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class WeekdaysDataSource {
    public interface Callback {
        void onWeekdaysItemClicked(int attachId, WeekdaysDataItem item);

        void onWeekdaysSelected(int attachId, ArrayList<WeekdaysDataItem> items);
    }

    private static final int[] CALENDAR_DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private final Context context;
    private final int viewStubId;
    private final View root;
    private final ArrayList<WeekdaysDataItem> items = new ArrayList<>();
    private final ArrayList<TextView> buttons = new ArrayList<>();
    private int backgroundColor;
    private int selectedColor;
    private int unselectedColor;
    private int textColorSelected;
    private int textColorUnselected;
    private int numberOfLetters = 3;

    public WeekdaysDataSource(Context context, int viewStubId, View root) {
        this.context = context;
        this.viewStubId = viewStubId;
        this.root = root;
    }

    public WeekdaysDataSource setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public WeekdaysDataSource setSelectedColorRes(int colorRes) {
        selectedColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public WeekdaysDataSource setUnselectedColor(int color) {
        unselectedColor = color;
        return this;
    }

    public WeekdaysDataSource setTextColorSelected(int color) {
        textColorSelected = color;
        return this;
    }

    public WeekdaysDataSource setTextColorUnselectedAttr(int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        textColorUnselected = a.getColor(0, 0xff000000);
        a.recycle();
        return this;
    }

    public WeekdaysDataSource setNumberOfLetters(int numberOfLetters) {
        this.numberOfLetters = numberOfLetters;
        return this;
    }

    /** Puts the toggles where the ViewStub stood; a tap flips a day and tells the callback. */
    public WeekdaysDataSource start(final Callback callback) {
        ViewStub stub = (ViewStub) root.findViewById(viewStubId);
        ViewGroup parent = (ViewGroup) stub.getParent();
        LinearLayout row = new LinearLayout(context);
        row.setId(viewStubId);
        row.setBackgroundColor(backgroundColor);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < CALENDAR_DAYS.length; i++) {
            String name = names[CALENDAR_DAYS[i]];
            final WeekdaysDataItem item = new WeekdaysDataItem(i, i + 1,
                    name.substring(0, Math.min(numberOfLetters, name.length())));
            items.add(item);
            TextView button = new TextView(context);
            button.setText(item.getLabel());
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 24, 0, 24);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setSelected(!item.isSelected());
                    paint(item);
                    callback.onWeekdaysItemClicked(viewStubId, item);
                    callback.onWeekdaysSelected(viewStubId, items);
                }
            });
            buttons.add(button);
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            paint(item);
        }
        int index = parent.indexOfChild(stub);
        parent.removeViewAt(index);
        parent.addView(row, index, stub.getLayoutParams());
        return this;
    }

    public ArrayList<WeekdaysDataItem> getWeekdaysItems() {
        return items;
    }

    /** Selects exactly the days at these 0-based positions (0 is Monday); the callback is not told. */
    public void setSelectedDays(int... positions) {
        for (WeekdaysDataItem item : items) {
            boolean selected = false;
            for (int position : positions) {
                selected |= position == item.getPosition();
            }
            item.setSelected(selected);
            paint(item);
        }
    }

    private void paint(WeekdaysDataItem item) {
        TextView button = buttons.get(item.getPosition());
        button.setBackgroundColor(item.isSelected() ? selectedColor : unselectedColor);
        button.setTextColor(item.isSelected() ? textColorSelected : textColorUnselected);
    }
}
