// Stand-in for the ad SDK's bridge environment (com.norlanex.mdt.net.BridgeEnvironment): the device values it was built with.
package com.norlanex.mdt.net;

import java.util.Map;

final class BridgeEnvironment {
    private final Map<String, String> values;

    BridgeEnvironment(Map<String, String> values) {
        this.values = values;
    }
}
