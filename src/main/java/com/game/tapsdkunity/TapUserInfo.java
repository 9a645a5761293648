/*
 * Holds TapTap profile fields that GetTapUserInfo serializes to JSON.
 */
package com.game.tapsdkunity;

public class TapUserInfo
{
    public String OpenID = "";
    public String UnionID = "";
    public String UserName = "";
    public String HeadImage = "";
}
