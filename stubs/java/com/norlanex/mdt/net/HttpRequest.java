// Stand-in for the ad SDK's HTTP request (com.norlanex.mdt.net.HttpRequest): URL, headers, method and body.
package com.norlanex.mdt.net;

import java.util.HashMap;
import java.util.Map;

final class HttpRequest {
    final String url;
    final Map<String, String> headers;
    String method = "GET";
    byte[] body;

    private HttpRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    static HttpRequest create(String url, Map headers) {
        return new HttpRequest(url, new HashMap<String, String>(headers));
    }

    /**
     * Makes it a POST, the way the SDK sends its reports.
     */
    void prepare() {
        method = "POST";
    }

    void setBody(byte[] body) {
        this.body = body;
    }
}
