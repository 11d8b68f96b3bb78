// Stand-in for the ad SDK's campaign (com.norlanex.mdt.net.AdCampaign): its place in a load.
package com.norlanex.mdt.net;

final class AdCampaign {
    private int position;
    private int rank;
    private boolean first;
    private Object extra;

    void setPosition(int position) {
        this.position = position;
    }

    void setRank(int rank) {
        this.rank = rank;
    }

    void setFirst(boolean first) {
        this.first = first;
    }

    void setExtra(Object extra) {
        this.extra = extra;
    }
}
