// Stand-in for the ad SDK's HTTP response (com.norlanex.mdt.net.HttpResponse): headers and body.
package com.norlanex.mdt.net;

final class HttpResponse {
    private final ResponseHeaders headers;
    private final ResponseBody body;

    HttpResponse(ResponseHeaders headers, ResponseBody body) {
        this.headers = headers;
        this.body = body;
    }

    ResponseHeaders getHeaders() {
        return headers;
    }

    ResponseBody getBody() {
        return body;
    }
}
