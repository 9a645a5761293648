// Stand-in for the TapTap SDK (README): an achievement error with its code.
package com.tds.achievement;

public class AchievementException extends Exception
{
    public int errorCode;

    public AchievementException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }
}
