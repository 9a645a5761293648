// Stand-in for the TapTap SDK (README): one achievement with the player's progress.
package com.tds.achievement;

import org.json.JSONObject;

public class TapAchievementBean
{
    private final JSONObject _json;
    int ReachedStep;
    long ReachedTime;

    TapAchievementBean(JSONObject json)
    {
        _json = json;
    }

    public String getDisplayId()
    {
        return _json.optString("displayId");
    }

    public boolean isVisible()
    {
        return _json.optBoolean("visible");
    }

    public String getTitle()
    {
        return _json.optString("title");
    }

    public String getSubTitle()
    {
        return _json.optString("subTitle");
    }

    public String getAchieveIcon()
    {
        return _json.optString("icon");
    }

    public int getStep()
    {
        return _json.optInt("step", 1);
    }

    public int getType()
    {
        return _json.optInt("type");
    }

    /**
     * The achievement's statistics (rarity, level) stand in the bean itself.
     */
    public TapAchievementBean getStats()
    {
        return this;
    }

    public double getRarity()
    {
        return _json.optDouble("rarity");
    }

    public int getLevel()
    {
        return _json.optInt("level");
    }

    public boolean isFullReached()
    {
        return ReachedStep >= getStep();
    }

    public int getReachedStep()
    {
        return ReachedStep;
    }

    public long getReachedTime()
    {
        return ReachedTime;
    }
}
