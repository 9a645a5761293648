// Stand-in for the TapTap SDK (README): a submitted payment's answer.
package com.tapsdk.antiaddiction.entities.response;

public class SubmitPayResult
{
}
