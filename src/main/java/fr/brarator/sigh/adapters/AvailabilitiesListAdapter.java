/*
 * Shows a read-only summary of the availability days, building each row from a DateAdapter.Day:
 * the date line from the day's fields and the month names resource, the hour line by joining the
 * day's chosen hour labels.
 */
package fr.brarator.sigh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Map;

import fr.brarator.sigh.R;

/**
 * Days chosen in the availability grid, one row per day (keys 0 to n-1): the date, e.g.
 * "Lun 12 Mars 2018", and its chosen hours.
 */
public class AvailabilitiesListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Looked up by position, so keys must run from 0 without gaps, or getView gets null.
     */
    private Map<Integer, DateAdapter.Day> mDays;

    public AvailabilitiesListAdapter(Context context, Map<Integer, DateAdapter.Day> days) {
        mContext = context;
        mDays = days;
    }

    @Override
    public int getCount() {
        return mDays.size();
    }

    @Override
    public Object getItem(int position) {
        return mDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.row_availability, parent, false);
        }
        DateAdapter.Day d = mDays.get(position);
        // getMonth is 0-based, so month 2 picks the third entry of Mob_months.
        String[] months = mContext.getResources().getStringArray(R.array.Mob_months);

        ((TextView) v.findViewById(R.id.row_availability_day)).setText(d.getLabel() + " " + d.getNumber() + " " + months[d.getMonth()] + " " + d.getYear());

        String hours = "";
        // Loops over as many hours as Mob_hours has entries, which must not exceed the day's hour
        // count; with hours 1 and 3 chosen the text is label 1, a comma and space, then label 3.
        for (int i = 0; i < mContext.getResources().getStringArray(R.array.Mob_hours).length; i++) {
            if (d.getHour(i) != null) {
                // The separator goes only between entries; a day with no chosen hour gets empty
                // text.
                hours += (hours.isEmpty() ? "" : ", ") + d.getHour(i);
            }
        }
        ((TextView) v.findViewById(R.id.row_availability_hours)).setText(hours);
        return v;
    }
}
