/*
 * Performs a single HTTP login call and keeps its results for the caller to read afterwards
 * through getters: the body text, an error message, and the PHPSESSID and SRVID cookies formatted
 * as header fragments. login must run before the getters, and each call resets the error and body.
 * The class also offers two static helpers for Volley: one stops a queue after a request finishes
 * and one builds an error listener that logs.
 */
package fr.brarator.library.utils.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import fr.brarator.library.Tools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class RequestHandler {

    private String mError = null;
    private String mResponse = null;
    private String mPhpSessId = null;
    /**
     * Starts empty rather than null, so a server that sends no SRVID cookie still yields a
     * non-null value from getServerId.
     */
    private String mServerId = "";


    /**
     * Login method
     *
     * @param login  : the user login
     * @param pass   : the user password
     * @param sep    : the separator
     * @param domain : the required domain
     * @return true if the server answered with HTTP 200
     */
    public Boolean login(String login, String pass, String sep, String domain) {
        initProperties();
        HttpURLConnection conn = null;
        try {
            // The same random number goes into the encoded parameter string and again as the rand
            // path segment, so both carry one value; e.g. rand 42517 gives a URL ending in
            // /parameters/<encoded>/rand/42517.
            int rand = Tools.randInt(10000, 90000);
            String params = Tools.encode(login + sep + pass + sep + rand + sep);

            String url = domain + "/ws/soap/login/parameters/" + params + "/rand/" + rand;

            // the encoded credentials are kept out of the output
            System.out.println(" ****** " + domain + "/ws/soap/login");

            URL oURL = new URL(url);
            conn = (HttpURLConnection) oURL.openConnection();

            // getResponseCode sends the request, a GET since that is the HttpURLConnection
            // default; any code other than 200 falls through to return false with mError still
            // null.
            int httpResult = conn.getResponseCode();
            if (httpResult == HttpURLConnection.HTTP_OK) {

                Map<String, List<String>> map = conn.getHeaderFields();

                List<String> cookiesHeader = map.get("Set-Cookie");
                CookieManager msCookieManager = new CookieManager();

                if (cookiesHeader != null) {
                    for (String header : cookiesHeader) {
                        // HttpCookie.parse returns a list, and only its first cookie is kept for
                        // each Set-Cookie header.
                        HttpCookie newCookie = HttpCookie.parse(header).get(0);
                        Log.d("COOCKIES", "NEW*** cookies: " + newCookie.getName());
                        msCookieManager.getCookieStore().add(null, newCookie);
                    }

                }
                Log.d("COOCKIES", "msCookieManager: " + msCookieManager.getCookieStore().getCookies().size());

                List<HttpCookie> cookies = msCookieManager.getCookieStore().getCookies();
                // Each kept cookie becomes a NAME=value; fragment, e.g. PHPSESSID with value abc
                // becomes PHPSESSID=abc; and when a name occurs more than once the last one in the
                // store wins.
                for (HttpCookie cookie : cookies) {
                    switch (cookie.getName()) {
                        case "PHPSESSID":
                            mPhpSessId = "PHPSESSID=" + cookie.getValue() + ";";
                            break;
                        case "SRVID":
                            mServerId = "SRVID=" + cookie.getValue() + ";";
                        default:
                            break;
                    }
                }


                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line = null;
                StringBuilder sb = new StringBuilder();

                // readLine drops the line breaks, so a multi-line body is joined into one string,
                // which is still enough for JSON parsing.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();

                mResponse = sb.toString();
                return true;
            }
        } catch (Exception ex) {
            // Any failure, including a malformed URL or a read error, is stored as text and login
            // returns false, while the finally block still disconnects.
            mError = "Exception : " + ex;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    /**
     * Get the request response
     */
    public String getResponse() {
        return mResponse;
    }

    /**
     * Get the error message
     */
    public String getError() {
        return mError;
    }

    /**
     * Get the PHP session ID
     */
    public String getPhpSessId() {
        return mPhpSessId;
    }

    /**
     * Get the Server ID
     */
    public String getServerId() {
        return mServerId;
    }

    /**
     * Only the error and body are cleared here; the two cookie fields keep values from an earlier
     * login until they are overwritten.
     */
    private void initProperties() {
        mError = null;
        mResponse = null;
    }

    /**
     * Stops a queue that carries one request once that request has finished, so its dispatcher
     * threads do not outlive it.
     */
    public static void stopWhenFinished(final RequestQueue queue) {
        // The listener fires for every request on the queue, so the first request to finish stops
        // it, which is why the queue should carry a single request.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
    }

    /**
     * Generic Error Response Listener for Volley request
     */
    public static Response.ErrorListener errorListener(final String TAG) {
        // The first matching type wins, and errors of any other VolleyError type are not logged at
        // all.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                    Log.e(TAG, "NetworkError : " + error.getMessage());
                } else if (error instanceof ClientError) {
                    Log.e(TAG, "ClientError : " + error.getMessage());
                } else if (error instanceof ServerError) {
                    Log.e(TAG, "ServerError : " + error.getMessage());
                } else if (error instanceof AuthFailureError) {
                    Log.e(TAG, "AuthFailureError : " + error.getMessage());
                } else if (error instanceof ParseError) {
                    Log.e(TAG, "ParseError : " + error.getMessage());
                } else if (error instanceof NoConnectionError) {
                    Log.e(TAG, "NoConnectionError : " + error.getMessage());
                } else if (error instanceof TimeoutError) {
                    Log.e(TAG, "TimeoutError : " + error.getMessage());
                }
            }
        };
    }


}
