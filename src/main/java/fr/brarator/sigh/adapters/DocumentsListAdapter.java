package fr.brarator.sigh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import fr.brarator.sigh.R;
import fr.brarator.sigh.models.DocumentModel;
import fr.brarator.sigh.utils.BraratorLocataireManager;

/**
 * Rent receipts held by BraratorLocataireManager, one row per receipt showing its term. The list
 * is read from the manager on each call, so it follows the last loaded receipts.
 */
public class DocumentsListAdapter extends BaseAdapter {

    private Context mContext;

    public DocumentsListAdapter(Context context) {
        mContext = context;
    }

    private ArrayList<DocumentModel> getDocuments() {
        return BraratorLocataireManager.getInstance().getDocModel();
    }

    @Override
    public int getCount() {
        // A manager with no loaded receipts returns null, which shows as an empty list. The list
        // view only asks for positions below this count, so getItem and getView run only with a
        // non-null list.
        return getDocuments() == null ? 0 : getDocuments().size();
    }

    @Override
    public Object getItem(int position) {
        return getDocuments().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with a receipt when the list is
        // reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused and only its text is rebound.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.row_document, parent, false);
        }
        ((TextView) v.findViewById(R.id.row_document_text)).setText(getDocuments().get(position).getTerme());
        return v;
    }
}
