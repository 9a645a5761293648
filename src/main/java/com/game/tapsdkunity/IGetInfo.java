/*
 * Receives fetched data as a string, or a failure message.
 */
package com.game.tapsdkunity;

public interface IGetInfo
{
    void OnGeted(String info);

    void OnGetFail(String message);
}
