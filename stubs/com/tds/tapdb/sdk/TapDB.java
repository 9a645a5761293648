// Stand-in for the TapTap SDK (README): TapDB, logging what it would send.
package com.tds.tapdb.sdk;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class TapDB
{
    public interface DynamicProperties
    {
        JSONObject getDynamicProperties();
    }

    public static boolean Enabled;

    private static String _user;
    private static final Map<String, Object> _staticProperties = new LinkedHashMap<>();
    private static DynamicProperties _dynamicProperties;

    /**
     * Nothing goes over the network: the call and its merged fields are only logged, and only when
     * Enabled is set, whereas the SDK uploads them to TapDB.
     */
    private static void send(String call, JSONObject properties, Object... pairs)
    {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
        {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        if (Enabled)
        {
            Log.i("TapDB", call + " " + new JSONObject(merge(body, properties)));
        }
    }

    private static Map<String, Object> merge(Map<String, Object> into, JSONObject properties)
    {
        if (properties != null)
        {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                into.put(key, properties.opt(key));
            }
        }
        return into;
    }

    public static void setUser(String userId)
    {
        _user = userId;
        send("setUser", null, "user", userId);
    }

    public static void setName(String name)
    {
        send("setName", null, "user", _user, "name", name);
    }

    public static void setLevel(int level)
    {
        send("setLevel", null, "user", _user, "level", level);
    }

    public static void setServer(String server)
    {
        send("setServer", null, "user", _user, "server", server);
    }

    public static void onCharge(String orderId, String product, long amount, String currency, String payment, JSONObject properties)
    {
        send("onCharge", null, "user", _user, "order_id", orderId, "product", product, "amount", amount,
                "currency", currency, "payment", payment, "properties", new JSONObject(merge(new LinkedHashMap<>(), properties)));
    }

    public static void trackEvent(String name, JSONObject properties)
    {
        Map<String, Object> all = new LinkedHashMap<>(_staticProperties);
        if (_dynamicProperties != null)
        {
            merge(all, _dynamicProperties.getDynamicProperties());
        }
        send("trackEvent", null, "user", _user, "event", name, "properties", new JSONObject(merge(all, properties)));
    }

    public static void registerStaticProperties(JSONObject properties)
    {
        merge(_staticProperties, properties);
    }

    public static void unregisterStaticProperty(String name)
    {
        _staticProperties.remove(name);
    }

    public static void clearStaticProperties()
    {
        _staticProperties.clear();
    }

    public static void registerDynamicProperties(DynamicProperties provider)
    {
        _dynamicProperties = provider;
    }

    public static void deviceInitialize(JSONObject properties)
    {
        send("deviceInitialize", properties);
    }

    public static void deviceUpdate(JSONObject properties)
    {
        send("deviceUpdate", properties);
    }

    public static void deviceAdd(JSONObject properties)
    {
        send("deviceAdd", properties);
    }

    public static void userInitialize(JSONObject properties)
    {
        send("userInitialize", properties, "user", _user);
    }

    public static void userUpdate(JSONObject properties)
    {
        send("userUpdate", properties, "user", _user);
    }

    public static void userAdd(JSONObject properties)
    {
        send("userAdd", properties, "user", _user);
    }
}
