// Stand-in for the ad SDK's placement config (com.norlanex.mdt.net.ConfigItem): its id and campaigns by id.
package com.norlanex.mdt.net;

import java.util.Map;

final class ConfigItem {
    private String id;
    private Map<Integer, AdCampaign> campaignMap;

    String getId() {
        return id;
    }

    Map<Integer, AdCampaign> getCampaignMap() {
        return campaignMap;
    }
}
