/*
 * Turns a JSON ad response into an ordered array of campaign objects for one configuration.
 * loadCampaigns first records any "campaigns" array in PreferenceStore. It then takes campaigns
 * from the static per-config map if that map holds any, and otherwise resolves the response's
 * "ins" ids through the configuration's campaign map. Either source goes through prepareCampaigns,
 * which stamps each campaign with its slot, its group rank and a first-in-group flag, using the
 * area value as the group size. The two package helpers build adapter class names from an adapter
 * name and a format name.
 */
package com.norlanex.mdt.net;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdCampaigns
{

    /**
     * Per-configuration campaign arrays keyed by config id; loadCampaigns returns a non-empty
     * entry in preference to the response's ids.
     */
    private static Map<String, AdCampaign[]> campaignCache = new HashMap();

    static String buildAdapterClassName(String adapter, String adFormat)
    {
        // For example, adapter "Foo" with format "Video" gives
        // "com.norlanex.mdt.mobileads.FooVideo".
        return new StringBuilder("com.norlanex.mdt.mobileads.").append(adapter).append(adFormat).toString();
    }

    /**
     * Maps the numeric format codes 0 to 4 to their names; any other code, negative ones included,
     * yields "Init".
     */
    static String getFormatName(int format)
    {
        String formatName;
        switch (format)
        {
            case 0:
                formatName = "Banner";
                break;
            case 1:
                formatName = "Native";
                break;
            case 2:
                formatName = "Video";
                break;
            case 3:
                formatName = "Interactive";
                break;
            case 4:
                formatName = "Interstitial";
                break;
            default:
                formatName = "Init";
                break;
        }
        return formatName;
    }

    /**
     * Every failure path returns a new empty array rather than null, so callers can test the
     * length alone.
     */
    public static AdCampaign[] loadCampaigns(JSONObject result, ConfigItem config, int area)
    {
        // An area of 0 must stop here, because prepareCampaigns uses area as the group size and
        // divides by it.
        if (area == 0)
        {
            return new AdCampaign[0];
        }
        else if (config == null)
        {
            return new AdCampaign[0];
        }
        else
        {
            // 返回的是广告样式
            JSONArray campaignsJsonArray = result.optJSONArray("campaigns");
            if (campaignsJsonArray != null && campaignsJsonArray.length() > 0)
            {
                // Both entries are keyed by the config id plus a suffix and are written before the
                // cache check, so they are stored even when the cached array is what gets
                // returned.
                PreferenceStore.getInstance().put(config.getId() + "refresh", Boolean.valueOf(true));
                PreferenceStore.getInstance().put(config.getId() + "-campaigns", campaignsJsonArray);
            }
            // 如果map中保存了广告样式，则优先从map中取，如果没有则从返回值中取
            AdCampaign[] campaignCaches = campaignCache.get(config.getId());
            if (campaignCaches != null && campaignCaches.length > 0)
            {
                return prepareCampaigns(campaignCaches, area);
            }
            else
            {
                // 返回得广告id
                JSONArray ins = result.optJSONArray("ins");
                if (ins != null && ins.length() > 0)
                {
                    Map<Integer, AdCampaign> campaignMap = config.getCampaignMap();
                    if (campaignMap != null && !campaignMap.isEmpty())
                    {
                        int len = ins.length();
                        // The result keeps the length and order of "ins", and ids missing from the
                        // campaign map leave null slots; for example, ins [7, 9, 4] with only 7
                        // and 4 configured gives [c7, null, c4].
                        AdCampaign[] loadCampaigns = new AdCampaign[len];
                        int index = 0;
                        // Stays true only if no id at all resolved, so a partly resolved list is
                        // still returned with its gaps.
                        boolean isInvalid = true;
                        while (index < len)
                        {
                            // 广告返回结果中的一个广告id
                            int campaignId = ins.optInt(index);
                            AdCampaign campaign = campaignMap.get(campaignId);
                            if (campaign != null)
                            {
                                isInvalid = false;
                                loadCampaigns[index] = campaign;
                            }
                            ++index;
                        }
                        if (isInvalid)
                        {
                            // 返回的id在配置中都找不到
                            return new AdCampaign[0];
                        }
                        else
                        {
                            return prepareCampaigns(loadCampaigns, area);
                        }
                    }
                    else
                    {
                        return new AdCampaign[0];
                    }
                }
                else
                {
                    return new AdCampaign[0];
                }
            }
        }
    }

    /**
     * mod is the group size taken from area and must be non-zero.
     */
    private static AdCampaign[] prepareCampaigns(AdCampaign[] campaignList, int mod)
    {
        // Only the array is copied; the campaign objects are shared with the input, so the setters
        // below change the cached or configured instances themselves.
        AdCampaign[] campaigns = Arrays.copyOf(campaignList, campaignList.length);
        int count = campaignList.length;
        int rank = 0;
        for (int index = 0; index < count; ++index)
        {
            AdCampaign campaign = campaigns[index];
            // With mod 3, indices 0 to 2 get rank 0, indices 3 to 5 get rank 1, and so on. This
            // check runs before the null skip, so the rank still advances across empty slots.
            if (index >= mod * (rank + 1))
            {
                ++rank;
            }
            if (campaign == null)
            {
                continue;
            }
            campaign.setPosition(index);
            campaign.setRank(rank);
            // Marks indices 0, mod, 2*mod and so on; with mod 3, these are indices 0, 3 and 6.
            if (index % mod == 0)
            {
                campaign.setFirst(true);
            }
            campaign.setExtra(null);
        }
        return campaigns;
    }

}
