// Stand-in for the TapTap SDK (README): status 1 may pay, 0 may not.
package com.tapsdk.antiaddiction.entities.response;

public class CheckPayResult
{
    public int status;
    public String title;
    public String description;
}
