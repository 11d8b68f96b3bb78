// Stand-in for the ad SDK's periodic config holder (com.norlanex.mdt.net.ConfigHolder2): a refresh only records its time, nothing is fetched.
package com.norlanex.mdt.net;

final class ConfigHolder2 {
    private static final ConfigHolder2 INSTANCE = new ConfigHolder2();

    private volatile long lastRefresh = 0L;

    private ConfigHolder2() {
    }

    static ConfigHolder2 getInstance() {
        return INSTANCE;
    }

    void refresh() {
        lastRefresh = System.currentTimeMillis();
    }
}
