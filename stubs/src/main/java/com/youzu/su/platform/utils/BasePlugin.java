// Stand-in for the game's SDK framework (not served by any registry): the type by which the
// framework holds a channel plugin and forwards the game's calls to it.
package com.youzu.su.platform.utils;

import android.app.Activity;

import com.mellerel.framework.data.GameData;

public abstract class BasePlugin {

    public abstract void init(Activity act);

    public abstract void checkVersion();

    public abstract void loginMode2(GameData gameData);

    public abstract void logout(GameData gameData);

    public abstract void pay(int amount, String productId, String productName, String productDesc,
                             String pointRate, String pointName, String orderTitle, String customData,
                             int channelId, GameData gameData);

    public abstract void exit(GameData gameData);

    public abstract void setActivity(Activity activity);

    public abstract int getLogoutType();

    public abstract void onEnterGame(GameData gameData);

    public abstract void onCreatRole(GameData gameData);

    public abstract void onLevelUp(GameData gameData);

    public abstract void onExitGame(GameData gameData);
}
