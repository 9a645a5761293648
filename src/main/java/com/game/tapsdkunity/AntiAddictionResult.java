package com.game.tapsdkunity;

/**
 * Anti-addiction result sent to Unity as JSON.
 */
public class AntiAddictionResult
{
    public int Code;
    public String RestrictType = "";
    public String Title = "";
    public String Description = "";
}
