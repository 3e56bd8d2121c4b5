// Stand-in for the augmented-reality engine shown by PanicARFragment (camera view, sensors and
// rendering are not rebuilt): own code. It only lists the points it is given, one line for the
// title and one for the position.
package fr.brarator.sigh.ar.engine;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ARView extends ScrollView {

    private final LinearLayout mPoints;

    public ARView(Context context) {
        super(context);
        mPoints = new LinearLayout(context);
        mPoints.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mPoints.setPadding(padding, padding, padding, padding);
        addView(mPoints);
    }

    public void addPoint(String title, double latitude, double longitude) {
        TextView point = new TextView(getContext());
        point.setText(title + "\n" + latitude + ", " + longitude);
        point.setPadding(0, 0, 0, mPoints.getPaddingTop());
        mPoints.addView(point);
    }
}
