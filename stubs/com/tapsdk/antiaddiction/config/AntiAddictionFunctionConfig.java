// Stand-in for the TapTap SDK (README): which anti-addiction limits are on.
package com.tapsdk.antiaddiction.config;

public class AntiAddictionFunctionConfig
{
    public boolean PaymentLimit;
    public boolean OnLineTimeLimit;

    public static class Builder
    {
        private final AntiAddictionFunctionConfig _config = new AntiAddictionFunctionConfig();

        public Builder enablePaymentLimit(boolean enable)
        {
            _config.PaymentLimit = enable;
            return this;
        }

        public Builder enableOnLineTimeLimit(boolean enable)
        {
            _config.OnLineTimeLimit = enable;
            return this;
        }

        /**
         * Ignores the flag here; the SDK uses it for a switch-account button.
         */
        public Builder showSwitchAccount(boolean show)
        {
            return this;
        }

        public AntiAddictionFunctionConfig build()
        {
            return _config;
        }
    }
}
