package com.norlanex.mdt.net;

public final class ModuleInit
{
    private static int seedA = 1;
    private static int seedB = 0;

    private static int modulus = 86;
    public static void start()
    {
        int i = -2 - ~(seedB + 30);
        seedA = i % 128;
        int i2 = i % 2;
        String usedStr = decodeChars(true, 1, 2, "", 163).intern();
        String extraStr = decodeChars(false, 3, 4, "", 195).intern();
        TextPool.logMessage(usedStr);

        AppConfig config = (AppConfig) ConfigRegistry.INSTANCE.getConfig(
                decodeChars(false, 1 + 1 + 1, 1 + 4 + 1, "", 185).intern(), AppConfig.class);
        if (config == null)
        {
            int next = seedA + 3;
            seedB = next % 128;
            return;
        }
        ModuleController.getInstance().start();
        String usedStr2 = decodeChars(true, 1, 2, "", 163).intern();
        String extraStr2 = decodeChars(true, 14, 31, "", 182).intern();
        TextPool.logMessage(usedStr2);
        int next2 = -2 - ~((seedB ^ 120) + ((seedB & 120) << 1));
        seedA = next2 % 128;
    }

    // start is the rotation amount, length the output length, seed the offset added to each char;
    // isDecode reverses the result
    private static String decodeChars(boolean isDecode, int start, int length, String encoded, int seed)
    {
        int seedAmod = (seedA + 33) % 128;
        seedB = seedAmod;
        int seedBmod = seedAmod % 2;


        char[] data = encoded.toCharArray();
        char[] out = new char[length];
        for (int ints = 0; ints < length; ints++)
        {
            int next = seedA + 29;
            seedB = next % 128;
            if (next % 2 != 0)
            {
                out[ints] = (char) (seed >> data[ints]);
                out[ints] = (char)(out[ints] % modulus);
                // together with the loop increment this advances by 81
                ints += 80;
                continue;
            }
            out[ints] = (char) (data[ints] + seed);
            out[ints] = (char) (out[ints] - modulus);
        }
        if (start > 0)
        {
            char[] tmp = new char[length];
            System.arraycopy(out, 0, tmp, 0, length);
            System.arraycopy(tmp, 0, out, length - start, start);
            System.arraycopy(tmp, start, out, 0, length - start);
        }
        char[] finalOut = !isDecode ? out : new char[length];
        if (isDecode)
        {
            int next = seedA + 107;
            seedB = next % 128;
            for (int rev = 0; rev < length; rev++)
            {
                finalOut[rev] = out[length - rev - 1]; }
        }
        String input = new String(finalOut);
        int last = seedB + 83;
        seedA = last % 128;
        return input;
    }
}
