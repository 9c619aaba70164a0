// Stand-in for the game's SDK framework (not served by any registry): the game's role, as the game
// fills it in and the plugin reads it.
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

public class GameData {

    private final Map<String, String> data = new HashMap<>();

    public void setData(String key, String value) {
        data.put(key, value);
    }

    /** The entry under key, or fallback where there is none. */
    public String getData(String key, String fallback) {
        String value = data.get(key);
        return value != null ? value : fallback;
    }

    public String getRoleId() {
        return data.get("roleId");
    }

    public String getRoleName() {
        return data.get("roleName");
    }

    public String getRoleLevel() {
        return data.get("roleLevel");
    }

    public String getServerId() {
        return data.get("serverId");
    }

    public String getServerName() {
        return data.get("serverName");
    }
}
