// Replacement for Umeng's remote config client and its service, which can't be had here. The values
// the service would push come from a Java properties file on this machine, named by the system
// property "umeng.cconfig"; with no property, or no such file, every key is absent. The file is read
// when settings are given and, with auto update on, again on each getConfigValue.
package com.umeng.cconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UMRemoteConfig {

    private static UMRemoteConfig instance;

    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private Properties values = new Properties();

    public static synchronized UMRemoteConfig getInstance() {
        if (instance == null) {
            instance = new UMRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
        values = fetch();
    }

    /** The value as text, or null when the key is absent. */
    public String getConfigValue(String key) {
        if (settings.autoUpdateModeEnabled) {
            values = fetch();
        }
        return values.getProperty(key);
    }

    private static Properties fetch() {
        Properties properties = new Properties();
        String path = System.getProperty("umeng.cconfig");
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                properties.load(in);
            } catch (IOException e) {
                // No such file: every key is absent.
            }
        }
        return properties;
    }
}
