/*
 * Builds its own small view tree in the constructor: a padded vertical LinearLayout holding the
 * label above the spinning bar, wrapped in a RelativeLayout that centers itself in its parent. The
 * bar is never shown on its own; the caller has to add getMainLayout() to a screen. After that,
 * showWithText and hide toggle only the outer layout, while setVisibility changes both the bar and
 * the outer layout.
 */
package fr.brarator.library.utils.PAR;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * An indeterminate progress bar with a text label, wrapped in a centered layout
 */
public class PARProgressBar extends ProgressBar {

    private TextView textView;
    private RelativeLayout mainLayout;

    public PARProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This call reaches the overridden setVisibility before mainLayout is assigned, which is
        // why that override checks for null.
        setIndeterminate(true);
        setVisibility(View.VISIBLE);

        textView = new TextView(context);
        textView.setText("");
        textView.setTextColor(Color.WHITE);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Converts 10 dp to pixels for the current screen; at a density of 2.0 this gives 20 px of
        // padding on each side.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setLayoutParams(params);
        // The same params object is shared by the LinearLayout, the bar and the label, so this
        // gravity applies to all three even though it is set after setLayoutParams.
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
        // The label is added first, so it sits above the bar in the vertical layout.
        linearLayout.addView(textView, params);
        linearLayout.addView(this, params);

        mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(relativeParams);
        mainLayout.addView(linearLayout);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(mainLayout!=null) {// On ne peut pas set l'objet this dans le constructeur, du coup on evite le crash ...
            mainLayout.setVisibility(visibility);
        }
    }

    public void setText(String text) {
        getTextView().setText(text);
    }

    /**
     * @param text a text to be displayed
     */
    public void showWithText(String text) {
        setText(text);
        // Only the outer layout is made visible; if the bar itself was hidden through
        // setVisibility, it stays hidden.
        mainLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the outer layout also stops taking up space in its
        // parent.
        mainLayout.setVisibility(View.GONE);
    }

    public RelativeLayout getMainLayout() {
        return mainLayout;
    }

    public TextView getTextView() {
        return textView;
    }
}
