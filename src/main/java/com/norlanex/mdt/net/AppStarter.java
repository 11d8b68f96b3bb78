package com.norlanex.mdt.net;

import android.content.Context;

public final class AppStarter {

    // Obfuscator bookkeeping; the parity of these values only steers the trap branches.
    private static int stateCounter = 1;
    private static int stateIndex   = 0;

    // =========================================================================
    // String Pool (obfuscated)
    // =========================================================================

    private static long xorKey = 4600084970350352188L;

    public static void run(Context context) {
        int v = stateCounter;
        int doubled = (v ^ 0x71 | v & 0x71) << 1;
        int negated = -(~v & 0x71 | v & ~0x71);
        v = (doubled ^ negated) + ((negated & doubled) << 1);
        stateIndex = v % 128;
        if (v % 2 != 0) {
            // trap branch: throws NullPointerException
            ((AppStarter) null).baseHashCode();
        }
        if (context == null) {
            v = stateCounter;
            int low = v & 0x25;
            stateIndex = (((v | 0x25) & ~low) - ~(low << 1) - 1) % 128;
            return;
        }

        try {
            String s = decode("").intern();
            decode("").intern();
            TextPool.add(s);
            if ((AppConfig) ConfigRegistry.registry.get(decode("").intern(), AppConfig.class) == null) {
                v = stateCounter;
                int low = v & 0x51;
                int mixed = v ^ 0x51 | low;
                stateIndex = ((low & mixed) + (mixed | low)) % 128;
                return;
            }
            BridgeCache bridge = BridgeCache.getInstance();
            context.getApplicationContext();
            bridge.start();
            String s2 = decode("").intern();
            decode("").intern();
            TextPool.add(s2);
        } catch (Throwable t) {
            decode("").intern();
            TextPool.initStrings();
            return;
        }

        v = stateIndex + 27 - 1 - 1;
        stateCounter = v % 128;
    }

    private static String decode(String s) {
        int v = stateCounter + 91;
        stateIndex = v % 128;
        if (v % 2 != 0) {
            // trap branch: throws NullPointerException
            ((AppStarter) null).baseHashCode();
        }

        char[] chars  = s.toCharArray();
        char b        = chars[0];
        char[] result = new char[chars.length - 1];

        int i = 1;
        while (i < chars.length) {
            v = stateCounter + 103;
            stateIndex = v % 128;
            if (v % 2 != 0) {
                result[i >> 1] = (char)((chars[i] & i << b) * xorKey);
                i += 86;
                continue;
            }
            result[i - 1] = (char)(chars[i] ^ i * b ^ xorKey);
            i++;
        }
        return new String(result);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
