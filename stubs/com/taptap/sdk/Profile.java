// Stand-in for the TapTap SDK (README): the signed-in player's TapTap profile.
package com.taptap.sdk;

public class Profile
{
    public String getName()
    {
        return System.getProperty("tapsdk.nickname");
    }

    public String getAvatar()
    {
        return System.getProperty("tapsdk.avatar");
    }

    public String getOpenid()
    {
        return System.getProperty("tapsdk.openid");
    }

    public String getUnionid()
    {
        return System.getProperty("tapsdk.unionid");
    }
}
