package com.norlanex.mdt.net;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.HashMap;

public final class ReportUploader {
    // Encoded string table and its key, read by decode()
    private static char[] cipherData = {};
    // Control-flow counters; they only steer which branch runs
    private static int flowTick = 1;
    private static long cipherKey = -4328159112376236327L;
    private static int flowState = 0;

    // Appends the bytes as decimal numbers, putting the separator between them
    private static String joinBytes(CharSequence separator, byte[] values) {
        StringBuilder sb = new StringBuilder();
        int length = values.length;
        int start = flowState;
        flowTick = (((start | 91) << 1) - (start ^ 91)) % 128;
        int index = 0;
        boolean first = true;
        while (index < length) {
            int tick = flowTick;
            int mixed = tick | 73;
            flowState = ((mixed << 1) - (~(tick & 73) & mixed)) % 128;
            byte value = values[index];
            if (!first) {
                sb.append(separator);
                int state = flowState;
                flowTick = ((state & 47) + (47 | state)) % 128;
            } else {
                int state = flowState;
                int next = (state ^ 65) + ((state & 65) << 1);
                flowTick = next % 128;
                first = next % 2 == 0;
                int later = flowState;
                flowTick = (((later | 86) << 1) - (later ^ 86) - 1) % 128;
            }
            sb.append(value);
            index++;
            int step = flowState + 5 - 1;
            flowTick = (~step + (step << 1)) % 128;
        }
        String result = sb.toString();
        int tick = flowTick;
        int shared = tick & 111;
        int rest = (tick | 111) & ~shared;
        int doubled = -(-(shared << 1));
        flowState = ((rest & doubled) + (rest | doubled)) % 128;
        return result;
    }

    public static void report(Context context) {
        int tick = flowTick + 88 - 1;
        flowState = tick % 128;
        AppConfig appConfig = (AppConfig) ConfigRegistry.instance.get(decode(6, 0, '\ucc67').intern(), AppConfig.class);
        if (appConfig == null) {
            int state = flowState;
            int flipped = state ^ 53;
            flowTick = ((((state & 53) | flipped) << 1) - ~-flipped - 1) % 128;
            return;
        }
        String baseUrl = appConfig.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            int current = flowTick;
            flowState = ((current & 2) + (current | 2) - 1) % 128;
            return;
        }
        String secondUrlParam = (String) ConfigRegistry.instance.get(decode(6, 6, '\u8146').intern(), String.class);
        String firstUrlParam = (String) ConfigRegistry.instance.get(decode(10, 12, '\0').intern(), String.class);
        String bodyPrefix = (String) ConfigRegistry.instance.get(decode(13, 22, '\0').intern(), String.class);
        String bodySuffix = (String) ConfigRegistry.instance.get(decode(3, 35, '\0').intern(), String.class);
        if (TextUtils.isEmpty(bodySuffix)) {
            int current = flowTick;
            int shared = current & 51;
            int merged = (current ^ 51) | shared;
            flowState = ((shared & merged) + (merged | shared)) % 128;
            bodySuffix = decode(1, 38, '\u297b').intern();
            flowState = (flowTick + 72 - 1) % 128;
        }
        String url = new StringBuilder().append(baseUrl).append(decode(4, 39, '\u4ac9').intern())
                .append(new JsonBuilder().put(decode(1, 43, '\u29d0').intern(), decode(1, 44, '\u9809').intern())
                        .put(decode(4, 45, '\0').intern(), firstUrlParam).put(decode(1, 49, '\0').intern(), secondUrlParam)
                        .put(decode(1, 50, '\0').intern(), decode(1, 51, '\0').intern())
                        .put(decode(2, 52, '\0').intern(), Long.toString(System.currentTimeMillis())).build()).toString();
        String body = new StringBuilder().append(bodyPrefix).append(decode(1, 54, '\ue6e8').intern())
                .append(joinBytes(decode(1, 54, '\ue6e8').intern(), Payload.data)).append(decode(1, 54, '\ue6e8').intern())
                .append(bodySuffix).toString();
        try {
            AbstractMap headers = new HashMap<>();
            headers.put(decode(10, 55, '\0').intern(), ConfigRegistry.instance.get(decode(10, 55, '\0').intern(), String.class));
            headers.put(decode(12, 65, '\u8781').intern(), decode(24, 77, '\0').intern());
            headers.put(decode(10, 101, '\0').intern(), decode(5, 111, '\0').intern());
            HttpRequest request = HttpRequest.create(url, headers);
            request.prepare();
            request.setBody(GzipCodec.compress(body.getBytes(Charset.forName(decode(5, 116, '\0').intern()))));
            new RequestSender(request).send(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        int state = flowState;
        int shared = state & 39;
        int doubled = ((state ^ 39) | shared) << 1;
        int negated = -((state | 39) & ~shared);
        flowTick = ((doubled & negated) + (negated | doubled)) % 128;
    }

    // Decodes an entry of the string table
    private static String decode(int length, int offset, char key) {
        int start = flowState + 83;
        flowTick = start % 128;
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            int tick = flowTick + 81;
            flowState = tick % 128;
            if (tick % 2 != 0) {
                chars[index] = (char) (int) ((cipherData[offset * index] | index * cipherKey) & key);
                index += 60;
                continue;
            }
            chars[index] = (char) (int) (cipherData[offset + index] ^ index * cipherKey ^ key);
            index++;
        }
        return new String(chars);
    }
}
