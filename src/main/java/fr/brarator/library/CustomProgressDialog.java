/*
 * Builds a modal waiting dialog whose only content is the main layout of a PARProgressBar created
 * in the large spinner style.
 */
package fr.brarator.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import fr.brarator.library.utils.PAR.PARProgressBar;

/**
 * A "please wait" dialog: a spinning progress bar on a transparent window, without title.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PARProgressBar progressBar = new PARProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        setContentView(progressBar.getMainLayout());
        // Removes the dialog frame so only the bar shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not dismiss it.
        setCanceledOnTouchOutside(false);
    }
}
