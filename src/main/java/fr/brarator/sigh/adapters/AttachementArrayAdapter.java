package fr.brarator.sigh.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One line per file label (claim attachments, rent receipts); the row layout's root is the
 * TextView that shows it.
 */
public class AttachementArrayAdapter extends ArrayAdapter<String> {

    public AttachementArrayAdapter(Context context, int resource, List<String> objects) {
        // The resource's root must be a TextView, or ArrayAdapter throws when it binds a row.
        super(context, resource, objects);
    }
}
