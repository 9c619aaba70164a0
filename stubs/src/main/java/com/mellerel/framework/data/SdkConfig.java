// Stand-in for the game's SDK framework (not served by any registry): the plugins' settings, read
// once from the settings file sdk_config.json on the class path.
package com.mellerel.framework.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    private final Map<String, Map<String, String>> plugins = new HashMap<>();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    private SdkConfig() {
        try (InputStream in = SdkConfig.class.getResourceAsStream("/sdk_config.json")) {
            if (in == null) {
                return;
            }
            JSONObject all = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> names = all.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject entry = all.getJSONObject(name);
                Map<String, String> settings = new HashMap<>();
                for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    settings.put(key, entry.getString(key));
                }
                plugins.put(name, settings);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("sdk_config.json cannot be read", e);
        }
    }

    /** The settings of the plugin whose class name is name, or null where it has none. */
    public Map<String, String> getMapByName(String name) {
        return plugins.get(name);
    }
}
