// Stand-in for the TapTap SDK (README): achievements from the file tapsdk.achievements.
package com.tds.achievement;

import android.app.AlertDialog;
import android.widget.Toast;

import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class TapAchievement
{
    public interface ListCallback
    {
        void onResult(List<TapAchievementBean> list, AchievementException exception);
    }

    private static AchievementCallback _callback;
    private static boolean _showToast;
    // The signed-in player's achievements (null until initData succeeds), kept by user id.
    private static List<TapAchievementBean> _all;
    private static final Map<String, List<TapAchievementBean>> _byUser = new HashMap<>();

    public static void registerCallback(AchievementCallback callback)
    {
        _callback = callback;
    }

    public static void setShowToast(boolean show)
    {
        _showToast = show;
    }

    public static void initData()
    {
        TDSUser user = TDSUser.currentUser();
        _all = TapBootstrap.Config == null || user == null ? null : _byUser.computeIfAbsent(user.getObjectId(), id -> load());
        if (_all != null)
        {
            _callback.onAchievementSDKInitSuccess();
        }
        else
        {
            _callback.onAchievementSDKInitFail(TapBootstrap.Config == null ? new AchievementException(9001, "TapTap SDK not initialised")
                    : user == null ? new AchievementException(9002, "no player signed in")
                    : new AchievementException(9004, "achievements not loaded"));
        }
    }

    private static List<TapAchievementBean> load()
    {
        List<TapAchievementBean> list = new ArrayList<>();
        String path = System.getProperty("tapsdk.achievements");
        try
        {
            JSONArray definitions = new JSONArray(path == null ? "[]" : Files.readString(Paths.get(path)));
            for (int i = 0; i < definitions.length(); i++)
            {
                list.add(new TapAchievementBean(definitions.getJSONObject(i)));
            }
            return list;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static List<TapAchievementBean> getLocalAllAchievementList()
    {
        return _all;
    }

    public static List<TapAchievementBean> getLocalUserAchievementList()
    {
        return _all == null ? null : _all.stream().filter(bean -> bean.ReachedStep > 0).collect(Collectors.toList());
    }

    private static void fetch(List<TapAchievementBean> list, ListCallback callback)
    {
        AchievementException error = list == null ? new AchievementException(9001, "achievements not initialised")
                : TDSUser.currentUser() == null ? new AchievementException(9002, "no player signed in") : null;
        callback.onResult(error == null ? list : null, error);
    }

    /**
     * Answers from memory with no network request, unlike the SDK, which fetches the lists from
     * TapTap's server.
     */
    public static void fetchAllAchievementList(ListCallback callback)
    {
        fetch(getLocalAllAchievementList(), callback);
    }

    public static void fetchUserAchievementList(ListCallback callback)
    {
        fetch(getLocalUserAchievementList(), callback);
    }

    /**
     * Progress is kept only in memory here; the SDK also submits it to the server.
     */
    private static void update(String displayId, IntUnaryOperator steps)
    {
        for (TapAchievementBean bean : _all == null ? List.<TapAchievementBean>of() : _all)
        {
            if (bean.getDisplayId().equals(displayId))
            {
                boolean reached = bean.isFullReached();
                bean.ReachedStep = Math.min(bean.getStep(), steps.applyAsInt(bean.ReachedStep));
                if (!reached && bean.isFullReached())
                {
                    bean.ReachedTime = System.currentTimeMillis();
                    if (_showToast)
                    {
                        Toast.makeText(TapBootstrap.CurrentActivity, bean.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                }
                _callback.onAchievementStatusUpdate(bean, null);
                return;
            }
        }
        _callback.onAchievementStatusUpdate(null, new AchievementException(9003, "unknown achievement " + displayId));
    }

    public static void reach(String displayId)
    {
        update(displayId, reached -> Integer.MAX_VALUE);
    }

    public static void growSteps(String displayId, int steps)
    {
        update(displayId, reached -> reached + steps);
    }

    public static void makeSteps(String displayId, int steps)
    {
        update(displayId, reached -> steps);
    }

    /**
     * A plain dialog of titles and step counts here; the SDK opens its own achievement page
     * instead.
     */
    public static void showAchievementPage()
    {
        StringBuilder page = new StringBuilder();
        for (TapAchievementBean bean : _all == null ? List.<TapAchievementBean>of() : _all)
        {
            page.append(bean.getTitle() + " " + bean.ReachedStep + "/" + bean.getStep() + "\n");
        }
        new AlertDialog.Builder(TapBootstrap.CurrentActivity).setTitle("Achievements").setMessage(page).show();
    }
}
