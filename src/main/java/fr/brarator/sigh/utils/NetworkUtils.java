package fr.brarator.sigh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import fr.brarator.sigh.R;

/**
 * Functions class to handle network
 */
public class NetworkUtils {

	/** A reference to ConnectivityManager */
	ConnectivityManager connectivityManager;

	/** Boolean used to keep trace of network state */
	boolean connected = false;
	/**
	 * Set on each getInstance call with a non-null argument; isOnline reads it, so getInstance
	 * must have been given a context at least once before.
	 */
	static Context context;

	private static NetworkUtils instance = new NetworkUtils();
	public static NetworkUtils getInstance(Context ctx){
		if(ctx != null){
			// The application context is kept instead of the caller's, so the static field does
			// not hold on to an activity.
			context = ctx.getApplicationContext();
		}
		return instance;
	}

	/**
	 * Method used to have an info concerning connectivity (true if there is one, false otherwise)
	 */
	public boolean isOnline() 
	{  
		try 
		{  
			// Any exception here, such as a null context, is logged and leaves connected at its
			// last value instead of failing the call.
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 


			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); 
			// A null NetworkInfo means no active network, which reports offline.
			connected = (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) ? true : false;
		} 
		catch (Exception e)
		{  
			Log.v("connectivity", e.toString());  
		}  
		return connected;  
	}
	
	public static void showNetworkSnackBar(View aRootView) {
		
		Snackbar snackbar = Snackbar.make(aRootView, R.string.network_error, Snackbar.LENGTH_LONG);
		snackbar.show();
	}  
}
