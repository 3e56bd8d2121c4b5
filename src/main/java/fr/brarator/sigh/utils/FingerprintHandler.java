/*
 * Listens for a fingerprint match and, on success, posts a goToDashboard event on the default
 * EventBus for whichever screen subscribes. Errors, help messages and non-matching fingers post
 * nothing. startAuth replaces any earlier listening session, and stopAuth cancels the current one.
 */
package fr.brarator.sigh.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;

import fr.brarator.sigh.events.ApplicationEvents;

import org.greenrobot.eventbus.EventBus;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private Context mContext;
    private CancellationSignal mCancellationSignal;

    private boolean isUser = false;

    public FingerprintHandler(Activity context) {
        this.mContext = context;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationFailed() {
    }

    /**
     * Called on the main thread, since authenticate is given a null Handler. Every match posts a
     * new event.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        EventBus.getDefault().post(new ApplicationEvents.goToDashboard());
    }

    /**
     * A new cancellation signal is made on each call; the one before is cancelled.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // Cancelling first means only one session listens at a time, even when startAuth is called
        // twice.
        stopAuth();
        mCancellationSignal = new CancellationSignal();

        // If the permission is missing, the method returns without calling authenticate, and the
        // new signal stays unused.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }


        // Flags must be 0 for this API. Callbacks arrive on this object until a match, an error or
        // a cancel through the signal.
        manager.authenticate(cryptoObject, mCancellationSignal, 0, this, null);
    }

    /**
     * Stops listening to the sensor, when the screen that started it goes.
     */
    public void stopAuth() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
    }

    public boolean isUser() {
        return isUser;
    }
}
