/*
 * Reports whether SubmitPay recorded the payment, with a message on failure.
 */
package com.game.tapsdkunity;

public interface ISubmitPayCallback
{
    void OnSubmitSuccess();

    void OnSubmitFail(String message);
}
