/*
 * Implements every callback interface with one java.lang.reflect.Proxy and records each call as
 * the method name plus its first argument. GetProperties is the only call answered: it returns
 * DynamicProperties and is not recorded.
 */
package com.game.tapsdkunity;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's callbacks, one proxy as AndroidJavaProxy makes: each call is printed and kept.
 */
public class UnityCallbacks implements InvocationHandler
{
    public final List<String> Calls = new ArrayList<>();
    public String DynamicProperties = "{}";

    private final Object _proxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ITSUNotify.class,
            IIsLogined.class, IGetInfo.class, ICheckPayCallback.class, ISubmitPayCallback.class, IDynamicProperties.class}, this);

    @SuppressWarnings("unchecked")
    public <T> T As()
    {
        // The unchecked cast works for any of the six interfaces the proxy implements; any other
        // type fails at the call site.
        return (T) _proxy;
    }

    public String Last()
    {
        // Throws IndexOutOfBoundsException when nothing was recorded.
        return Calls.get(Calls.size() - 1);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        if (method.getName().equals("GetProperties"))
        {
            return DynamicProperties;
        }
        // A CheckPayResult is turned into fastjson JSON; other arguments are concatenated, so a
        // boolean gives 'true' and an empty string leaves a trailing space.
        String call = method.getName() + (args == null ? "" : " " + (args[0] instanceof CheckPayResult ? JSON.toJSONString(args[0]) : args[0]));
        System.out.println("Unity: " + call);
        Calls.add(call);
        return null;
    }
}
