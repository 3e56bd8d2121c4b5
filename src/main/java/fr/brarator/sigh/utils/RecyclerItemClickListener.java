/*
 * As a RecyclerView item touch listener, it feeds each intercepted event that lands on a row to a
 * GestureDetector. The callback runs when that detector reports a single tap up.
 */
package fr.brarator.sigh.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap (single tap up) on a row of a RecyclerView with the row view and its adapter
 * position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.mListener = listener;
        // Only onSingleTapUp is overridden to return true, so the detector answers true for the up
        // event of a tap, and the default false answers apply to other gestures.
        this.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // With no row under the touch, the detector is not fed this event at all.
        if (childView != null && mGestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can return -1 (RecyclerView.NO_POSITION) for a row being
            // laid out or removed, and the listener gets it as is.
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
