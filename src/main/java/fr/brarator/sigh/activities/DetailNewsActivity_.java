package fr.brarator.sigh.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that sets the layout after the base onCreate has read the "position" extra,
 * binds the views, then calls afterViews.
 */
public final class DetailNewsActivity_
	extends DetailNewsActivity
	implements HasViews, OnViewChangedListener
{

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ then registers this activity with its own notifier. The previous notifier is put
		// back after onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after super.onCreate, so the news item is known when afterViews runs.
		setContentView(R.layout.detail_news_fragment);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * The support library's findViewById is generic, so it does not implement the plain
	 * HasViews.findViewById by itself; this override does, and delegates to it.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant rebinds the views and runs afterViews again.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A field stays null if the layout lacks its id. rootLayout's view must be a LinearLayout,
		// or the cast throws.
		imgNews = ((ImageView) hasViews.findViewById(R.id.imgNews));
		titleNews = ((TextView) hasViews.findViewById(R.id.titleNews));
		descriptionNews = ((TextView) hasViews.findViewById(R.id.descriptionNews));
		rootLayout = ((LinearLayout) hasViews.findViewById(R.id.coordinatorLayout));
		afterViews();
	}

}
