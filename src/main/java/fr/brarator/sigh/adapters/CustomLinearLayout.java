package fr.brarator.sigh.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout drawn scaled around its centre, by the same factor on both axes. Only the drawing
 * is scaled: the bounds and the touch areas keep their laid-out size.
 */
public class CustomLinearLayout extends LinearLayout {

    private float scale = 1.0f;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        // The pivot is the centre. For example, 0.8 on a 200 px wide view leaves 20 px empty on
        // each side.
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        super.draw(canvas);
        // Restored so the scale does not carry over to views drawn later on the same canvas.
        canvas.restoreToCount(saveCount);
    }
}
