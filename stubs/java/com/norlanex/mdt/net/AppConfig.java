// Stand-in for the ad SDK's parsed config (com.norlanex.mdt.net.AppConfig).
package com.norlanex.mdt.net;

final class AppConfig {
    private final String baseUrl;

    AppConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    String getBaseUrl() {
        return baseUrl;
    }
}
