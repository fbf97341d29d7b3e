package org.xutils.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for xUtils 3's request parameters, which no registry serves: a URL with its parameters
 * and headers. toString gives the URL with the parameters encoded in its query string.
 */
public class RequestParams {
    private final String uri;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    int connectTimeout = 15000;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        params.put(name, value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void clearParams() {
        params.clear();
    }

    /**
     * Also sets the read timeout in this stub; xUtils keeps a separate setReadTimeout.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    String query() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(String.valueOf(e.getValue())));
        }
        return query.toString();
    }

    @Override
    public String toString() {
        return params.isEmpty() ? uri : uri + (uri.contains("?") ? "&" : "?") + query();
    }
}
