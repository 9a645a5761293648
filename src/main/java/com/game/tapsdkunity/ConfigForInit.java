/*
 * Plain settings holder: strings default to empty rather than null and booleans to false, so an
 * unset field still has a value.
 */
package com.game.tapsdkunity;

/**
 * The game's settings, read by TSUMain.Init.
 */
public class ConfigForInit
{
    public String ClientID = "";
    public String ClientToken = "";
    public String ServerUrl = "";
    public String GameChannel = "";
    public String GameVersion = "";
    public boolean OpenDataAnalyze;
    public boolean UsePaymentLimit;
    public boolean UseTimeLimit;
    public boolean ShowSwitchAccount;
    public boolean ShowAchievementTip;
}
