// Stand-in for the ad SDK's module controller (com.norlanex.mdt.net.ModuleController): start marks the modules started.
package com.norlanex.mdt.net;

final class ModuleController {
    private static final ModuleController INSTANCE = new ModuleController();

    private volatile boolean started = false;

    private ModuleController() {
    }

    static ModuleController getInstance() {
        return INSTANCE;
    }

    void start() {
        started = true;
    }
}
