package com.mellerel.example;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPApiStandIn;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.youzu.su.platform.utils.BasePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Does the framework's part for one game session under Robolectric: loads the plugin by its class
 * name, hands it the game's Activity and forwards the game's calls, printing every result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GuoPanExample {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's Android log, and with it MelleRelLog's output, to standard output.
        ShadowLog.stream = System.out;
        CallBackListenerManager.getInstance().setResultListener((call, msg, codes) ->
                System.out.println("result: " + call + " \"" + msg + "\" " + Arrays.toString(codes)));

        String jarName = "com.mellerel.forguopan.GuoPanMellerelImpl";
        // A missing plugin class fails here with ClassNotFoundException; the null receiver works
        // because getInstance is static.
        BasePlugin plugin = (BasePlugin) Class.forName(jarName).getMethod("getInstance").invoke(null);

        GameData role = new GameData();
        role.setData("roleId", "r42");
        role.setData("roleName", "Knight");
        role.setData("roleLevel", "12");
        role.setData("serverId", "s3");
        role.setData("serverName", "East");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.init(activity);
        ((GPApiStandIn) GPApiFactory.getGPApi()).enterAccount("10001", "player_one");
        plugin.loginMode2(role);

        plugin.onEnterGame(role);
        plugin.pay(600, "gem60", "60 gems", "a bag of gems", "10", "gem", "Gems", "", 7, role);
        plugin.onLevelUp(role);
        plugin.exit(role);
        plugin.logout(role);
    }
}
