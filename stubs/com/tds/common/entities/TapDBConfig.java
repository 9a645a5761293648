// Stand-in for the TapTap SDK (README): TapDB's settings.
package com.tds.common.entities;

public class TapDBConfig
{
    public boolean Enable;
    public String Channel;
    public String GameVersion;

    public void setEnable(boolean enable)
    {
        Enable = enable;
    }

    public void setChannel(String channel)
    {
        Channel = channel;
    }

    public void setGameVersion(String gameVersion)
    {
        GameVersion = gameVersion;
    }
}
