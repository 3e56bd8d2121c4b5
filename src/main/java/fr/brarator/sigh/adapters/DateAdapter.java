package fr.brarator.sigh.adapters;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Availability calendar of the claim screen. Holds the days of the horizontal day strip (keys
 * "0".."n-1", in the order they were added) and the three day slots ("0".."2") shown as the
 * columns of the hour grid. The rows of the grid are the hour labels given to the constructor.
 */
public class DateAdapter {

    /**
     * Year and 0-based month (Calendar.MONTH) of the month currently shown in the header.
     */
    public int year;
    public int month;

    private String[] mHours;
    /**
     * LinkedHashMap keeps the strip in insertion order. The slots below are a HashMap, with no
     * order.
     */
    private Map<String, Day> mDays = new LinkedHashMap<>();
    private Map<String, Day> mSelectedDays = new HashMap<>();

    public DateAdapter(String[] hours) {
        mHours = hours;
    }

    /**
     * Stores a day under the key String.valueOf(index); dayOfWeek is a Calendar.DAY_OF_WEEK value
     * and month is 0-based.
     */
    public void addDay(int index, int dayOfWeek, String dayLabel, int dayOfMonth, int month, int year) {
        // Reusing an index replaces the stored day, along with the hours chosen on it.
        mDays.put(String.valueOf(index), new Day(dayOfWeek, dayLabel, dayOfMonth, month, year, mHours));
    }

    public Day getDay(String key) {
        return mDays.get(key);
    }

    /**
     * Puts a day in one of the three grid columns ("0" to "2").
     */
    public void addSelectedDay(String slot, Day day) {
        mSelectedDays.put(slot, day);
    }

    public Day getSelectedDay(String slot) {
        return mSelectedDays.get(slot);
    }

    /**
     * Every day of the strip, in the order they were added. Hours chosen on a day stay on it when
     * it leaves the visible slots.
     */
    public Map<String, Day> getDays() {
        return mDays;
    }

    /**
     * @param col the grid column, i.e. the day slot 0 to 2.
     * @param row the hour index.
     */
    public boolean isSelected(int col, int row) {
        // The column's slot must hold a day, since an empty slot throws NullPointerException.
        return getSelectedDay(String.valueOf(col)).getHour(row) != null;
    }

    public void select(int col, int row) {
        // The slot holds the same Day object as the strip, so the hour is chosen on that day
        // itself.
        getSelectedDay(String.valueOf(col)).selectHour(row);
    }

    public void deselect(int col, int row) {
        getSelectedDay(String.valueOf(col)).deselectHour(row);
    }

    /**
     * One day of the strip with the hours chosen on it.
     */
    public static class Day {
        private int pos;
        private String label;
        private int number;
        private int month;
        private int year;
        private boolean disabled;
        private String[] hourLabels;
        private String[] hours;

        /**
         * pos receives the Calendar.DAY_OF_WEEK value from addDay.
         */
        Day(int pos, String label, int number, int month, int year, String[] hourLabels) {
            this.pos = pos;
            this.label = label;
            this.number = number;
            this.month = month;
            this.year = year;
            // The labels array is shared by every day of the adapter.
            this.hourLabels = hourLabels;
            // One entry per hour row. All null means no hour is chosen.
            this.hours = new String[hourLabels.length];
        }

        /**
         * @return the label of hour i when it is chosen on this day, null otherwise.
         */
        public String getHour(int i) {
            return hours[i];
        }

        void selectHour(int i) {
            // The label itself is stored, so getHour returns text directly. An index outside the
            // hour rows throws.
            hours[i] = hourLabels[i];
        }

        void deselectHour(int i) {
            hours[i] = null;
        }

        /**
         * @return how many hours are chosen on this day.
         */
        public int getNbHours() {
            // For example, 3 hours chosen out of 10 rows gives 3.
            int nb = 0;
            for (String h : hours) {
                if (h != null)
                    nb++;
            }
            return nb;
        }

        /**
         * @return the Calendar.DAY_OF_WEEK of the day (1 is Sunday, 7 is Saturday).
         */
        public int getPos() {
            return pos;
        }

        /**
         * @return the short day name, e.g. "Lun".
         */
        public String getLabel() {
            return label;
        }

        /**
         * @return the day of the month.
         */
        public int getNumber() {
            return number;
        }

        /**
         * @return the 0-based month.
         */
        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
    }
}
