package com.norlanex.mdt.net;

import java.nio.charset.Charset;

public final class HexEncoder {
    // Encoded string table and its key, read by decode()
    private static char[] cipherData = {};
    private static long cipherKey = 3365521693629676631L;
    // Control-flow counters; they only steer which branch runs
    private static int flowTick = 1;
    private static int flowState = 0;

    static {
        Charset.forName(decode(5, 1, '\u4a20').intern());
        int tick = flowState + 95;
        flowTick = tick % 128;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        int start = flowTick;
        int low = start & 53;
        flowState = (((start | 53) & ~low) - ~(low << 1) - 1) % 128;
        int index = 0;
        while (index < bytes.length) {
            int current = flowTick;
            int shared = current & 51;
            int next = shared - ~((current ^ 51) | shared) - 1;
            flowState = next % 128;
            String hexString;
            pad: {
                if (next % 2 != 0) {
                    byte value = bytes[index];
                    hexString = Integer.toHexString(value & 0x6ed9 | (value & ~0x6ed9 | ~value & 0x6ed9));
                    if (hexString.length() != 0) {
                        break pad;
                    }
                } else {
                    hexString = Integer.toHexString(bytes[index] & 255);
                    if (hexString.length() != 1) {
                        break pad;
                    }
                }
                // Single digit: prepend the padding character
                int tick = flowTick;
                flowState = ((tick & 56) + (tick | 56) - 1) % 128;
                sb.append(decode(1, 0, '\uf1b4').intern());
                int state = flowState;
                int sum = ((state | 46) << 1) - (state ^ 46);
                flowTick = (~sum + (sum << 1)) % 128;
            }
            sb.append(hexString);
            index++;
            int step = flowState + 32;
            flowTick = ((step & ~0) + (step | 0xffffffff)) % 128;
        }
        String result = sb.toString();
        int last = flowTick;
        flowState = ((last & 5) + (last | 5)) % 128;
        return result;
    }

    // Decodes an entry of the string table
    private static String decode(int length, int offset, char key) {
        int start = flowTick + 27;
        flowState = start % 128;
        char[] chars = new char[length];
        int next = flowTick + 65;
        flowState = next % 128;
        int index = 0;
        while (index < length) {
            int tick = flowTick + 109;
            flowState = tick % 128;
            if (tick % 2 != 0) {
                chars[index] = (char) (int) (cipherData[offset << index] / (index | cipherKey) ^ key);
                index += 79;
                continue;
            }
            chars[index] = (char) (int) (cipherData[offset + index] ^ index * cipherKey ^ key);
            index++;
        }
        return new String(chars);
    }
}
