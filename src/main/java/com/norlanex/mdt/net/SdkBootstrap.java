package com.norlanex.mdt.net;

import android.content.Context;

public final class SdkBootstrap {

    private static boolean initialized = false;

    // =========================================================================
    // String Pool (obfuscated)
    // =========================================================================

    private static char[] encodedChars = new char[]{};

    private static long key = 3932656922071382940L;

    // Obfuscator bookkeeping; the parity of these values only steers the trap branches.
    private static int stateCounter = 1;
    private static int stateIndex   = 0;

    static {
        int v = stateIndex;
        int low = v & 0x23;
        int mixed = v ^ 0x23 | low;
        stateCounter = (((low | mixed) << 1) - (mixed ^ low)) % 128;
    }

    /**
     * Public API - initializes the SDK.
     */
    public static void initialize(Context context, String configUrl) {
        int v = stateCounter + 120 - 1;
        stateIndex = v % 128;
        if (NetworkUtils.isConnected(context)) {
            AppConfig cfg = ConfigParser.parse(configUrl);
            if (cfg != null) {
                decode(8, 38, '\uc8ef').intern();
                TextPool.flush();
                ConfigRegistry.registry.init(context);
                ConfigRegistry.registry.put(decode(6, 46, '\ube2c').intern(), cfg);
                try {
                    new ModuleInit();
                    ModuleInit.start();
                    v = stateCounter;
                    v = ((v | 0x38) << 1) - (v ^ 0x38) - 1;
                    stateIndex = v % 128;
                } catch (Exception e) {
                    new StringBuilder().append(decode(13, 135, '\u9d47').intern()).append(e.getMessage());
                    TextPool.flush();
                }
                startStarter(context);
                initialized = true;
                v = stateIndex;
                int both = v & 0x4d;
                int either = v | 0x4d;
                stateCounter = ((both ^ either) + ((either & both) << 1)) % 128;
                return;
            }
            v = stateCounter + 41;
            stateIndex = v % 128;
            if (v % 2 == 0) {
                decode(14, 24, '\ufa2c').intern();
                TextPool.flush();
                return;
            }
            decode(106, 59, '\ufa2c').intern();
            TextPool.flush();
            return;
        }
        decode(7, 0, '\u0f9e').intern();
        TextPool.flush();
        v = stateCounter;
        v = (v & 0x30) + (v | 0x30);
        stateIndex = (~v + (v << 1)) % 128;
    }

    public static String lookup(String action, int moduleId) {
        int v = -2 - ~(stateCounter + 38);
        stateIndex = v % 128;
        String result;
        try {
            BridgeCache.getInstance();
            result = BridgeCache.getCached(action, moduleId);
        } catch (Exception e) {
            new StringBuilder().append(decode(20, 52, '\0').intern()).append(e.getMessage());
            TextPool.flush();
            result = "";
        }
        v = stateCounter + 5;
        stateIndex = v % 128;
        if (v % 2 != 0) {
            // trap branch: throws NullPointerException
            ((SdkBootstrap) null).baseHashCode();
        }
        return result;
    }

    public static synchronized void startRequestStatic(Context context, int extra,
                                                       String action, int moduleId,
                                                       Object param, ResultCallback callback) {
        int v = stateIndex;
        int both = v & 0x5f;
        int either = v | 0x5f;
        stateCounter = ((both ^ either) + ((either & both) << 1)) % 128;
        try {
            if (!initialized) {
                v = stateIndex;
                stateCounter = ((v & ~0x5f | ~v & 0x5f) + ((v & 0x5f) << 1)) % 128;
                return;
            }
            BridgeCache.getInstance();
            BridgeCache.resolve(extra, action, moduleId, param, callback);
        } catch (Exception e) {
            new StringBuilder().append(decode(16, 89, '\ueed9').intern()).append(e.getMessage());
            TextPool.flush();
            return;
        }
        v = stateIndex;
        stateCounter = (((v ^ 0x29 | v & 0x29) << 1) - ~-(~v & 0x29 | v & ~0x29) - 1) % 128;
    }

    public static synchronized void reportResult(String action, int status, String sourceId, int extra) {
        int v = stateCounter;
        v = ((v | 0xf) << 1) - (v ^ 0xf);
        stateIndex = v % 128;
        try {
            if (!initialized) {
                v = stateCounter;
                v = ((v ^ 0x13 | v & 0x13) << 1) - (~v & 0x13 | v & ~0x13);
                stateIndex = v % 128;
                return;
            }
            BridgeCache.getInstance();
            BridgeCache.report(action, status, sourceId, extra);
        } catch (Exception e) {
            new StringBuilder().append(decode(17, 105, '\u79fe').intern()).append(e.getMessage());
            TextPool.flush();
            return;
        }
        v = stateCounter;
        v = ((v | 0x74) << 1) - (v ^ 0x74) - 1;
        stateIndex = v % 128;
        if (v % 2 != 0) {
            // trap branch: throws NullPointerException
            ((SdkBootstrap) null).baseHashCode();
        }
    }

    // =========================================================================
    // Internal helpers
    // =========================================================================

    private static void startStarter(Context ctx) {
        try {
            new AppStarter();
            AppStarter.run(ctx);
        } catch (Exception e) {
            new StringBuilder().append(decode(13, 122, '\uf223').intern()).append(e.getMessage());
            TextPool.flush();
            return;
        }
        int v = stateIndex;
        int low = v & 0x69;
        int rest = (v | 0x69) & ~low;
        int carry = low << 1;
        stateCounter = ((rest & carry) + (rest | carry)) % 128;
    }

    public static synchronized void forwardRequest(Context context, int flag,
                                                   String action, int moduleId,
                                                   Object param, ResultCallback cb) {
        int v = stateIndex;
        v = (v & 0x4f) + (v | 0x4f);
        stateCounter = v % 128;
        try {
            if (v % 2 == 0) {
                // trap branch: the NullPointerException is caught below
                ((SdkBootstrap) null).baseHashCode();
            }
            if (!initialized) {
                v = stateCounter + 104 - 1;
                stateIndex = v % 128;
                return;
            }
            BridgeCache.getInstance().request(context, flag, action, moduleId, param, cb);
            v = stateCounter;
            int flipped = v ^ 0x25;
            int doubled = (v & 0x25 | flipped) << 1;
            int negated = -flipped;
            stateIndex = (((doubled | negated) << 1) - (doubled ^ negated)) % 128;
        } catch (Exception e) {
            new StringBuilder().append(decode(17, 72, '\0').intern()).append(e.getMessage());
            TextPool.flush();
        }
    }

    /**
     * Callback for request results.
     */
    public static abstract class ResultCallback {
        public abstract void onResult(String result);
    }

    // =========================================================================
    // String pool decoder
    // =========================================================================

    private static String decode(int length, int offset, char salt) {
        int v = stateIndex + 93;
        stateCounter = v % 128;
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            v = stateIndex + 79;
            stateCounter = v % 128;
            buf[i] = (char)(encodedChars[offset + i] ^ i * key ^ salt);
        }
        return new String(buf);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
