/*
 * Bridges a Unity-side caller to the TapTap SDKs for login, anti-addiction checks, TapDB analytics
 * and achievements. Every public method except GetAge posts its SDK work to MainActivity's UI
 * thread and returns at once. Results come back either through the ITSUNotify proxy stored by Init
 * or through per-call callback interfaces. Structured results are serialized to JSON strings with
 * fastjson. Init must run first. IsLogined or AuthLogin then sets the TapDB identity and loads
 * achievement data. GetAge is meant for use after anti-addiction startup.
 */
package com.game.tapsdkunity;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddiction.entities.response.SubmitPayResult;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.achievement.AchievementCallback;
import com.tds.achievement.AchievementException;
import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;
import com.tds.tapdb.sdk.TapDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSUMain
{
    /**
     * Must be assigned by the host before any call. Every method here dereferences it, so a null
     * value throws NullPointerException on first use.
     */
    public Activity MainActivity = null;

    private final String _logTag = "==TapSDKUnity==";//日志Tag

    /**
     * Set only by Init. The login, achievement and anti-addiction callbacks read it when they
     * fire, so they depend on Init having run.
     */
    ITSUNotify _notifyProxy = null;//用于Unity层的回调代理

    private String _clientID = "";
    private String _clientToken = "";

    //初始化逻辑：
    //初始化TapTapSDK
    //初始化防沉迷
    //初始化数据分析
    //每个操作都可能返回成功和失败的结果
    public void Init(ConfigForInit config, ITSUNotify notify)
    {
        // Stored before the UI task is posted, so it is already in place when the callbacks
        // registered inside that task first fire.
        _notifyProxy = notify;

        // The analytics settings are embedded in the TapConfig below, so TapDB starts as part of
        // TapBootstrap.init and needs no separate call.
        TapDBConfig tapDBConfig = new TapDBConfig();
        tapDBConfig.setEnable(config.OpenDataAnalyze);// 是否开启数据分析
        tapDBConfig.setChannel(config.GameChannel); //  汇报包的渠道信息
        tapDBConfig.setGameVersion(config.GameVersion);// 汇报包的游戏版本信息

        TapConfig tapConfig = new TapConfig.Builder()
                .withAppContext(MainActivity.getApplicationContext()) // 上下文
                .withClientId(config.ClientID) // 客户端 id
                .withClientToken(config.ClientToken) // 客户端 token
                .withServerUrl(config.ServerUrl) // 传入控制台获取的 Server URL
                .withRegionType(1) // 服务器地区
                .withTapDBConfig(tapDBConfig) // 数据分析配置
                .build();

        _clientID = config.ClientID;
        _clientToken = config.ClientToken;

        // Built on the calling thread from the same config. Only the payment-limit,
        // online-time-limit and switch-account switches are taken from it.
        AntiAddictionFunctionConfig antiConfig = new AntiAddictionFunctionConfig.Builder()
                .enablePaymentLimit(config.UsePaymentLimit)
                .enableOnLineTimeLimit(config.UseTimeLimit)
                .showSwitchAccount(config.ShowSwitchAccount)
                .build();

        // The builders run synchronously, but bootstrap and SDK registration run later on the UI
        // thread. Init therefore returns before initialization finishes, and success or failure is
        // reported only through the proxy.
        MainActivity.runOnUiThread(() -> {
            //初始化TapTapSDK
            TapBootstrap.init(MainActivity, tapConfig);

            // Registered right after bootstrap, so it is in place before InitAchievementSystem is
            // reached from the login paths; the outcome of loading achievement data is reported
            // here.
            TapAchievement.registerCallback(new AchievementCallback() {
                @Override
                public void onAchievementSDKInitSuccess() {
                    //回调Unity初始化成功
                    _notifyProxy.OnAchievementInitSuccess();
                }

                @Override
                public void onAchievementSDKInitFail(AchievementException e) {
                    //回调Unity初始化失败

                    _notifyProxy.OnAchievementInitFail(e.getMessage());
                }

                // An error takes precedence: it is reported and the handler returns. Success is
                // sent only when there is no error and the bean is non-null; if both are null,
                // nothing is sent.
                @Override
                public void onAchievementStatusUpdate(TapAchievementBean tapAchievementBean, AchievementException e) {
                    if (e != null) {
                        //回调Unity达成失败
                        Log.e(_logTag, "成就更新失败：" + e.getMessage());
                        _notifyProxy.OnAchievementUpdateFail(e.getMessage());

                        return;
                    }

                    if (tapAchievementBean != null) {
                        //回调Unity达成成功
                        Log.i(_logTag, "成就更新成功");
                        _notifyProxy.OnAchievementUpdateSuccess();
                    }
                }
            });

            //配置成就的弹窗
            TapAchievement.setShowToast(config.ShowAchievementTip);

            // Each anti-addiction event becomes an AntiAddictionResult serialized to JSON. When
            // the map is null, this handler sets only Code.
            AntiAddictionUIKit.init(MainActivity, config.ClientID, antiConfig, (code, map) -> {
                //游戏内在不同时机收到的信息，包括是否成功，以及防沉迷限制的原因
                //回调给Unity
                AntiAddictionResult result = new AntiAddictionResult();
                result.Code = code;
                Log.i(_logTag, String.valueOf(code));

                if (map != null) {
                    result.RestrictType = map.get("restrict_type");
                    result.Title = map.get("title");
                    result.Description = map.get("description");
                    Log.i(_logTag, String.valueOf(result.Description));
                }

                _notifyProxy.OnAntiAddictionFinish(JSON.toJSONString(result));
            });
        });
    }

    //检查是否登录的逻辑
    //未登录时回调false
    public void IsLogined(IIsLogined isLogined)
    {
        // The answer is delivered asynchronously through isLogined, never as a return value.
        MainActivity.runOnUiThread(() -> {
            TDSUser currentUser = TDSUser.currentUser();

            // With no stored session, only false is reported, and no analytics identity or
            // achievement setup happens.
            if (currentUser == null) {
                isLogined.OnGetedResult(false);
            }
            else {
                //执行数据分析的初始化逻辑
                TapDB.setUser(currentUser.getObjectId());
                // The nickname is read from the user's attributes by key and cast to String.
                TapDB.setName((String) currentUser.get("nickname"));

                InitAchievementSystem();

                isLogined.OnGetedResult(true);
            }
        });
    }

    //授权登录
    //如果成功，转发Result数据给Unity，如果失败，转发失败原因字符串
    public void AuthLogin()
    {
        // The outcome reaches Unity only through the notify proxy, so Init must have set it.
        MainActivity.runOnUiThread(() -> TDSUser.loginWithTapTap(MainActivity, new Callback<TDSUser>() {
            @Override
            public void onSuccess(TDSUser user) {
                //登录成功后，保存用户信息并回调给Unity
                LoginResult loginResult = new LoginResult();
                // The id comes from the object id; avatar and nickname are attribute lookups cast
                // to String.
                loginResult.UserID = user.getObjectId();
                loginResult.HeadImage = (String) user.get("avatar");
                loginResult.NickName = (String) user.get("nickname");

                // SetUser and SetNickName post their own UI tasks, so TapDB receives the identity
                // in a later task rather than inside this callback.
                SetUser(loginResult.UserID);
                SetNickName(loginResult.NickName);

                // Achievement data is loaded for the newly logged-in user; its result arrives
                // through the achievement callback registered in Init.
                InitAchievementSystem();

                _notifyProxy.OnLoginSuccess(JSON.toJSONString(loginResult));
            }

            @Override
            public void onFail(TapError tapError) {
                //登录失败，转发失败原因
                _notifyProxy.OnLoginFail(tapError.getMessage());
            }
        }));
    }

    public void AntiAddiction(boolean isRealName, String userID, String cachePath)
    {
        // Its outcome is reported through the anti-addiction handler registered in Init, not
        // through a return value here.
        MainActivity.runOnUiThread(() -> AntiAddictionUIKit.startup(MainActivity, isRealName, userID, cachePath));
    }

    //获取设置年龄，该方法需要在防沉迷成功后
    public int GetAge()
    {
        // Unlike the other methods, this is not posted to the UI thread: it reads the value
        // synchronously on the caller's thread.
        return AntiAddictionKit.currentUserAgeLimit();
    }

    //检测充值
    public void CheckPay(long amount, ICheckPayCallback callback)
    {
        Log.i(_logTag, "检测付费");

        MainActivity.runOnUiThread(() -> {
            // The SDK's CheckPayResult is written with its full name because this package has its
            // own CheckPayResult, into which status, title and description are copied.
            AntiAddictionUIKit.checkPayLimit(MainActivity, amount,
                    new com.tapsdk.antiaddictionui.Callback<com.tapsdk.antiaddiction.entities.response.CheckPayResult>() {
                        @Override
                        public void onSuccess(com.tapsdk.antiaddiction.entities.response.CheckPayResult checkPayResult) {
                            Log.i(_logTag, "检测成功");

                            CheckPayResult payResult = new CheckPayResult();
                            payResult.CanPay = checkPayResult.status;
                            payResult.Title = checkPayResult.title;
                            payResult.Description = checkPayResult.description;

                            // status becomes CanPay; the callback runs on whatever thread the SDK
                            // uses for onSuccess.
                            callback.OnCheckSuccess(payResult);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.i(_logTag, "检测失败");

                            // Only the throwable's message is forwarded to the caller.
                            callback.OnCheckFail(throwable.getMessage());
                        }
                    });
        });
    }

    //上报充值
    public void SubmitPay(long amount, ISubmitPayCallback callback)
    {
        Log.i(_logTag, "上报付费");

        MainActivity.runOnUiThread(() -> {
            // The submit result body is not read: success carries no data, and failure forwards
            // only the message.
            AntiAddictionUIKit.submitPayResult(amount, new com.tapsdk.antiaddiction.Callback<SubmitPayResult>() {
                @Override
                public void onSuccess(SubmitPayResult submitPayResult) {

                    callback.OnSubmitSuccess();
                }

                @Override
                public void onError(Throwable throwable) {
                    callback.OnSubmitFail(throwable.getMessage());
                }
            });
        });
    }

    //进入游戏时调用
    public void EnterGame()
    {
        // Posted like the other calls, so it runs after any anti-addiction work already queued on
        // the UI thread.
        MainActivity.runOnUiThread(() -> AntiAddictionUIKit.enterGame());
    }

    //在用户主动退出游戏，或者游戏切换用户时调用
    public void LeaveGame()
    {
        MainActivity.runOnUiThread(() -> AntiAddictionUIKit.leaveGame());
    }

    //登出当前登陆账号
    public void Logout()
    {
        MainActivity.runOnUiThread(() -> {
            // The TapTap session and the anti-addiction session are cleared in one UI task, in
            // this order.
            TDSUser.logOut();
            AntiAddictionUIKit.logout();
        });
    }

    //取得玩家信息
    //如果成功，转发TapUserInfo数据给Unity，如果失败，转发一个空字符串
    public void GetTapUserInfo(IGetInfo resultCallback)
    {
        MainActivity.runOnUiThread(() -> {
            Profile currentUser = TapLoginHelper.getCurrentProfile();

            TapUserInfo userInfo = new TapUserInfo();

            // When a profile exists, all four fields are overwritten from it before serialization.
            if (currentUser != null) {
                userInfo.OpenID = currentUser.getOpenid();
                userInfo.UnionID = currentUser.getUnionid();
                userInfo.UserName = currentUser.getName();
                userInfo.HeadImage = currentUser.getAvatar();

                resultCallback.OnGeted(JSON.toJSONString(userInfo));
            }
            else {
                resultCallback.OnGeted("");
            }
        });
    }

    //设置用户ID，统一设置为UserID
    public void SetUser(String userID)
    {
        MainActivity.runOnUiThread(() -> TapDB.setUser(userID));
    }

    //设置用户的名字，统一设置为nickname
    public void SetNickName(String nickName)
    {
        MainActivity.runOnUiThread(() -> TapDB.setName(nickName));
    }

    //设置用户的等级，这个由开发团队自行根据游戏的实际情况来决定，比如卡关级别，Net Promoter Score等等
    public void SetLevel(int level)
    {
        MainActivity.runOnUiThread(() -> TapDB.setLevel(level));
    }

    //设置用户分服逻辑
    public void SetServer(String server)
    {
        MainActivity.runOnUiThread(() -> TapDB.setServer(server));
    }

    //上报充值数据
    public void NotifyCharge(ChargeInfo info)
    {
        MainActivity.runOnUiThread(() -> {
            // CustomData goes through ToJSONObject, so a string that fails to parse is logged and
            // TapDB receives null custom properties.
            TapDB.onCharge(info.OrderID, info.Name, info.Amount, info.Currency, info.Channel, ToJSONObject(info.CustomData));
        });
    }

    //注册全局属性
    public void RegisterStaticProperties(String properties)
    {
        MainActivity.runOnUiThread(() -> {
            TapDB.registerStaticProperties(ToJSONObject(properties));
        });
    }

    //取消注册全局属性
    public void RemoveStaticProperties(String name)
    {
        MainActivity.runOnUiThread(() -> TapDB.unregisterStaticProperty(name));
    }

    //取消所有注册属性
    public void ClearStaticProperties()
    {
        MainActivity.runOnUiThread(TapDB::clearStaticProperties);
    }

    //注册全局动态属性
    public void RegisterDynamicProperties(IDynamicProperties propertiesPicker)
    {
        // The inner lambda is called each time TapDB asks for dynamic properties. It pulls a fresh
        // string from propertiesPicker and parses it every time; a parse failure yields null for
        // that request.
        MainActivity.runOnUiThread(() -> TapDB.registerDynamicProperties(() -> ToJSONObject(propertiesPicker.GetProperties())));
    }

    //追踪游戏事件
    public void TrackEvent(String eventName, String properties)
    {
        MainActivity.runOnUiThread(() -> TapDB.trackEvent(eventName, ToJSONObject(properties)));
    }

    //首次初始化设备属性
    public void DeviceInit(String properties)
    {
        MainActivity.runOnUiThread(() -> TapDB.deviceInitialize(ToJSONObject(properties)));
    }

    //更新设备属性
    public void DeviceUpdate(String properties)
    {
        MainActivity.runOnUiThread(() -> TapDB.deviceUpdate(ToJSONObject(properties)));
    }

    //增加设备属性
    public void DeviceAdd(String properties)
    {
        MainActivity.runOnUiThread(() -> TapDB.deviceAdd(ToJSONObject(properties)));
    }

    //首次初始化用户属性
    public void UserInit(String properties)
    {
        MainActivity.runOnUiThread(() -> TapDB.userInitialize(ToJSONObject(properties)));
    }

    //更新用户属性
    public void UserUpdate(String properties)
    {
        MainActivity.runOnUiThread(() -> TapDB.userUpdate(ToJSONObject(properties)));
    }

    //增加用户属性
    public void UserAdd(String properties)
    {
        MainActivity.runOnUiThread(() -> TapDB.userAdd(ToJSONObject(properties)));
    }

    //解析字符串为Json
    private JSONObject ToJSONObject(String str)
    {
        // Parse errors never reach callers: they are logged and null is returned. Every
        // properties-taking method above therefore passes null to TapDB on malformed input.
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            Log.e(_logTag, "Json 解析失败：" + e.getMessage());
        }

        return null;
    }

    //初始化成就系统
    public void InitAchievementSystem()
    {
        // Reached from both login paths; the result of loading is reported through the achievement
        // callback registered in Init.
        MainActivity.runOnUiThread(TapAchievement::initData);
    }

    //获取本地成就数据
    public void GetLocalAchievementData(IGetInfo resultCallback, boolean allAchievements)
    {
        MainActivity.runOnUiThread(() -> {
            // true selects the full local achievement list; false selects only the current user's
            // local list. Both are serialized the same way.
            if (allAchievements) {
                resultCallback.OnGeted(AchievementDataToString(TapAchievement.getLocalAllAchievementList()));
            }
            else {
                resultCallback.OnGeted(AchievementDataToString(TapAchievement.getLocalUserAchievementList()));
            }
        });
    }

    //从服务器获取成就数据
    public void GetServerAchievementData(IGetInfo resultCallback, boolean allAchievements)
    {
        MainActivity.runOnUiThread(() -> {
            if (allAchievements) {
                // Both fetch branches share the same error handling. Error code 9001 is reported
                // with the SDK-not-initialized message; any other error forwards its message with
                // a prefix.
                TapAchievement.fetchAllAchievementList((list, e) -> {
                    if (e != null) {
                        if (e.errorCode == 9001) {
                            Log.e(_logTag, "TapTapSDK 未初始化");
                            resultCallback.OnGetFail("TapTapSDK 未初始化");
                        }
                        else {
                            Log.e(_logTag, "获取数据失败：" + e.getMessage());
                            resultCallback.OnGetFail("获取数据失败：" + e.getMessage());
                        }
                    }
                    else {
                        // A successful fetch is flattened to JSON by AchievementDataToString
                        // before it is handed to the callback.
                        resultCallback.OnGeted(AchievementDataToString(list));
                    }
                });
            }
            else {
                TapAchievement.fetchUserAchievementList((list, e) -> {
                    if (e != null) {
                        if (e.errorCode == 9001) {
                            Log.e(_logTag, "TapTapSDK 未初始化");
                            resultCallback.OnGetFail("TapTapSDK 未初始化");
                        }
                        else {
                            Log.e(_logTag, "获取数据失败：" + e.getMessage());
                            resultCallback.OnGetFail("获取数据失败：" + e.getMessage());
                        }
                    }
                    else {
                        resultCallback.OnGeted(AchievementDataToString(list));
                    }
                });
            }
        });
    }

    /**
     * A null list yields "", while an empty list serializes to "[]", so the two cases stay
     * distinct for the receiver. For example, two beans produce a JSON array of two
     * AchievementItem objects.
     */
    private String AchievementDataToString(List<TapAchievementBean> list)
    {
        if (list == null) {
            return "";
        }

        List<AchievementItem> items = new ArrayList<>();
        for (TapAchievementBean current : list) {
            AchievementItem item = new AchievementItem();
            item.ID = current.getDisplayId();
            item.IsVisible = current.isVisible();
            item.Title = current.getTitle();
            item.SubTitle = current.getSubTitle();
            item.Icon = current.getAchieveIcon();
            item.TotalStep = current.getStep();
            item.Type = current.getType();
            // Rarity and Level come from the bean's nested stats object rather than from the bean
            // itself.
            item.Rarity = current.getStats().getRarity();
            item.Level = current.getStats().getLevel();
            item.Reached = current.isFullReached();
            // CurrentStep is the reached step count and TotalStep is the step total, so progress
            // is CurrentStep out of TotalStep.
            item.CurrentStep = current.getReachedStep();
            item.ReachedTime = current.getReachedTime();

            items.add(item);
        }

        return JSON.toJSONString(items);
    }

    //达成成就
    public void ReachAchievement(String displayID)
    {
        MainActivity.runOnUiThread(() -> TapAchievement.reach(displayID));
    }

    //增加进度
    public void AddAchievementStep(String displayID, int step)
    {
        // growSteps is given the step amount as passed, while SetAchievementStep below uses
        // makeSteps with the same arguments.
        MainActivity.runOnUiThread(() -> TapAchievement.growSteps(displayID, step));
    }

    //设置进度
    public void SetAchievementStep(String displayID, int step)
    {
        MainActivity.runOnUiThread(() -> TapAchievement.makeSteps(displayID, step));
    }

    //展示成就页面
    public void ShowAchievementPage()
    {
        // Opens the SDK's own achievement UI, which is why it must run on the UI thread.
        MainActivity.runOnUiThread(TapAchievement::showAchievementPage);
    }

}
