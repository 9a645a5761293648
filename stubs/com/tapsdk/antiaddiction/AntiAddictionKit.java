// Stand-in for the TapTap SDK (README): the real-name checked player's age.
package com.tapsdk.antiaddiction;

public class AntiAddictionKit
{
    /**
     * The age set by a startup that passed the real-name check, else null.
     */
    public static Integer Age;

    public static int currentUserAgeLimit()
    {
        if (Age == null)
        {
            return -1;
        }
        return Age < 8 ? 0 : Age < 16 ? 8 : Age < 18 ? 16 : 18;
    }
}
