package fr.brarator.sigh.adapters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Process-wide registry of the receipt months, one list of twelve months per year, keyed by the
 * year as a String (e.g. "2023"). Selections stay on the months while the screen pages between
 * years, and the map holds every year visited.
 */
public class MonthListAdapter {

    /**
     * Sorted by key, so the years come out in chronological order.
     */
    private static Map<String, List<Month>> itemMap = new TreeMap<>();

    /**
     * Builds a fresh, unselected list of months for the year, one per label (label i is month i,
     * 0 = January), replacing any list the year already had.
     */
    public static void addItems(String[] months, int year) {
        List<Month> list = new ArrayList<>();
        for (int i = 0; i < months.length; i++) {
            // The label index becomes the id, so twelve labels give ids 0 to 11, matching
            // Calendar.MONTH.
            list.add(new Month(i, months[i], year));
        }
        // Calling this again for a year that was already visited drops that year's selections.
        itemMap.put(String.valueOf(year), list);
    }

    /**
     * @return the months of the year, or null when the year was never added.
     */
    public static List<Month> getItems(int year) {
        // The key is the year as text, so 2023 looks up "2023".
        return itemMap.get(String.valueOf(year));
    }

    /**
     * @return the month at position for the year, or null when the year was never added.
     */
    public static Month getItem(int year, int position) {
        List<Month> list = getItems(year);
        if (list == null)
            return null;
        // A position outside the list throws IndexOutOfBoundsException.
        return list.get(position);
    }

    public static Map<String, List<Month>> getItemMap() {
        // The live map is returned, so changes made by the caller alter the registry itself.
        return itemMap;
    }

    /**
     * One month of one year, selectable for download.
     */
    public static class Month {
        private int id;
        private String label;
        private int year;
        /**
         * A new month starts unselected.
         */
        private boolean selected;

        Month(int id, String label, int year) {
            this.id = id;
            this.label = label;
            this.year = year;
        }

        /**
         * @return the 0-based month index.
         */
        public int getId() {
            return id;
        }

        String getLabel() {
            return label;
        }

        int getYear() {
            return year;
        }

        public boolean isSelected() {
            return selected;
        }

        public void select() {
            selected = true;
        }

        public void deselect() {
            selected = false;
        }
    }
}
