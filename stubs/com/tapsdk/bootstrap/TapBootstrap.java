// Stand-in for the TapTap SDK (README): keeps the Activity and settings, starts TapDB.
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.util.Log;

import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;
import com.tds.tapdb.sdk.TapDB;

public class TapBootstrap
{
    public static Activity CurrentActivity;
    public static TapConfig Config; // null while uninitialised

    public static void init(Activity activity, TapConfig config)
    {
        CurrentActivity = activity;
        Config = config.ClientId == null || config.ClientId.isEmpty() ? null : config;
        TapDBConfig db = config.DBConfig;
        TapDB.Enabled = Config != null && db != null && db.Enable;
        if (Config == null)
        {
            Log.e("TapBootstrap", "empty client id: not initialised");
        }
        else if (TapDB.Enabled)
        {
            Log.i("TapDB", "init " + config.ClientId + " " + db.Channel + " " + db.GameVersion);
        }
    }
}
