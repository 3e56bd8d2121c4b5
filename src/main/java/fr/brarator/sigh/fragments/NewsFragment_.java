/*
 * Binds NewsFragment to the news_fragment layout. onCreate registers this object on a per-instance
 * notifier, and onViewCreated fires it. onViewChanged stores eight views, a recycler, progress
 * bar, root layout, card, image, text and two buttons, in the base class fields. It routes login
 * clicks to btnLoginClicked and register clicks to registerClicked. The root from onCreateView
 * backs all lookups until onDestroyView clears it and every field.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views and wires clicks. The base class has no @AfterViews
 * method: it fills its views from onResume.
 */
public final class NewsFragment_
    extends NewsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier belonging to this fragment; init_ registers on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ and super.onCreate run, then reinstates the one
        // it replaced.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root held, any id lookup gives null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // news_fragment is inflated only when the base class returns null, without attaching,
        // since the host adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.news_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and the eight view fields so the destroyed hierarchy is not held.
        contentView_ = null;
        recycler_view = null;
        news_progress = null;
        rootLayout = null;
        card_view = null;
        thumbnail = null;
        info_text = null;
        login = null;
        register = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads into onViewChanged(this) once the root is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewsFragment_.FragmentBuilder_ builder() {
        return new NewsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recycler_view = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        news_progress = ((ProgressBar) hasViews.findViewById(R.id.news_progress));
        rootLayout = ((RelativeLayout) hasViews.findViewById(R.id.rootLayout));
        card_view = ((CardView) hasViews.findViewById(R.id.card_view));
        thumbnail = ((ImageView) hasViews.findViewById(R.id.thumbnail));
        info_text = ((TextView) hasViews.findViewById(R.id.info_text));
        login = ((Button) hasViews.findViewById(R.id.login));
        // Each missing id leaves its field null.
        register = ((Button) hasViews.findViewById(R.id.register));
        {
            // The login button is looked up again for its listener; nothing is wired if absent.
            View view = hasViews.findViewById(R.id.login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Login taps go to the base class btnLoginClicked.
                        NewsFragment_.this.btnLoginClicked();
                    }

                }
                );
            }
        }
        {
            // Same pattern for the register button.
            View view = hasViews.findViewById(R.id.register);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Register taps go to registerClicked.
                        NewsFragment_.this.registerClicked();
                    }

                }
                );
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewsFragment_.FragmentBuilder_, NewsFragment>
    {


        @Override
        public NewsFragment build() {
            // Returns the subclass so the binding and listeners are set up.
            NewsFragment_ fragment_ = new NewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
