// Stand-in for the TapTap SDK (README): the SDK's settings.
package com.tds.common.entities;

import android.content.Context;

public class TapConfig
{
    public String ClientId;
    public TapDBConfig DBConfig;

    public static class Builder
    {
        private final TapConfig _config = new TapConfig();

        /**
         * Here this setter and the token, server URL and region setters drop their argument,
         * whereas the SDK's builder keeps them.
         */
        public Builder withAppContext(Context context)
        {
            return this;
        }

        public Builder withClientId(String clientId)
        {
            _config.ClientId = clientId;
            return this;
        }

        public Builder withClientToken(String clientToken)
        {
            return this;
        }

        public Builder withServerUrl(String serverUrl)
        {
            return this;
        }

        public Builder withRegionType(int regionType)
        {
            return this;
        }

        public Builder withTapDBConfig(TapDBConfig dbConfig)
        {
            _config.DBConfig = dbConfig;
            return this;
        }

        public TapConfig build()
        {
            return _config;
        }
    }
}
