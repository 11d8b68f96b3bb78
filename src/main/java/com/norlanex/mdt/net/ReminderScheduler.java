package com.norlanex.mdt.net;

import android.content.Context;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class ReminderScheduler
{
    private static int stateCounter = 1;
    private static int stateIndex;
    private static char keyA = 39041;
    private static char keyB = 329;
    private static char keyC = 38016;
    private static char keyD = 22618;

    private static final ReminderScheduler instance = new ReminderScheduler();

    private boolean scheduled = false;

    static
    {
        int seed = stateCounter + 112 - 1;
        stateIndex = seed % 128;
    }

    private ReminderScheduler()
    {
    }

    // Deciphers the input two chars at a time; the first decoded char holds the text length
    private static String decodeText(String input)
    {
        int state = stateIndex;
        int newState = state + 19;
        stateCounter = newState % 128;
        int parity = newState % 2;
        char[] source = (char[]) input.toCharArray();
        char[] decoded = new char[source.length];
        char[] block = new char[2];
        for (int i = 0; i < source.length; i += 2)
        {
            int next = stateIndex + 43;
            stateCounter = next % 128;
            int parity2 = next % 2;
            block[0] = source[i];
            block[1] = source[i + 1];
            BlockCipher.decryptBlock(block, keyA, keyB, keyC, keyD);
            decoded[i] = block[0];
            decoded[i + 1] = block[1];
        }
        int len = decoded[0];
        String result = new String(decoded, 1, len);
        return result;
    }

    public static ReminderScheduler getInstance()
    {
        int state = stateCounter;
        int newState = ((state | 7) << 1) - (state ^ 7);
        stateIndex = newState % 128;
        int parity = newState % 2;
        ReminderScheduler result = instance;
        int state2 = stateIndex;
        int newState2 = ((state2 | 53) << 1) - (state2 ^ 53);
        stateCounter = newState2 % 128;
        int parity2 = newState2 % 2;
        return result;
    }

    public final void schedule(int intervalMinutes)
    {
        int state = stateIndex;
        int newState = ((state | 37) << 1) - (state ^ 37);
        stateCounter = newState % 128;
        int parity = newState % 2;
        Context ctx = ConfigRegistry.INSTANCE.getContext();
        if (parity == 0)
        {
            // the null receiver throws a NullPointerException
            ((ReminderScheduler) null).superHashCode();
        }
        if (ctx == null) {
            int state2 = stateIndex;
            int newState2 = (state2 & 55) + (state2 | 55);
            stateCounter = newState2 % 128;
            int parity2 = newState2 % 2;
            return;
        }
        if (scheduled)
        {
            int state3 = stateCounter;
            int newState3 = (state3 ^ 123) + ((state3 & 123) << 1);
            stateIndex = newState3 % 128;
            int parity3 = newState3 % 2;
            String tmp = decodeText("").intern();
            TextPool.logEvent();
            int state4 = stateIndex;
            int newState4 = (state4 ^ 38) + ((state4 & 38) << 1) - 1;
            stateCounter = newState4 % 128;
            int parity4 = newState4 % 2;
            return;
        }
        Locale loc = Locale.getDefault();
        String fmt = decodeText("").intern();
        String msg = String.format(loc, fmt, Integer.valueOf(intervalMinutes));
        TextPool.logEvent();
        scheduled = true;
        try
        {
            TaskScheduler.scheduleFixedDelay(new ReportTask(this), 10L, intervalMinutes * 60L, TimeUnit.SECONDS);
            TaskScheduler.scheduleFixedDelay(new ReportTask2(this), 30L, 5L, TimeUnit.SECONDS);
        }
        catch (Exception e)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(decodeText("").intern()).append(e.toString());
            TextPool.logEvent();
            return;
        }
        int state5 = stateCounter;
        int newState5 = ((state5 | 8) << 1) - (state5 ^ 8) - 1;
        stateIndex = newState5 % 128;
        int parity5 = newState5 % 2;
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
