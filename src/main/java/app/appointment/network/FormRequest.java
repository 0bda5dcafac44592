/*
 * The reply passes through unparsed: parseNetworkResponse wraps the raw NetworkResponse with a
 * cache entry built from its headers, and deliverResponse hands it to the listener.
 */
package app.appointment.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A request that posts its getParams() as a form and hands the raw reply to its listener.
 */
public class FormRequest extends Request<NetworkResponse> {

    private final Response.Listener<NetworkResponse> listener;

    public FormRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // HttpHeaderParser builds the cache entry from the reply's headers, so caching follows
        // what the server sends.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this on its delivery thread, the main thread by default.
        listener.onResponse(response);
    }
}
