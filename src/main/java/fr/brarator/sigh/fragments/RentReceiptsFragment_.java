/*
 * Extends RentReceiptsFragment to bind nine views from fragment_documents_receipts: lists, a
 * spinner, year text and buttons, a grid and the root layout. It wires no click listeners. The
 * fragment registers on its own notifier during onCreate, and onCreateView keeps the root for
 * findViewById. onViewCreated then fires onViewChanged, which binds the fields and finally calls
 * afterViews. onDestroyView clears every binding.
 */
package fr.brarator.sigh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
public final class RentReceiptsFragment_
    extends RentReceiptsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this fragment's notifier current only while init_ registers on it and
        // super.onCreate runs, then restores the prior one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; only null triggers inflation of the layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_documents_receipts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears all nine bound views along with the root; the next onViewCreated rebinds them.
        super.onDestroyView();
        contentView_ = null;
        mFilesList = null;
        mSpinner = null;
        mRootView = null;
        mYear = null;
        mNextYearBtn = null;
        mPrevYearBtn = null;
        gridView = null;
        mDownloadDocuement = null;
        mdownloadFromCalendar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RentReceiptsFragment_.FragmentBuilder_ builder() {
        return new RentReceiptsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A cast throws ClassCastException on a type mismatch; a missing id yields null.
        mFilesList = ((ListView) hasViews.findViewById(R.id.documents_receipts_files_list));
        mSpinner = ((Spinner) hasViews.findViewById(R.id.documents_receipts_contrats_spinner));
        mRootView = ((LinearLayout) hasViews.findViewById(R.id.receiptRootView));
        mYear = ((TextView) hasViews.findViewById(R.id.documents_receipts_year));
        mNextYearBtn = ((Button) hasViews.findViewById(R.id.documents_receipts_next_year_btn));
        mPrevYearBtn = ((Button) hasViews.findViewById(R.id.documents_receipts_prev_year_btn));
        gridView = ((GridView) hasViews.findViewById(R.id.gridview));
        // Uses the same id as mFilesList, so both fields hold the same ListView instance.
        mDownloadDocuement = ((ListView) hasViews.findViewById(R.id.documents_receipts_files_list));
        mdownloadFromCalendar = ((Button) hasViews.findViewById(R.id.documents_receipts_download_btn));
        // Last step, so afterViews runs with every view field already assigned.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RentReceiptsFragment_.FragmentBuilder_, RentReceiptsFragment>
    {


        @Override
        public RentReceiptsFragment build() {
            // The builder's args Bundle becomes the new fragment's arguments.
            RentReceiptsFragment_ fragment_ = new RentReceiptsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
