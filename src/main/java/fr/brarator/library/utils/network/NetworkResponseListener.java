package fr.brarator.library.utils.network;

/**
 * Receives the outcome of an authentication: "success", "fail" or "canceled".
 */
public interface NetworkResponseListener {

    /**
     * The outcome comes as text, so callers compare it by string equality.
     */
    void onAuthenticationResponse(String response);
}
