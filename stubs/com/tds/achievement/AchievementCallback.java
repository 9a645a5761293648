// Stand-in for the TapTap SDK (README): achievement events.
package com.tds.achievement;

public interface AchievementCallback
{
    void onAchievementSDKInitSuccess();

    void onAchievementSDKInitFail(AchievementException exception);

    void onAchievementStatusUpdate(TapAchievementBean bean, AchievementException exception);
}
