// Stand-in for the weekdays-buttons library, which no registry here serves: one day toggle's state.
package com.touchboarder.weekdaysbuttons;

public class WeekdaysDataItem {
    private final int position;
    private final int calendarDayId;
    private final String label;
    private boolean selected;

    WeekdaysDataItem(int position, int calendarDayId, String label) {
        this.position = position;
        this.calendarDayId = calendarDayId;
        this.label = label;
    }

    public int getPosition() {
        return position;
    }

    /** The ISO day number: 1 for Monday to 7 for Sunday. */
    public int getCalendarDayId() {
        return calendarDayId;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }
}
