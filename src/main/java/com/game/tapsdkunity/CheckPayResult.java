package com.game.tapsdkunity;

/**
 * Pay check result. CanPay is the SDK's status: 1 may pay, 0 may not.
 */
public class CheckPayResult
{
    public int CanPay;
    public String Title = "";
    public String Description = "";
}
