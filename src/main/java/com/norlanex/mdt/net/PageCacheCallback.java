package com.norlanex.mdt.net;

final class PageCacheCallback extends SdkBootstrap.ResultCallback
{
    private static int seq = 1;
    private int index;
    private BridgeCache owner;
    private SdkBootstrap.ResultCallback callback;
    private String key;

    PageCacheCallback(BridgeCache owner, String key, int index, SdkBootstrap.ResultCallback callback)
    {
        this.owner = owner; this.key = key; this.index = index; this.callback = callback;
    }

    @Override
    public final void onResult(String html)
    {
        BridgeCache.access$2800().put(key + index, html);
        String html2 = (String) BridgeCache.access$2800().get(key + index);
        callback.onResult(html2);
        int state = seq;
        int mixed = state ^ 0x33;
        int carry = (state & 0x33) << 1;
        // the state never makes this branch run; if it did, the null receiver would throw
        if (((mixed & carry) + (carry | mixed)) % 2 != 0)
        {
            ((PageCacheCallback) null).superHashCode();
        }
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
