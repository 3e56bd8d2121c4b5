package fr.brarator.sigh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import fr.brarator.sigh.R;

/**
 * Cells of the availability grid (three day columns times the hour rows). Each cell is a check
 * box that does not take clicks itself: the grid's item click toggles the hour and the fragment
 * then sets the boxes.
 */
public class CalendarGridAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mCells;

    public CalendarGridAdapter(Context context, String[] cells) {
        mContext = context;
        mCells = cells;
    }

    @Override
    public int getCount() {
        // There is one cell per label. The grid lays the cells out in three columns.
        return mCells.length;
    }

    @Override
    public Object getItem(int position) {
        return mCells[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // A cell is inflated only when there is none to recycle.
            v = LayoutInflater.from(mContext).inflate(R.layout.row_calendar_grid, parent, false);
        }
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.calendar_grid_checkBox);
        checkBox.setText(mCells[position]);
        return v;
    }
}
