package com.norlanex.mdt.net;

final class ConfigTask implements Runnable
{
    private BridgeCache owner;
    private static int stateC = 1;
    private static int stateB;
    private static long xorKey = -4704794946281528481L;
    private static char charSeed;
    private static int stateA;

    ConfigTask(BridgeCache owner)
    {
        this.owner = owner;
    }

    // XORs the chars of key with a key stream built from data, base and seed
    private static String mixText(char seed, String base, String key, int len, String data)
    {
        char[] baseChars = (char[]) data.toCharArray();
        int next = stateB + 27;
        stateC = next % 128;
        int parity = next % 2;
        int next1 = stateC + 61;
        stateB = next1 % 128;
        char[] keyChars;
        if (next1 % 2 != 0)
        {
            keyChars = base.toCharArray();
            // the null receiver throws a NullPointerException
            ((ConfigTask) null).superHashCode();
        }
        else
        {
            keyChars = base.toCharArray();
        }
        char[] dataChars = (char[]) key.toCharArray();
        char[] keyStream = (char[]) baseChars.clone();
        char[] workBuf = (char[]) keyChars.clone();
        keyStream[0] = (char)(seed ^ keyStream[0]);
        workBuf[2] = (char)(workBuf[2] + 0);
        int outLen = dataChars.length;
        char[] outChars = new char[outLen];
        int next2 = stateB + 55;
        stateC = next2 % 128;
        int parity2 = next2 % 2;
        for (int i = 0; i < outLen; i += 1)
        {
            int next3 = stateB + 101;
            stateC = next3 % 128;
            int parity3 = next3 % 2;
            BlockCipher.stepKeyStream(keyStream, workBuf, i);
            outChars[i] = (char)(dataChars[i] ^ keyStream[(i + 3) % 4] ^ xorKey);
        }
        return new String(outChars);
    }

    @Override
    public final void run()
    {
        BridgeCache.access$4000(this.owner,
                new BridgeEnvironment(EnvironmentProvider.current()));

        String tmp = mixText('\u6e1b', "", "",
                0, "").intern();
        mixText('\0', "", "",
                0, "").intern();
        TextPool.logMessage(tmp);

        int next = stateC + 48 - 1;
        stateB = next % 128;
        int parity = next % 2;
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
