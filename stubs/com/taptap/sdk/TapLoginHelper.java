// Stand-in for the TapTap SDK (README): the profile of whoever is signed in.
package com.taptap.sdk;

import com.tapsdk.bootstrap.account.TDSUser;

public class TapLoginHelper
{
    public static Profile getCurrentProfile()
    {
        return TDSUser.currentUser() == null ? null : new Profile();
    }
}
