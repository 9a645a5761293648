// Stand-in for the TapTap SDK (README): TapTap sign-in with the settings tapsdk.*.
package com.tapsdk.bootstrap.account;

import android.app.Activity;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.exceptions.TapError;

public class TDSUser
{
    private static TDSUser _current;

    private final String _objectId = System.getProperty("tapsdk.user");

    /**
     * Never shows a sign-in screen here, unlike the SDK, which sends the player through TapTap
     * authorization.
     */
    public static void loginWithTapTap(Activity activity, Callback<TDSUser> callback)
    {
        if (TapBootstrap.Config == null)
        {
            callback.onFail(new TapError("TapTap SDK not initialised"));
        }
        else if (System.getProperty("tapsdk.user") == null)
        {
            callback.onFail(new TapError("login cancelled"));
        }
        else
        {
            _current = new TDSUser();
            callback.onSuccess(_current);
        }
    }

    public static TDSUser currentUser()
    {
        return _current;
    }

    public static void logOut()
    {
        _current = null;
    }

    public String getObjectId()
    {
        return _objectId;
    }

    public Object get(String key)
    {
        return System.getProperty("tapsdk." + key);
    }
}
