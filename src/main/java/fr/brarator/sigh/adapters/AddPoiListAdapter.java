/*
 * Feeds a list view from an ArrayList of PoiModel, inflating row_add_poi only when no recycled row
 * is offered and filling its two text views from the item at that position.
 */
package fr.brarator.sigh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import fr.brarator.sigh.R;
import fr.brarator.sigh.models.PoiModel;

/**
 * Points of interest, one row per point with its title and description.
 */
public class AddPoiListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must not be null: getCount reads its size.
     */
    private ArrayList<PoiModel> mPoiList;

    public AddPoiListAdapter(Context context, ArrayList<PoiModel> poiList) {
        mContext = context;
        mPoiList = poiList;
    }

    /**
     * Replaces the list and redraws the rows.
     */
    public void setPoistList(ArrayList<PoiModel> poiList) {
        mPoiList = poiList;
        // Without this call the list keeps showing the old rows and count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPoiList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPoiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflated with the parent for its layout params but not attached; the list attaches
            // it.
            v = LayoutInflater.from(mContext).inflate(R.layout.row_add_poi, parent, false);
        }
        PoiModel poi = mPoiList.get(position);
        ((TextView) v.findViewById(R.id.row_poi_title)).setText(poi.getTitle());
        ((TextView) v.findViewById(R.id.row_poi_description)).setText(poi.getDescription());
        return v;
    }
}
