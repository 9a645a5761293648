/*
 * Runs TSUMain inside a Robolectric Activity and checks the exact text each Unity callback
 * receives, as recorded by UnityCallbacks. The SDK classes in stubs read the player, age and
 * achievement file from tapsdk.* system properties and keep their state in static fields. SetUp
 * therefore sets every property a test changes before calling Init, and TearDown logs out and
 * clears static TapDB properties. Expected JSON is written with single quotes and turned into real
 * JSON by Json.
 */
package com.game.tapsdkunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tds.achievement.AchievementCallback;
import com.tds.achievement.AchievementException;
import com.tds.achievement.TapAchievement;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Calls TSUMain as a Unity game does, with the stand-ins in stubs/ behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class TSUMainTest
{
    /**
     * One proxy serves every callback interface, so all results land in one ordered list.
     */
    private final UnityCallbacks _unity = new UnityCallbacks();
    private final TSUMain _main = new TSUMain();
    /**
     * Reused by the TapDB test, which turns analytics off and calls Init again.
     */
    private final ConfigForInit _config = new ConfigForInit();

    @Before
    public void SetUp()
    {
        // TDSUser.loginWithTapTap signs in this id, and fails with 'login cancelled' when the
        // property is absent.
        System.setProperty("tapsdk.user", "player-1");
        System.setProperty("tapsdk.nickname", "Nick");
        System.setProperty("tapsdk.avatar", "a.png");
        // AntiAddictionUIKit.startup reads this age; 16 is under 18, so with UseTimeLimit on, a
        // started player is time-restricted with code 1030.
        System.setProperty("tapsdk.age", "16");
        // A relative path, so it resolves against the working directory of the test run.
        System.setProperty("tapsdk.achievements", "stubs/achievements.json");
        // Robolectric's setup() takes the Activity through create, start and resume, so it is a
        // live Activity for calls that need one.
        _main.MainActivity = Robolectric.buildActivity(Activity.class).setup().get();
        _config.ClientID = "client";
        // ShowSwitchAccount stays false; the true flags switch on TapDB logging, the pay and time
        // limits and the achievement toast that later tests check.
        _config.OpenDataAnalyze = _config.UsePaymentLimit = _config.UseTimeLimit = _config.ShowAchievementTip = true;
        // Init signs no one in; tests that need a player call AuthLogin themselves.
        _main.Init(_config, _unity.As());
    }

    @After
    public void TearDown()
    {
        // The stubs keep the signed-in user and anti-addiction state in static fields that outlive
        // this TSUMain instance, so without this the next test would start signed in.
        _main.Logout();
        // Registered static properties would otherwise be merged into later tests' events.
        _main.ClearStaticProperties();
    }

    private static String Json(String text)
    {
        // Lets expected JSON be written without escapes, e.g. {'a':1} becomes {"a":1}.
        return text.replace('\'', '"');
    }

    private void AssertLast(String expected)
    {
        // Only the most recent callback is compared; earlier ones are not checked.
        assertEquals(Json(expected), _unity.Last());
    }

    private static List<String> Logs(String tag)
    {
        // Robolectric's ShadowLog keeps android.util.Log calls, so this returns just the messages
        // the stubs logged under one tag.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void LoginProfileAndLogout()
    {
        _main.IsLogined(_unity.As());
        AssertLast("OnGetedResult false");
        _main.AuthLogin();
        // contains rather than AssertLast, because other callbacks may follow the login result;
        // keys come in alphabetical order and the values from tapsdk.avatar, tapsdk.nickname and
        // tapsdk.user.
        assertTrue(_unity.Calls.contains(Json("OnLoginSuccess {'HeadImage':'a.png','NickName':'Nick','UserID':'player-1'}")));
        _main.IsLogined(_unity.As());
        AssertLast("OnGetedResult true");
        _main.GetTapUserInfo(_unity.As());
        // UserName carries the profile's nickname, Nick.
        AssertLast("OnGeted {'HeadImage':'a.png','UserName':'Nick'}");

        _main.Logout();
        _main.IsLogined(_unity.As());
        AssertLast("OnGetedResult false");
        _main.GetTapUserInfo(_unity.As());
        // Nothing after the space means OnGeted got an empty string, since no profile exists once
        // signed out.
        AssertLast("OnGeted ");
        // With tapsdk.user gone, TDSUser.loginWithTapTap calls onFail with 'login cancelled',
        // which reaches Unity as OnLoginFail.
        System.clearProperty("tapsdk.user");
        _main.AuthLogin();
        AssertLast("OnLoginFail login cancelled");
    }

    @Test
    public void AntiAddictionCodesAgeAndPlay()
    {
        // An empty user id makes AntiAddictionUIKit.startup answer 9002 without extras, so Title,
        // Description and RestrictType arrive empty.
        _main.AntiAddiction(true, "", "cache");
        AssertLast("OnAntiAddictionFinish {'Code':9002,'Description':'','RestrictType':'','Title':''}");
        // A failed startup stores no age, so currentUserAgeLimit returns -1.
        assertEquals(-1, _main.GetAge());
        // Age 16 with the time limit on: restrict() sends 1030 with restrict_type 'time' plus its
        // title and description, and startup then sends no 500.
        _main.AntiAddiction(true, "player-1", "cache");
        String restricted = "OnAntiAddictionFinish {'Code':1030,'Description':'Minors may not play now.','RestrictType':'time','Title':'Time limit'}";
        AssertLast(restricted);
        // GetAge gives the start of the age band, not the age: 16 stays 16 here, and 20 gives 18
        // below.
        assertEquals(16, _main.GetAge());
        // Cleared so the next AssertLast can pass only if EnterGame itself re-sent the
        // restriction.
        _unity.Calls.clear();
        _main.EnterGame();
        // enterGame calls restrict() again for a restricted player and logs no 'play started'
        // line.
        AssertLast(restricted);
        _main.LeaveGame();
        // Only LeaveGame's line appears, so the restricted EnterGame logged nothing.
        assertEquals("[play stopped: player-1]", Logs("AntiAddiction").toString());

        // At 20, restrict() returns false at once and startup reports 500.
        System.setProperty("tapsdk.age", "20");
        _main.AntiAddiction(true, "player-1", "cache");
        AssertLast("OnAntiAddictionFinish {'Code':500,'Description':'','RestrictType':'','Title':''}");
        assertEquals(18, _main.GetAge());
    }

    @Test
    public void PayIsCheckedAgainstTheMonthlyTotal()
    {
        // Before any AntiAddiction startup the kit has no user, so both calls get onError; get(0)
        // relies on SetUp having sent Unity no callback.
        _main.CheckPay(100, _unity.As());
        _main.SubmitPay(100, _unity.As());
        assertTrue(_unity.Calls.get(0).startsWith("OnCheckFail ") && _unity.Last().startsWith("OnSubmitFail "));

        // Age 12 gives a 5000 single-payment limit and a 4 × 5000 = 20000 monthly limit; startup
        // also sends a 1030 time restriction, which this test ignores.
        System.setProperty("tapsdk.age", "12");
        _main.AntiAddiction(true, "payer", "cache");
        // 6000 > 5000 breaks the single-payment rule, so CanPay is 0.
        _main.CheckPay(6000, _unity.As());
        AssertLast("OnCheckSuccess {'CanPay':0,'Description':'At most 5000 a payment','Title':'Payment limit'}");
        _main.CheckPay(5000, _unity.As());
        // 5000 is not above 5000 and 0 + 5000 is within 20000; Title and Description are null, and
        // fastjson leaves null fields out.
        AssertLast("OnCheckSuccess {'CanPay':1}");
        // SubmitPay adds 16000 to this user's total for the current month and checks no limit.
        _main.SubmitPay(16000, _unity.As());
        AssertLast("OnSubmitSuccess");
        // 16000 + 5000 = 21000 exceeds 20000, so the monthly rule refuses an amount the single
        // rule allows.
        _main.CheckPay(5000, _unity.As());
        AssertLast("OnCheckSuccess {'CanPay':0,'Description':'At most 20000 a month','Title':'Payment limit'}");
    }

    @Test
    public void TapDBGetsIdentityChargeEventsAndProperties()
    {
        // Each TapDB call is checked through its log line under the TapDB tag, not through a Unity
        // callback.
        _main.SetUser("u");
        _main.SetNickName("Nick");
        _main.SetLevel(3);
        _main.SetServer("s");
        ChargeInfo charge = new ChargeInfo();
        charge.OrderID = "o";
        charge.Name = "n";
        charge.Amount = 6;
        charge.Currency = "c";
        charge.Channel = "p";
        // Not JSON, so the charge is logged with properties {}.
        charge.CustomData = "not json";
        _main.NotifyCharge(charge);
        // a, b and c become static properties; c is removed next, leaving a:1 and b:1.
        _main.RegisterStaticProperties(Json("{'a':1,'b':1,'c':1}"));
        _main.RemoveStaticProperties("c");
        // UnityCallbacks returns this string from GetProperties.
        _unity.DynamicProperties = Json("{'b':2,'d':2}");
        _main.RegisterDynamicProperties(_unity.As());
        // The log shows the merge order: static a:1,b:1, then dynamic b:2,d:2 overriding b, then
        // the event's own d:3 overriding d, giving {a:1,b:2,d:3}.
        _main.TrackEvent("win", Json("{'d':3}"));
        _main.ClearStaticProperties();
        // With static properties cleared and unparsable event properties dropped, only the dynamic
        // b:2,d:2 remain.
        _main.TrackEvent("lose", "not json");
        // Device calls log without a user; the user calls below carry the id given to SetUser.
        _main.DeviceInit("{}");
        _main.DeviceUpdate("{}");
        _main.DeviceAdd("{}");
        _main.UserInit("{}");
        _main.UserUpdate("{}");
        _main.UserAdd("{}");
        // subList(1, 14) skips the first TapDB entry, written before these calls, and holds the 13
        // lines from setUser to userAdd.
        assertEquals(Json("[setUser {'user':'u'}, setName {'user':'u','name':'Nick'}, setLevel {'user':'u','level':3}, setServer {'user':'u','server':'s'}, "
                + "onCharge {'user':'u','order_id':'o','product':'n','amount':6,'currency':'c','payment':'p','properties':{}}, "
                + "trackEvent {'user':'u','event':'win','properties':{'a':1,'b':2,'d':3}}, trackEvent {'user':'u','event':'lose','properties':{'b':2,'d':2}}, "
                + "deviceInitialize {}, deviceUpdate {}, deviceAdd {}, userInitialize {'user':'u'}, userUpdate {'user':'u'}, userAdd {'user':'u'}]"),
                Logs("TapDB").subList(1, 14).toString());

        // With analytics off, neither the second Init nor SetLevel(4) may add a TapDB line, so the
        // count stays 14.
        _config.OpenDataAnalyze = false;
        _main.Init(_config, _unity.As());
        _main.SetLevel(4);
        assertEquals(14, Logs("TapDB").size());
    }

    @Test
    public void AchievementsInitListsAndProgress() throws Exception
    {
        // No AuthLogin yet, so TapAchievement.initData fails with 9002, 'no player signed in'.
        _main.InitAchievementSystem();
        AssertLast("OnAchievementInitFail no player signed in");
        // initData just left the achievement list null, so an empty string is sent.
        _main.GetLocalAchievementData(_unity.As(), true);
        AssertLast("OnGeted ");
        _main.GetServerAchievementData(_unity.As(), true);
        AssertLast("OnGetFail TapTapSDK 未初始化");

        // TapAchievement keeps one list per user id, so a new id starts from fresh progress.
        System.setProperty("tapsdk.user", "achiever");
        _main.AuthLogin();
        // AuthLogin alone leads to OnAchievementInitSuccess, with no second InitAchievementSystem
        // call.
        assertTrue(_unity.Calls.contains("OnAchievementInitSuccess"));
        _main.GetLocalAchievementData(_unity.As(), false);
        // [] rather than an empty string: the list is loaded, and no achievement has progress yet.
        AssertLast("OnGeted []");
        // reach() asks for Integer.MAX_VALUE steps, capped at the definition's step count, so this
        // becomes fully reached, gets a ReachedTime and shows its title as a toast since
        // ShowAchievementTip is on.
        _main.ReachAchievement("first_login");
        assertEquals("First Login", ShadowToast.getTextOfLatestToast());
        // Steps go 0 + 3 = 3, then are set to 2, then 2 + 5 = 7, short of 10, so no toast or
        // ReachedTime.
        _main.AddAchievementStep("win_10", 3);
        _main.SetAchievementStep("win_10", 2);
        _main.AddAchievementStep("win_10", 5);
        AssertLast("OnAchievementUpdateSuccess");
        // An unknown id reaches the callback with a null bean and code 9003.
        _main.ReachAchievement("none");
        AssertLast("OnAchievementUpdateFail unknown achievement none");
        _main.GetServerAchievementData(_unity.As(), false);
        // Only the leading digit of first_login's ReachedTime is matched, as it is the clock time
        // when reached; the list ends with win_10 because Hidden Path, at 0 steps, is left out.
        assertTrue(_unity.Last().contains(Json("'Reached':true,'ReachedTime':1"))
                && _unity.Last().endsWith(Json("{'CurrentStep':7,'ID':'win_10','Icon':'','IsVisible':true,'Level':2,'Rarity':12.5,'Reached':false,'ReachedTime':0,"
                + "'SubTitle':'Win 10 matches','Title':'Ten Wins','TotalStep':10,'Type':1}]")));
        _main.GetLocalAchievementData(_unity.As(), true);
        assertTrue(_unity.Last().contains("secret"));
        // Each loaded achievement shows as 'title reached/total'; first_login shows 1/1 because
        // reach was capped at its step count of 1.
        _main.ShowAchievementPage();
        assertEquals("First Login 1/1\nTen Wins 7/10\nHidden Path 0/3\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // An update's error wins over its bean; with neither, Unity hears nothing.
        Field field = TapAchievement.class.getDeclaredField("_callback");
        // _callback is private and static, so access must be opened, and get(null) reads it with
        // no instance.
        field.setAccessible(true);
        AchievementCallback callback = (AchievementCallback) field.get(null);
        callback.onAchievementStatusUpdate(TapAchievement.getLocalAllAchievementList().get(0), new AchievementException(1, "failed"));
        callback.onAchievementStatusUpdate(null, null);
        AssertLast("OnAchievementUpdateFail failed");

        // Logout clears the signed-in user but not TapAchievement's loaded list, so the fetch
        // fails on the user check with 9002, and TSUMain puts its own text before the message.
        _main.Logout();
        _main.GetServerAchievementData(_unity.As(), false);
        AssertLast("OnGetFail 获取数据失败：no player signed in");
    }
}
