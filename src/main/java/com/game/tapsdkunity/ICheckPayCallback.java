/*
 * Answers CheckPay with a CheckPayResult, or a message on failure.
 */
package com.game.tapsdkunity;

public interface ICheckPayCallback
{
    void OnCheckSuccess(CheckPayResult result);

    void OnCheckFail(String message);
}
