// Replacement for Umeng's remote config client settings, whose service can't be had here (see
// UMRemoteConfig). It holds the one setting GameUtils makes: whether values update automatically.
package com.umeng.cconfig;

public class RemoteConfigSettings {

    final boolean autoUpdateModeEnabled;

    private RemoteConfigSettings(Builder builder) {
        autoUpdateModeEnabled = builder.autoUpdateModeEnabled;
    }

    public static class Builder {

        private boolean autoUpdateModeEnabled;

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            autoUpdateModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }
    }
}
