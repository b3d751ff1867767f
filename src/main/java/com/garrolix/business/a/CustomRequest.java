/*
 * A Volley request whose form body comes from the map passed to the constructor. The reply body is
 * decoded with the charset named in its Content-Type header, or UTF-8 when none is given, and then
 * parsed into a JSONObject. deliverResponse hands the parsed object to the listener. An
 * unsupported charset or a body that is not JSON becomes a ParseError, which goes to the error
 * listener.
 */
package com.garrolix.business.a;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request that posts the form fields of getParams() and answers the reply as a JSONObject.
 */
public class CustomRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Callers such as NewHomeDesign.updateBalance pass null to the constructor and override
        // this method with their own fields instead.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache entry comes from the reply's own headers, so Volley caches the reply
            // according to them.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
