// Stand-in for the ad SDK's HTTP response headers (com.norlanex.mdt.net.ResponseHeaders): names compared without case.
package com.norlanex.mdt.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ResponseHeaders {
    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    ResponseHeaders(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The Content-Length header, or -1 when it is absent or not a number.
     */
    long getContentLength() {
        List<String> length = values.get("Content-Length");
        if (length == null || length.isEmpty()) {
            return -1L;
        }
        try {
            return Long.parseLong(length.get(0).trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    boolean isEmpty() {
        return values.isEmpty();
    }

    boolean hasHeader(String name) {
        return values.containsKey(name);
    }

    List<String> getHeaderValues(String name) {
        List<String> list = values.get(name);
        return list == null ? Collections.<String>emptyList() : list;
    }
}
