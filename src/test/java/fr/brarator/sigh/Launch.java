/*
 * Opens the app on the replacement server, waits for the login form, then draws the window at a
 * fixed 1080×1920 size into a PNG. It then walks the view tree and prints every visible, non-empty
 * text, so the console shows what the first screen displays.
 */
package fr.brarator.sigh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not a test: starts the replacement server, opens the app on it,
 * writes a screenshot of the first screen to target/start.png and prints the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppDriver {

	@Test
	public void start() throws Exception {
		System.out.println("Replacement server: " + server.url());
		MainActivity main = startApp();
		// The window is drawn only after the login form is visible, so the picture shows that form
		// rather than an earlier state.
		waitFor(() -> main.findViewById(R.id.email_login_form).getVisibility() == View.VISIBLE);
		settle();
		View root = main.getWindow().getDecorView();
		// The EXACTLY specs force the decor view to 1080×1920 whatever screen is emulated. The
		// layout call and the bitmap below use the same size, so the drawing fills the image
		// exactly.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
		printTexts(root);
	}

	/**
	 * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
	 * with its whole subtree, so children of a GONE or INVISIBLE parent are never printed.
	 * EditTexts are TextViews too, so typed text is printed as well.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
