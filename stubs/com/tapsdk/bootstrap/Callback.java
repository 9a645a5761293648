// Stand-in for the TapTap SDK (README): a sign-in result.
package com.tapsdk.bootstrap;

import com.tapsdk.bootstrap.exceptions.TapError;

public interface Callback<T>
{
    void onSuccess(T result);

    void onFail(TapError error);
}
