package fr.brarator.sigh.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import fr.brarator.sigh.R;

/**
 * Hour labels shown beside the availability grid, one row per grid row.
 */
public class HoursListAdapter extends ArrayAdapter<String> {

    public HoursListAdapter(Context context, String[] hours) {
        // With no text field id, ArrayAdapter treats the whole row_hour layout as the TextView.
        super(context, R.layout.row_hour, hours);
    }
}
