/*
 * Button that applies the application's variable bold typeface in each constructor. The step is
 * skipped when isInEditMode() is true, as in layout-editor previews, so the application singleton
 * is not consulted there.
 */
package fr.brarator.sigh.views.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import fr.brarator.sigh.SighApplication;

public class VariableBoldButton extends Button {

	public VariableBoldButton(Context context) {
		super(context);
		if(!isInEditMode()) {
			this.setTypeFace();
		}
	}

	public VariableBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode()) {
			this.setTypeFace();
		}
	}

	public VariableBoldButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode()) {
			this.setTypeFace();
		}
	}

	private void setTypeFace() {
		this.setTypeface(SighApplication.getInstance().getVariableBoldFont());
	}
}
