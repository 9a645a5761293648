// Stand-in for the TapTap SDK (README): an anti-addiction request's answer.
package com.tapsdk.antiaddiction;

public interface Callback<T>
{
    void onSuccess(T result);

    void onError(Throwable throwable);
}
