package fr.brarator.sigh;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

/**
 * The application: a process-wide instance for the shared bold font and screen tracking.
 * trackScreenView is a plain stand-in for the analytics service, which is not part of this
 * build: it only logs the screen name.
 */
public class SighApplication extends Application {

	private static final String TAG = "SighApplication";
	private static SighApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set only here, so getInstance returns null until the application has been created.
		mInstance = this;
	}

	public static SighApplication getInstance() {
		return mInstance;
	}

	public Typeface getVariableBoldFont() {
		// This is always the platform's default bold typeface.
		return Typeface.DEFAULT_BOLD;
	}

	/**
	 * Stand-in for the analytics service: logs the screen name only.
	 */
	public void trackScreenView(String screenName) {
		Log.i(TAG, "Screen view: " + screenName);
	}
}
