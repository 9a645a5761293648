package com.game.tapsdkunity;

/**
 * Unity's proxy for the results of Init's listeners and AuthLogin.
 */
public interface ITSUNotify
{
    void OnLoginSuccess(String loginResult);

    void OnLoginFail(String message);

    void OnAntiAddictionFinish(String antiAddictionResult);

    void OnAchievementInitSuccess();

    void OnAchievementInitFail(String message);

    void OnAchievementUpdateSuccess();

    void OnAchievementUpdateFail(String message);
}
