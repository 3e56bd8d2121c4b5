/*
 * Feeds list rows from the File list handed to the constructor: getView inflates row_echeance only
 * when there is no recycled row to reuse, then writes the file's name into it.
 */
package fr.brarator.sigh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import fr.brarator.sigh.R;
import fr.brarator.sigh.models.File;

/**
 * Maturity notice files, one row per file showing its name.
 */
public class EcheanceAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes to the list show once the adapter
     * is told its data changed.
     */
    private List<File> mFiles;

    public EcheanceAdapter(Context context, List<File> files) {
        mContext = context;
        mFiles = files;
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving it to the list to add the row.
            v = LayoutInflater.from(mContext).inflate(R.layout.row_echeance, parent, false);
        }
        ((TextView) v.findViewById(R.id.row_echeance_name)).setText(mFiles.get(position).getNom());
        return v;
    }
}
