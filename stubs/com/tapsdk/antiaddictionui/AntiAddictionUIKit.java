// Stand-in for the TapTap SDK (README): anti-addiction for the age tapsdk.age.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddiction.entities.response.SubmitPayResult;

import java.time.YearMonth;
import java.util.HashMap;
import java.util.Map;

public class AntiAddictionUIKit
{
    public interface AntiAddictionListener
    {
        void onCallback(int code, Map<String, String> extras);
    }

    private static AntiAddictionFunctionConfig _config;
    private static AntiAddictionListener _listener;
    private static String _userId;
    private static final Map<String, Long> _paidByUserMonth = new HashMap<>();

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config, AntiAddictionListener listener)
    {
        _config = config;
        _listener = listener;
    }

    /**
     * Answers at once with no real-name dialog, unlike the SDK, whose startup runs its
     * verification flow before calling back.
     */
    public static void startup(Activity activity, boolean isRealName, String userId, String cachePath)
    {
        logout();
        Integer age = Integer.getInteger("tapsdk.age");
        if (userId == null || userId.isEmpty() || age == null)
        {
            _listener.onCallback(9002, null);
            return;
        }
        _userId = userId;
        AntiAddictionKit.Age = age;
        if (!restrict())
        {
            _listener.onCallback(500, null);
        }
    }

    private static boolean restrict()
    {
        if (AntiAddictionKit.Age >= 18 || !_config.OnLineTimeLimit)
        {
            return false;
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("restrict_type", "time");
        extras.put("title", "Time limit");
        extras.put("description", "Minors may not play now.");
        _listener.onCallback(1030, extras);
        return true;
    }

    /**
     * Limits come from fixed per-age amounts and an in-memory monthly total here; the SDK gets the
     * verdict from TapTap's servers.
     */
    public static void checkPayLimit(Activity activity, long amount, Callback<CheckPayResult> callback)
    {
        if (_userId == null)
        {
            callback.onError(new IllegalStateException("anti-addiction not started"));
            return;
        }
        int age = AntiAddictionKit.Age;
        long single = age < 8 ? 0 : age < 16 ? 5000 : 10000;
        String limit = age >= 18 || !_config.PaymentLimit ? null
                : amount > single ? "At most " + single + " a payment"
                : _paidByUserMonth.getOrDefault(month(), 0L) + amount > single * 4 ? "At most " + single * 4 + " a month" : null;
        CheckPayResult result = new CheckPayResult();
        result.status = limit == null ? 1 : 0;
        result.title = limit == null ? null : "Payment limit";
        result.description = limit;
        callback.onSuccess(result);
    }

    private static String month()
    {
        return _userId + " " + YearMonth.now();
    }

    public static void submitPayResult(long amount, com.tapsdk.antiaddiction.Callback<SubmitPayResult> callback)
    {
        if (_userId == null)
        {
            callback.onError(new IllegalStateException("anti-addiction not started"));
            return;
        }
        _paidByUserMonth.merge(month(), amount, Long::sum);
        callback.onSuccess(new SubmitPayResult());
    }

    public static void enterGame()
    {
        if (_userId == null || !restrict())
        {
            Log.i("AntiAddiction", "play started: " + _userId);
        }
    }

    public static void leaveGame()
    {
        Log.i("AntiAddiction", "play stopped: " + _userId);
    }

    public static void logout()
    {
        _userId = null;
        AntiAddictionKit.Age = null;
    }
}
