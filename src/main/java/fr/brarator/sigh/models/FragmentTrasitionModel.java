package fr.brarator.sigh.models;

import android.view.View;

/**
 * A shared element of a fragment transition: the view and its transition name.
 */
public class FragmentTrasitionModel {

    private View view;
    private String transitionName;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    public FragmentTrasitionModel(View view, String transitionName) {
        this.view = view;
        this.transitionName = transitionName;
    }

    public View getView() {
        return view;
    }

    public String getTransitionName() {
        return transitionName;
    }
}
