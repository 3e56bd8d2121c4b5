/*
 * Starts the app and checks that the login fragment shows and, once the form is visible, its four
 * controls.
 */
package fr.brarator.sigh;

import android.view.View;

import fr.brarator.sigh.fragments.LoginFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppDriver {

	@Test
	public void startsOnTheLoginScreenWithItsFields() {
		MainActivity main = startApp();
		screen(main, LoginFragment.class);
		// The form shows once the splash delay is over.
		waitFor(() -> main.findViewById(R.id.email_login_form).getVisibility() == View.VISIBLE);
		// Each control must be VISIBLE itself, not only the form around it.
		for (int id : new int[] {R.id.email, R.id.password, R.id.remember_me, R.id.email_sign_in_button}) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
	}
}
