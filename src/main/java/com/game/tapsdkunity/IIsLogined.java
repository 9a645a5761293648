/*
 * Receives whether a player is signed in at the time asked.
 */
package com.game.tapsdkunity;

public interface IIsLogined
{
    void OnGetedResult(boolean isLogined);
}
