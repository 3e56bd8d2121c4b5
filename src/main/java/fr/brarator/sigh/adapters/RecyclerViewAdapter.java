package fr.brarator.sigh.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.brarator.sigh.R;

/**
 * Shows one row per string with a title and an icon chosen by matching the label text.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, so changes made by the caller show on the next bind, but only once the
     * caller notifies the adapter.
     */
    private String[] mDataset;

    private Context mContext;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView title;
        public ImageView img;
        public ViewHolder(View v) {
            super(v);
            title= (TextView)v.findViewById(R.id.title);
            img = (ImageView) v.findViewById(R.id.img);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public RecyclerViewAdapter(String[] myDataset, Context aContext) {
        mDataset = myDataset;
        mContext = aContext;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview,parent,false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
    // Get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.title.setText(mDataset[position]);
        // The labels are compared case-insensitively against localized resources, so they have to
        // match the string resources exactly. A label that matches nothing leaves the icon alone,
        // and a recycled holder can keep an earlier row's image.
        if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_rent_title)))
            holder.img.setImageResource(R.drawable.portefeuille);
        else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_contracts_title)))
            holder.img.setImageResource(R.drawable.contrat);
        else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_occupant)))
            holder.img.setImageResource(R.drawable.occupants);
        else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_insurance_activity_title)))
            holder.img.setImageResource(R.drawable.insurance);
        else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_information_activity_title)))
            holder.img.setImageResource(R.drawable.information);
        else
            //Same thing but with second menu
            if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_housing)))
                holder.img.setImageResource(R.drawable.maison);
            else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_parking)))
                holder.img.setImageResource(R.drawable.parking);
            else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_billing)))
                holder.img.setImageResource(R.drawable.boite_lettres);
            else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_contact_details)))
                holder.img.setImageResource(R.drawable.tele);
            else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_information)))
                holder.img.setImageResource(R.drawable.information);
            else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_profession)))
                holder.img.setImageResource(R.drawable.job);
            else if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_settings)))
                holder.img.setImageResource(R.drawable.params);

        // Runs after the resource matching and overrides it whenever a label equals one of these
        // literals exactly, so a change in either mapping has to be mirrored in the other. A null
        // label throws here.
        switch (mDataset[position]) {
            case "":
                holder.img.setImageResource(R.drawable.portefeuille);
                break;
            case "Mes Contrats":
                holder.img.setImageResource(R.drawable.contrat);
                break;
            case "Mes Occupants":
                holder.img.setImageResource(R.drawable.occupants);
                break;
            case "Mon Assurance":
                holder.img.setImageResource(R.drawable.insurance);
                break;
            case "Mes Informations":
                holder.img.setImageResource(R.drawable.information);
                break;
            case "Logement":
                holder.img.setImageResource(R.drawable.maison);
                break;
            case "Stationnement":
                holder.img.setImageResource(R.drawable.parking);
                break;
            case "Facturation":
                holder.img.setImageResource(R.drawable.boite_lettres);
                break;
            case "Coordonnées":
                holder.img.setImageResource(R.drawable.tele);
                break;
            case "Informations":
                holder.img.setImageResource(R.drawable.information);
                break;
            case "Profession":
                holder.img.setImageResource(R.drawable.job);
                break;
            case "Paramètres":
                holder.img.setImageResource(R.drawable.params);
                break;

        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The dataset must not be null; the layout manager calls this before binding.
        return mDataset.length;
    }

    public String[] getDataset() {
        return mDataset;
    }
}
