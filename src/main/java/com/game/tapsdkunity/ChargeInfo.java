package com.game.tapsdkunity;

/**
 * A payment reported to TapDB; CustomData is JSON.
 */
public class ChargeInfo
{
    public String OrderID = "";
    public String Name = "";
    public long Amount;
    public String Currency = "";
    public String Channel = "";
    public String CustomData = "";
}
