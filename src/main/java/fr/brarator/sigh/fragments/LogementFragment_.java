/*
 * Ties LogementFragment to its layout through AndroidAnnotations. onCreate registers this object
 * on its own OnViewChangedNotifier, and onCreateView keeps the root view. onViewCreated then fires
 * the notifier, so onViewChanged looks up eleven views by id, stores them in the base class fields
 * and calls afterViews. findViewById reads from the kept root, so lookups work only between
 * onCreateView and onDestroyView, which clears the root and all bound fields.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.sigh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds views, then calls afterViews.
 */
public final class LogementFragment_
    extends LogementFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this fragment on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one, so init_ registers here; restoring it after super.onCreate leaves any enclosing
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root, before onCreateView or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class is kept; the layout is inflated only when it returns
        // null, with attachToRoot false because the fragment host attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_logement, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed hierarchy be freed; the fields stay null
        // until the next onViewCreated binds them again.
        contentView_ = null;
        adresseValue = null;
        dateSignValue = null;
        dateEntreeSignValue = null;
        surfaceValue = null;
        surfaceTitle = null;
        surfaceSeparator = null;
        loyerValue = null;
        chargeValue = null;
        garantieValue = null;
        imgTitle = null;
        contratSpinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the root is already set; this ends in onViewChanged(this), whose
        // lookups go through findViewById above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LogementFragment_.FragmentBuilder_ builder() {
        return new LogementFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, while a view of another type makes the cast throw
        // ClassCastException.
        adresseValue = ((TextView) hasViews.findViewById(R.id.adresseValue));
        dateSignValue = ((TextView) hasViews.findViewById(R.id.dateSignValue));
        dateEntreeSignValue = ((TextView) hasViews.findViewById(R.id.dateEntreeSignValue));
        surfaceValue = ((TextView) hasViews.findViewById(R.id.surfaceValue));
        surfaceTitle = ((TextView) hasViews.findViewById(R.id.surfaceTitle));
        surfaceSeparator = ((View) hasViews.findViewById(R.id.surface_separator));
        loyerValue = ((TextView) hasViews.findViewById(R.id.loyerValue));
        chargeValue = ((TextView) hasViews.findViewById(R.id.chargeValue));
        garantieValue = ((TextView) hasViews.findViewById(R.id.garantieValue));
        imgTitle = ((ImageView) hasViews.findViewById(R.id.imgTitle));
        contratSpinner = ((Spinner) hasViews.findViewById(R.id.contratSpinner));
        // Called last so afterViews sees every field already bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LogementFragment_.FragmentBuilder_, LogementFragment>
    {


        @Override
        public LogementFragment build() {
            // Building this subclass rather than LogementFragment is what makes the binding hooks
            // run.
            LogementFragment_ fragment_ = new LogementFragment_();
            // Passes on the arguments gathered by the builder; newInstance sets "type" on the
            // fragment itself.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
