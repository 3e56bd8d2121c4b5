package fr.brarator.sigh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.sigh.R;

/**
 * Hour labels shown beside the availability grid, one row per grid row.
 */
public class HoursListAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mHours;

    public HoursListAdapter(Context context, String[] hours) {
        mContext = context;
        mHours = hours;
    }

    @Override
    public int getCount() {
        return mHours.length;
    }

    @Override
    public Object getItem(int position) {
        return mHours[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.row_hour, parent, false);
        }
        ((TextView) v.findViewById(R.id.row_hour_text)).setText(mHours[position]);
        return v;
    }
}
