package com.game.tapsdkunity;

/**
 * Login data sent to Unity as JSON.
 */
public class LoginResult
{
    public String UserID = "";
    public String HeadImage = "";
    public String NickName = "";
}
