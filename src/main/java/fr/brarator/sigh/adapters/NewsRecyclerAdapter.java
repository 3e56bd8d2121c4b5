/*
 * Binds a list of NewsModel items to card views in a RecyclerView. onCreateViewHolder inflates
 * row_news and caches its image and title views, and onBindViewHolder fills them for each
 * position. Taps go to an optional listener set through setOnCardClickListner. Remote photos go
 * through Picasso. An entry whose photo equals one of NewsFragment's two VR markers gets a
 * built-in framework icon instead.
 */
package fr.brarator.sigh.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import fr.brarator.sigh.R;
import fr.brarator.sigh.fragments.NewsFragment;
import fr.brarator.sigh.models.NewsModel;
import fr.brarator.sigh.utils.Constants;

/**
 * News cards, each with its photo and title. The photo path is loaded from the company URL,
 * except for the two visit entries ("vr_photo" and "vr_video"), which show a local placeholder.
 */
public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolder> {

    /**
     * Told which card was tapped and its position in the list.
     */
    public interface OnCardClickListner {
        void OnCardClicked(View view, int position);
    }

    private Context mContext;
    private ArrayList<NewsModel> mNews;
    /**
     * Null until setOnCardClickListner is called; until then, taps are ignored.
     */
    private OnCardClickListner mListner;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView title;

        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.row_news_img);
            title = (TextView) v.findViewById(R.id.row_news_title);
        }
    }

    public NewsRecyclerAdapter(Context context, ArrayList<NewsModel> news) {
        mContext = context;
        mNews = news;
    }

    public void setOnCardClickListner(OnCardClickListner listner) {
        mListner = listner;
    }

    @Override
    public NewsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_news, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NewsModel news = mNews.get(position);
        holder.title.setText(news.getTitre());

        // A recycled card may still be waiting for an earlier photo.
        Picasso.with(mContext).cancelRequest(holder.img);
        // Calling equals on the constant means a null photo does not throw here. It falls through
        // to the remote branch instead.
        if (NewsFragment.VR_PHOTO_ENTRANCE.equals(news.getPhoto())) {
            // CENTER keeps the small icon at its own size. The remote branch sets CENTER_CROP
            // again, because a recycled card may still carry either scale type.
            holder.img.setScaleType(ImageView.ScaleType.CENTER);
            holder.img.setImageResource(android.R.drawable.ic_menu_camera);
        } else if (NewsFragment.VR_VIDEO_ENTRANCE.equals(news.getPhoto())) {
            holder.img.setScaleType(ImageView.ScaleType.CENTER);
            holder.img.setImageResource(android.R.drawable.ic_media_play);
        } else {
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The stored photo is treated as a path and appended to Constants.COMPANY_URL as is,
            // with no separator added.
            Picasso.with(mContext).load(Constants.COMPANY_URL + news.getPhoto()).into(holder.img);
        }

        // A new click listener is set on every bind, replacing the one left from the card's
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListner != null) {
                    // The position is read at tap time instead of capturing the bound position, so
                    // it stays right after items above the card are inserted or removed. During a
                    // layout change it can be RecyclerView.NO_POSITION.
                    mListner.OnCardClicked(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNews.size();
    }
}
