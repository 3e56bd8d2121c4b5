/*
 * Binds a list of OccupantSignataires to rows in a RecyclerView. Each bind fills in the name from
 * first and last name, then the kinship label or a fallback text. It then loads the avatar through
 * Picasso with a circular transform.
 */
package fr.brarator.sigh.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import fr.brarator.sigh.R;
import fr.brarator.sigh.models.OccupantSignataires;
import fr.brarator.sigh.utils.Constants;
import fr.brarator.sigh.utils.PicassoCircleTransform;

/**
 * Occupants of a lease, one row per occupant: round avatar, first and last name, kinship.
 */
public class OccupantRecyclerAdapter extends RecyclerView.Adapter<OccupantRecyclerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference; getItemCount reads its size on each call.
     */
    private ArrayList<OccupantSignataires> mOccupants;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView kinship;

        public ViewHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.row_occupant_avatar);
            name = (TextView) v.findViewById(R.id.row_occupant_name);
            kinship = (TextView) v.findViewById(R.id.row_occupant_kinship);
        }
    }

    public OccupantRecyclerAdapter(Context context, ArrayList<OccupantSignataires> occupants) {
        mContext = context;
        mOccupants = occupants;
    }

    @Override
    public OccupantRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_occupant, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OccupantSignataires occupant = mOccupants.get(position);
        // First name, then last name, joined by a single space.
        holder.name.setText(occupant.getPRENOM() + " " + occupant.getNOM());
        // TextUtils.isEmpty treats null and the empty string alike, so both show the fallback
        // text.
        if (!TextUtils.isEmpty(occupant.getLIBELLEPARENTE())) {
            holder.kinship.setText(occupant.getLIBELLEPARENTE());
        } else {
            holder.kinship.setText("Non-renseigné");
        }
        // The avatar path is appended to COMPANY_URL. If the load fails, the utilisateur drawable
        // is shown in its place.
        Picasso.with(mContext).load(Constants.COMPANY_URL + occupant.getAVATAR())
                .error(R.drawable.utilisateur)
                .transform(new PicassoCircleTransform())
                .into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return mOccupants.size();
    }
}
