/*
 * Runs a login off the main thread and reports the outcome to a listener as success, fail or
 * canceled. doInBackground asks RequestHandler to log in and keeps the handler and its raw JSON
 * body in fields. onPostExecute then reads those fields, checks the login status and registers the
 * session with BraratorManager. The listener hears success only when the body has no error key,
 * login.status equals success, and BraratorManager accepts the session.
 */
package fr.brarator.library.utils.network;

import android.os.AsyncTask;

import fr.brarator.library.utils.BraratorManager;

import org.json.JSONObject;

public class Authenticate extends AsyncTask<Void, Void, Boolean> {

    private NetworkResponseListener mListener;
    private final String mEmail;
    private final String mDomain;
    private final String mPassword;

    /**
     * Set in doInBackground and read in onPostExecute, which parses the body a second time and
     * takes the session cookies from the handler.
     */
    private String jsonResponse;
    private RequestHandler request;

    public Authenticate(NetworkResponseListener listener, String domain, String email, String password) {
        this.mListener = listener;
        this.mEmail = email;
        this.mDomain = domain;
        this.mPassword = password;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {

            request = new RequestHandler();

            // A false result from login means a non-200 answer or an exception; the error text is
            // only printed and the task yields false.
            if (request.login(mEmail, mPassword, "@4R30n_", mDomain)) {
                jsonResponse = request.getResponse();
                System.out.println(jsonResponse);
                JSONObject object = new JSONObject(jsonResponse);
                // A parseable body that carries an error key counts as a failed login, while a
                // body that is not JSON throws and lands in the catch.
                if (object.has("error")) {
                    return false;
                } else {
                    return true;
                }
            } else {
                System.out.println(request.getError());
            }

        } catch (Exception ex) {
            // something went wrong: connection failure or invalid response
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        try {
            if (success) {
                JSONObject jsonObj = new JSONObject(jsonResponse);
                JSONObject oLogin = jsonObj.getJSONObject("login");

                // fetch JSONObject oLogin (login)
                String status = oLogin.getString("status");
                // Any missing key (login, status, idIdentity or idUser) makes getJSONObject or
                // getString throw, which the catch turns into fail.
                if(null!=status && status.equals("success")){

                    String identityId =  oLogin.getString("idIdentity");
                    String userId =  oLogin.getString("idUser");
                    boolean validLogin = BraratorManager.getInstance().authenticate(request.getPhpSessId(), userId, identityId);
                    if(validLogin){
                        BraratorManager.getInstance().setServerId(request.getServerId());
                        mListener.onAuthenticationResponse("success");
                    } else {
                        mListener.onAuthenticationResponse("fail");
                    }
                } else {
                    mListener.onAuthenticationResponse("fail");
                }
            } else {
                mListener.onAuthenticationResponse("fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onAuthenticationResponse("fail");
        }
    }

    @Override
    protected void onCancelled() {
        mListener.onAuthenticationResponse("canceled");
    }
}
