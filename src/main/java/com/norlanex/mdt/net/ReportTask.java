package com.norlanex.mdt.net;

final class ReportTask implements Runnable
{
    private static int stateSeed = 1;
    private static int lastState;
    private ReminderScheduler owner;

    ReportTask(ReminderScheduler owner)
    {
        this.owner = owner;
    }

    // Deciphers the input two chars at a time; the first decoded char holds the text length
    private static String decodeText(String input)
    {
        int state = lastState;
        int newState = state + 75;
        stateSeed = newState % 128;
        int parity = newState % 2;
        char[] source = (char[]) input.toCharArray();
        char[] decoded = new char[source.length];
        char[] block = new char[2];
        for (int i = 0; i < source.length; i += 2)
        {
            block[0] = source[i];
            block[1] = source[i + 1];
            BlockCipher.decryptBlock(block, keyB, keyD, keyC, keyA);
            decoded[i] = block[0];
            decoded[i + 1] = block[1];
            int next = stateSeed + 61;
            lastState = next % 128;
            int parity2 = next % 2;
        }
        int len = decoded[0];
        String result = new String(decoded, 1, len);
        return result;
    }

    private static char keyA = 20631;
    private static char keyB = 39230;
    private static char keyC = 47886;
    private static char keyD = 56052;

    @Override
    public final void run()
    {
        int state = stateSeed;
        int newState = (state ^ 63) + ((state & 63) << 1);
        lastState = newState % 128;
        int parity = newState % 2;

        try
        {
            ConfigHolder2.getInstance().refresh();
        }
        catch (Throwable e)
        {
            decodeText("").intern();
            TextPool.initStrings();
            return;
        }
        int state2 = lastState;
        int newState2 = ((state2 | 73) << 1) - (state2 ^ 73);
        stateSeed = newState2 % 128;
        int parity2 = newState2 % 2;
    }
}
