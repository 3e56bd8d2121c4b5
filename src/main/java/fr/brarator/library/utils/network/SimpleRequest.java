/*
 * Extends Volley's Request so each call carries the session cookie, an adjustable priority and a
 * text body decoded with the response charset. Volley calls getHeaders when sending,
 * parseNetworkResponse on its worker thread, then deliverResponse with the parsed text, which goes
 * to the listener.
 */
package fr.brarator.library.utils.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose answer is the body as text; it carries the session cookie
 * "Cookie: PHPSESSID=...;SRVID=...;" built from the two ids handed in.
 */
public class SimpleRequest extends Request<String> {

    private final Response.Listener<String> mListener;
    private final String mPhpSessId;
    private final String mServerId;
    /**
     * Change it before the request is queued, since the queue orders requests by it.
     */
    private Priority mPriority = Priority.NORMAL;

    public SimpleRequest(int method, String url, String phpSessId, String serverId,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mPhpSessId = phpSessId;
        this.mServerId = serverId;
    }

    public void setPriority(Priority priority) {
        this.mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    /**
     * Both ids already end with ';', so they are joined as they are.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", mPhpSessId + mServerId);
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Charset from the response Content-Type, UTF-8 when none is named; an unsupported
            // charset falls back to the platform default below.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        // Cache entry built from the response headers, so Volley's cache follows the server's
        // caching rules.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
