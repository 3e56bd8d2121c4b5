/*
 * Draws each MonthListAdapter.Month as a grid cell, reusing the recycled cell when one is given.
 * Each cell is styled from three things: the month's year and index measured against today's date,
 * and its selected flag. The month list is held by reference, so a select or deselect made on the
 * shared Month objects shows the next time the grid redraws.
 */
package fr.brarator.sigh.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import fr.brarator.sigh.R;

/**
 * Month cells of the receipt grid. A month of the current year from the current month on is
 * disabled (grey); an enabled month is white on the selected background when selected, black on
 * the month background otherwise.
 */
public class GridAdapter extends BaseAdapter {

    private Context mContext;
    private List<MonthListAdapter.Month> mMonths;

    public GridAdapter(Context context, List<MonthListAdapter.Month> months) {
        mContext = context;
        mMonths = months;
    }

    @Override
    public int getCount() {
        return mMonths.size();
    }

    @Override
    public Object getItem(int position) {
        return mMonths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.row_grid_month, parent, false);
        }
        FrameLayout frame = (FrameLayout) v.findViewById(R.id.frame_grid_adapter);
        TextView textView = (TextView) v.findViewById(R.id.grid_adapter_textView);
        Resources res = mContext.getResources();

        MonthListAdapter.Month month = mMonths.get(position);
        textView.setText(month.getLabel());

        // The calendar is read on every bind, so the cut-off moves if the month turns while the
        // grid is on screen.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based like Month.getId. In April (MONTH 3) of the current year, ids
        // 3 to 11 are disabled and January to March stay enabled. Months of any other year,
        // earlier or later, take the enabled branch.
        if (month.getYear() == calendar.get(Calendar.YEAR) && month.getId() >= calendar.get(Calendar.MONTH)) {
            // Each branch sets the enabled state, text colour and background. A recycled cell may
            // still carry the look of the month it showed before.
            frame.setEnabled(false);
            textView.setTextColor(res.getColor(R.color.color_grey));
            frame.setBackgroundResource(R.drawable.bg_month);
        } else {
            frame.setEnabled(true);
            if (month.isSelected()) {
                textView.setTextColor(res.getColor(R.color.color_white));
                frame.setBackgroundResource(R.drawable.bg_selected_month);
            } else {
                textView.setTextColor(res.getColor(R.color.color_black));
                frame.setBackgroundResource(R.drawable.bg_month);
            }
        }
        return v;
    }
}
