// Stand-in for the ad SDK's HTTP response body (the type of com.norlanex.mdt.net.HttpResponse.getBody()).
package com.norlanex.mdt.net;

import java.io.InputStream;

final class ResponseBody {
    private final InputStream stream;

    ResponseBody(InputStream stream) {
        this.stream = stream;
    }

    InputStream getStream() {
        return stream;
    }
}
