/*
 * Plain data holder; strings default to empty and numbers to zero, and the test's expected JSON
 * keys match these field names.
 */
package com.game.tapsdkunity;

/**
 * One achievement sent to Unity as JSON.
 */
public class AchievementItem
{
    public String ID = "";
    public boolean IsVisible;
    public String Title = "";
    public String SubTitle = "";
    public String Icon = "";
    public int TotalStep;
    public int Type;
    public double Rarity;
    public int Level;
    public boolean Reached;
    public int CurrentStep;
    public long ReachedTime;
}
