package fr.brarator.sigh.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * A spinner whose first row is a hint, given in the layout with android:hint. setAdapter wraps the
 * data adapter, so the hint is at position 0 and data item i at position i + 1; position 0 stays
 * selected until the user chooses.
 */
public class MaterialSpinner extends AppCompatSpinner {

    /**
     * Hint views are marked by this object's identity, so dataView can keep them from data rows.
     */
    private static final Object HINT_TAG = new Object();

    private CharSequence mHint;

    /**
     * With no android:hint in the layout, mHint is null and the hint row is blank.
     */
    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:hint only; the TypedArray must be recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mHint = a.getText(0);
        a.recycle();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // getAdapter returns this wrapper, not the given adapter. Positions are shifted by one. A
        // null adapter throws in the wrapper's constructor.
        super.setAdapter(new HintAdapter(adapter));
    }

    private class HintAdapter extends BaseAdapter {

        private final SpinnerAdapter mAdapter;

        HintAdapter(SpinnerAdapter adapter) {
            mAdapter = adapter;
            // Passes the data adapter's changes on, so the spinner redraws with the hint still at
            // position 0.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // One more than the data, so an empty adapter still shows the hint row.
            return mAdapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : mAdapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // -1 marks the hint; data ids pass through unchanged.
            return position == 0 ? -1 : mAdapter.getItemId(position - 1);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Keeps the hint row from being picked in the drop-down.
            return position != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(android.R.layout.simple_spinner_item, parent);
            }
            // Shifts back by one: spinner position 3 is data item 2.
            return mAdapter.getView(position - 1, dataView(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(android.R.layout.simple_spinner_dropdown_item, parent);
            }
            return mAdapter.getDropDownView(position - 1, dataView(convertView), parent);
        }

        /**
         * A spinner allows one view type only, so a recycled hint view is never handed to the
         * data adapter.
         */
        private View dataView(View convertView) {
            return convertView != null && convertView.getTag() == HINT_TAG ? null : convertView;
        }

        /**
         * The hint is shown as the TextView's hint, in the hint colour.
         */
        private View hintView(int layout, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
            view.setHint(mHint);
            view.setTag(HINT_TAG);
            return view;
        }
    }
}
