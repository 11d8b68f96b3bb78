// Stand-in for the ad SDK's request sender (com.norlanex.mdt.net.RequestSender): no ad server is reached, the request is written to the device log.
package com.norlanex.mdt.net;

import android.content.Context;
import android.util.Log;

final class RequestSender {
    private final HttpRequest request;

    RequestSender(HttpRequest request) {
        this.request = request;
    }

    void send(Context context) {
        Log.i("RequestSender", request.method + " " + request.url + " ("
                + (request.body == null ? 0 : request.body.length) + " bytes) not sent");
    }
}
