/*
 * Connects MyDocumentFragment to the activity_my_documents layout without keeping any view fields.
 * onCreate registers this object on its own notifier, and onViewCreated fires it. onViewChanged
 * then attaches click listeners to two buttons, forwarding to rentReceiptsClicked and
 * maturityNoticeClicked, and calls afterViews. Lookups rely on the root view kept by onCreateView
 * and cleared in onDestroyView.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that wires clicks, then calls afterViews.
 */
public final class MyDocumentFragment_
    extends MyDocumentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment's registration from init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current so the registration lands on it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null for any id when no root is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates activity_my_documents only when the base class supplies no view; attachToRoot
        // is false as the host attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_my_documents, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is held, so it is the one reference to release.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged(this) with the root available.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyDocumentFragment_.FragmentBuilder_ builder() {
        return new MyDocumentFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            // An absent rent_receipts_btn means no listener, and the click handler is then never
            // reached.
            View view = hasViews.findViewById(R.id.rent_receipts_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Forwards the tap to the base class handler.
                        MyDocumentFragment_.this.rentReceiptsClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.maturity_notice_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Forwards the maturity notice tap to the base class.
                        MyDocumentFragment_.this.maturityNoticeClicked();
                    }

                }
                );
            }
        }
        // Runs after both listeners are attached.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyDocumentFragment_.FragmentBuilder_, MyDocumentFragment>
    {


        @Override
        public MyDocumentFragment build() {
            // Building the subclass makes the listener wiring happen.
            MyDocumentFragment_ fragment_ = new MyDocumentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
