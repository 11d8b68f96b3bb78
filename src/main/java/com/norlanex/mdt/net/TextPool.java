package com.norlanex.mdt.net;

public final class TextPool {
    // Encoded string table read by decode()
    private static byte[] data = {};
    private static int charBase = 129895213;
    // Control-flow counters; they only steer which branch runs
    private static int flowTick = 1;
    private static int dataOffset = -50742388;
    private static int lengthBias = 88;
    private static int flowState;

    public static void primeTag() {
        int tick = flowState;
        int low = tick & 31;
        int high = -(-((tick ^ 31) | low));
        int sum = ((low | high) << 1) - (high ^ low);
        flowTick = sum % 128;
        decode(sum % 2 == 0 ? 17 : -89, (short) 0, -129895116, 50742388, (byte) 0).intern();
    }

    public static void log(String message) {
        new StringBuilder().append(decode(-89, (short) 0, -129895116, 50742391, (byte) 0).intern()).append(message);
        int tick = flowState;
        int next = (tick ^ 22) + ((tick & 22) << 1) - 1;
        flowTick = next % 128;
        if (next % 2 != 0) {
            return;
        }
        // Deliberately dereferences null on this branch
        try {
            ((TextPool) null).superHashCode();
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Decodes an entry of the string table
    private static String decode(int lengthSeed, short delta, int base, int offset, byte padding) {
        StringBuilder sb = new StringBuilder();
        int length = lengthSeed + lengthBias;
        boolean fromTable;
        if (length != -1) {
            fromTable = false;
        } else {
            int tick = flowTick + 79;
            flowState = tick % 128;
            fromTable = true;
        }
        if (fromTable) {
            int tick = flowTick + 63;
            flowState = tick % 128;
            if (data != null) {
                length = (byte) (data[dataOffset + offset] + lengthBias);
            } else {
                length = (short) (((short[]) null)[dataOffset + offset] + lengthBias);
                int next = flowState + 119;
                flowTick = next % 128;
            }
        }
        if (length > 0) {
            int position = offset + length - 2 + dataOffset + (fromTable ? 1 : 0);
            char c = (char) (-129895116 + charBase);
            sb.append(c);
            for (int count = 1; count < length; count++) {
                if (data != null) {
                    int next = flowState + 119;
                    flowTick = next % 128;
                    c += (byte) (data[position] + delta);
                    position--;
                } else {
                    c += (short) (((short[]) null)[position] + delta);
                    position--;
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void refreshTag() {
        int tick = flowTick + 67;
        flowState = tick % 128;
        (tick % 2 != 0 ? decode(63, (short) 1, -129895116, 50742388, (byte) 0)
                : decode(-89, (short) 0, -129895116, 50742388, (byte) 0)).intern();
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void add(String message) {
        log(message);
    }

    // Their callers have built and dropped their message already, so these have nothing to log.
    public static void logEvent() {
    }

    public static void initStrings() {
    }

    public static void flush() {
    }

    public static void reset() {
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
