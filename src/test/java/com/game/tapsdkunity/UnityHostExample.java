/*
 * Runs the whole TSUMain flow once as a game would, from Init through login, anti-addiction,
 * payment, TapDB and achievements to logout, with no assertions. Results show only as printed
 * Unity callbacks and Android log lines, which ShadowLog sends to standard output. The player and
 * age come from tapsdk.* system properties, so without tapsdk.user the login fails and the steps
 * that need a player report failures.
 */
package com.game.tapsdkunity;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the Unity game's part, printing each callback; the player comes from the settings (README).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void Run()
    {
        ShadowLog.stream = System.out;
        // Only filled in when unset, so a run can point tapsdk.achievements at another definitions
        // file.
        if (System.getProperty("tapsdk.achievements") == null)
        {
            System.setProperty("tapsdk.achievements", "stubs/achievements.json");
        }
        UnityCallbacks unity = new UnityCallbacks();
        // Merged into the tracked event below, where the event's own vip:2 overrides the static
        // vip:1, as event properties win in the TapDB test.
        unity.DynamicProperties = "{\"scene\":\"battle\"}";
        TSUMain main = new TSUMain();
        main.MainActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigForInit config = new ConfigForInit();
        config.ClientID = "client";
        config.GameChannel = "example";
        config.GameVersion = "1.0";
        // Same switches as TSUMainTest, so the pay limits, the time restriction and the
        // achievement toast apply to whatever age is set.
        config.OpenDataAnalyze = config.UsePaymentLimit = config.UseTimeLimit = config.ShowAchievementTip = true;

        main.Init(config, unity.As());
        main.IsLogined(unity.As());
        main.AuthLogin();
        String login = unity.Last();
        main.IsLogined(unity.As());
        main.GetTapUserInfo(unity.As());
        main.AntiAddiction(true, login.startsWith("OnLoginSuccess") ? JSON.parseObject(login.substring(15)).getString("UserID") : "", "cache");
        System.out.println("Unity: GetAge " + main.GetAge());
        main.EnterGame();
        // Refused under age 8, where the single-payment limit is 0; allowed from 8 up while this
        // month's total stays within the monthly limit.
        main.CheckPay(3000, unity.As());
        main.SubmitPay(3000, unity.As());
        main.SetLevel(5);
        main.SetServer("s1");
        main.RegisterStaticProperties("{\"vip\":1}");
        main.RegisterDynamicProperties(unity.As());
        main.TrackEvent("battle", "{\"vip\":2}");
        ChargeInfo charge = new ChargeInfo();
        charge.OrderID = "order-1";
        charge.Name = "gems";
        charge.Amount = 3000;
        charge.Currency = "CNY";
        charge.CustomData = "{}";
        main.NotifyCharge(charge);
        main.DeviceInit("{\"model\":\"test\"}");
        main.UserInit("{\"gems\":0}");
        main.UserAdd("{\"gems\":100}");
        main.GetLocalAchievementData(unity.As(), true);
        main.ReachAchievement("first_login");
        main.AddAchievementStep("win_10", 3);
        // Setting 10 after adding 3 completes win_10, so the toast fires here rather than on the
        // add.
        main.SetAchievementStep("win_10", 10);
        main.GetServerAchievementData(unity.As(), false);
        main.ShowAchievementPage();
        main.LeaveGame();
        // Once logged out, no profile exists and Unity gets an empty string.
        main.Logout();
        main.GetTapUserInfo(unity.As());
    }
}
