package com.norlanex.mdt.net;

import java.util.TimerTask;

final class DelegatingTimerTask extends TimerTask
{
    private ConfigHolder2 target;
    private static int stateB;
    private static int stateA = 1;

    DelegatingTimerTask(ConfigHolder2 target)
    {
        this.target = target;
    }

    @Override
    public final void run()
    {
        int next = stateB + 22 - 1;
        stateA = next % 128;
        int parity = next % 2;
        this.target.refresh();
        int next2 = stateA;
        int next3 = (next2 ^ 117) + ((next2 & 117) << 1);
        stateB = next3 % 128;
        int parity2 = next3 % 2;
    }
}
