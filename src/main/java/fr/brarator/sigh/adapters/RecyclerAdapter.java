package fr.brarator.sigh.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import fr.brarator.sigh.R;

/**
 * Horizontal strip of day labels above the availability grid. An item is a quarter of the strip
 * wide: the first visible item stands above the hour labels and the next three above the three
 * grid columns. Position 0 (the day before today), weekends and disabled days are grey.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private Context mContext;
    private String[] mDays;
    private DateAdapter mDateAdapter;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView day;

        public ViewHolder(View v) {
            super(v);
            day = (TextView) v.findViewById(R.id.textViewSpinner);
        }
    }

    public RecyclerAdapter(Context context, String[] days, DateAdapter dateAdapter) {
        mContext = context;
        mDays = days;
        mDateAdapter = dateAdapter;
    }

    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_day, parent, false);
        // Each item takes a quarter of the parent's inner width. For a 1080 px parent with 20 px
        // padding on each side, (1080 - 40) / 4 = 260 px.
        int width = (parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / 4;
        // Before the parent is measured, the width comes out 0 or less and the inflated width is
        // kept.
        if (width > 0) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            v.setLayoutParams(params);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.day.setText(mDays[position]);
        // The Day is looked up by its position as text, so position 3 uses "3".
        DateAdapter.Day d = mDateAdapter.getDay("" + position);
        // Position 0 is grey without reading its Day. getPos is compared with Calendar.SUNDAY and
        // SATURDAY, so it holds a day-of-week value.
        if (position == 0 || d.isDisabled() || d.getPos() == Calendar.SUNDAY || d.getPos() == Calendar.SATURDAY) {
            // Both branches set a colour, because a recycled holder keeps its last one.
            holder.day.setTextColor(mContext.getResources().getColor(R.color.color_dark_gray));
        } else {
            holder.day.setTextColor(mContext.getResources().getColor(R.color.color_black));
        }
    }

    @Override
    public int getItemCount() {
        return mDays.length;
    }
}
