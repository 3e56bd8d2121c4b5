/*
 * Keeps one static listener, set through setNetworkListener before authenticate, which starts a
 * new Authenticate task with it.
 */
package fr.brarator.library.utils.network;

public class NetworkProcess {

    private static NetworkResponseListener mListener;

    public static void setNetworkListener(NetworkResponseListener listener) {
        mListener = listener;
    }

    public static void authenticate(String domain, String login, String pass) {
        new Authenticate(mListener, domain, login, pass).execute();

    }


}
