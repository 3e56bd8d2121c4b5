/*
 * Shows one news item: its title, its description and an image loaded from the server's base URL
 * plus the item's photo path. The item is chosen in onCreate by the "position" extra from the
 * manager's shared news list. afterViews fills the views once the annotated fields are bound, and
 * it relies on onCreate having set news by then.
 */
package fr.brarator.sigh.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.brarator.sigh.R;
import fr.brarator.sigh.models.NewsModel;
import fr.brarator.sigh.utils.BraratorLocataireManager;
import fr.brarator.sigh.utils.Constants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.detail_news_fragment)
public class DetailNewsActivity extends AppCompatActivity {
	@ViewById(R.id.imgNews)
	public ImageView imgNews;
	@ViewById(R.id.titleNews)
	public TextView titleNews;
	@ViewById(R.id.descriptionNews)
	public TextView descriptionNews;
	@ViewById(R.id.coordinatorLayout)
	public LinearLayout rootLayout;
	/**
	 * Set only when the intent has the "vrEntrance" extra, and null otherwise.
	 */
	String vrEntrance;
	private NewsModel news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, so the first news item is shown.
		int position = getIntent().getIntExtra("position", 0);
		if (getIntent() != null)
			if (getIntent().hasExtra("vrEntrance")) {
				vrEntrance = getIntent().getStringExtra("vrEntrance");
			}
		// The position is expected to index the same news list the calling screen used.
		news = BraratorLocataireManager.getInstance().getNews().get(position);
	}

	@AfterViews
	public void afterViews() {
		imgNews.setVisibility(View.VISIBLE);
		titleNews.setText(news.getTitre());
		descriptionNews.setText(news.getDescription());
		// The photo path is joined straight onto the base URL, so the separator between them must
		// come from one of the two strings; Picasso fetches the image and sets it on the view when
		// it arrives.
		Picasso.with(this).load(Constants.COMPANY_URL + news.getPhoto()).into(imgNews);


	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
