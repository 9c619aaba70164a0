package com.mellerel.forguopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPApiStandIn;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.youzu.su.platform.utils.BasePlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Runs against 001's GuoPanMellerelImpl here, and against 002's in 002_forguopan. */
@RunWith(RobolectricTestRunner.class)
public class GuoPanMellerelImplTest {

    /**
     * One instance for the whole run, so setUp must reset whatever a test leaves in it.
     */
    private final GPApiStandIn sdk = (GPApiStandIn) GPApiFactory.getGPApi();
    /**
     * Each result as its call name plus its codes, for example callLogoutResult[1, 109]; lastMsg
     * keeps only the latest message.
     */
    private final List<String> results = new ArrayList<>();
    private String lastMsg;
    private BasePlugin plugin;
    private Activity activity;
    private GameData role;

    @Before
    public void setUp() {
        // Set before init so that init's reports land in the list; setUp clears them at its end.
        CallBackListenerManager.getInstance().setResultListener((call, msg, codes) -> {
            results.add(call + Arrays.toString(codes));
            lastMsg = msg;
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = GuoPanMellerelImpl.getInstance();
        plugin.init(activity);
        // Leaves no one signed in and nothing typed in, purchases answered unpaid (4), and the
        // exit dialog left by leaving (1).
        sdk.logout();
        sdk.enterAccount(null, null);
        sdk.setBuyAnswer(4);
        sdk.setExitChoice(1);
        role = new GameData();
        role.setData("roleId", "r42");
        role.setData("roleName", "Knight");
        role.setData("roleLevel", "12");
        role.setData("serverId", "s3");
        role.setData("serverName", "East");
        results.clear();
    }

    /**
     * Drops the login result so the caller's expect sees only what follows.
     */
    private void signIn(String uin, String name) {
        sdk.enterAccount(uin, name);
        plugin.loginMode2(role);
        results.clear();
    }

    private void buyGems() {
        plugin.pay(600, "gem60", "60 gems", "a bag of gems", "10", "gem", "Gems", "custom", 7, role);
    }

    /**
     * Compares the whole list in order, so an extra result fails too; with no arguments it asserts
     * that nothing was reported.
     */
    private void expect(String... expected) {
        assertEquals(Arrays.asList(expected), results);
        results.clear();
    }

    @Test
    public void initReportsSuccessAndVersionCheck() {
        plugin.init(activity);
        expect("callPlatformInitResult[1]", "callCheckVersionResult[1, 101]");
        plugin.checkVersion();
        expect("callCheckVersionResult[1, 101]");
    }

    @Test
    public void initWithoutAppkeyFailsWithoutVersionCheck() {
        // getMapByName returns the config's own shared map, so the removal reaches the plugin; the
        // finally restores the key for later tests.
        Map<String, String> settings = SdkConfig.getInstance().getMapByName("com.mellerel.forguopan.GuoPanMellerelImpl");
        String appkey = settings.remove("appkey");
        try {
            plugin.init(activity);
            expect("callPlatformInitResult[-10014]");
        } finally {
            settings.put("appkey", appkey);
        }
    }

    @Test
    public void loginVerifiesTheSdkAccount() throws Exception {
        sdk.enterAccount("u1001", "player_one");
        // time holds the Base64 of the account name, while uid and token come straight from the
        // SDK.
        plugin.loginMode2(role);
        expect("callLoginResult[1]");
        JSONObject account = new JSONObject(lastMsg);
        assertEquals("u1001", account.getString("uid"));
        assertEquals(sdk.getLoginToken(), account.getString("token"));
        assertEquals(Base64.getEncoder().encodeToString("player_one".getBytes()), account.getString("time"));
        assertEquals("1", account.getString("extra"));
    }

    @Test
    public void loginFailuresAndEmptyParams() throws Exception {
        plugin.loginMode2(role);
        expect("callLoginResult[-10104]");
        // Null arguments must come out as empty strings, since getString throws on a missing key.
        JSONObject param = PluginBase.loginParam(null, null, null);
        assertEquals("", param.getString("uid"));
        assertEquals("", param.getString("token"));
        assertEquals("", param.getString("time"));
    }

    @Test
    public void logoutSignsOutOfTheSdk() {
        signIn("u1001", "player_one");
        plugin.logout(role);
        expect("callLogoutResult[1, 109]");
        assertNull(sdk.getLoginUin());
        assertEquals(114, plugin.getLogoutType());
    }

    @Test
    public void accountScreenSwitchAndLogout() throws Exception {
        signIn("u1001", "player_one");
        // switchAccountInSdk calls whatever observer was set through setSDKInnerEventObserver; the
        // plugin must then report logout type 110 and a login for the new uid.
        sdk.switchAccountInSdk("u2002", "player_two");
        expect("callLogoutResult[1, 110]", "callLoginResult[1]");
        assertEquals("u2002", new JSONObject(lastMsg).getString("uid"));
        // A logout in the SDK's own screen reports 109, the same as a logout the game starts.
        sdk.logoutInSdk();
        expect("callLogoutResult[1, 109]");
    }

    @Test
    public void payBuysTheOrderThroughTheSdk() {
        signIn("u1001", "player_one");
        sdk.setBuyAnswer(0);
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        // The payment must carry the Activity last given to setActivity.
        plugin.setActivity(current);
        role.setData("opSid", "op9");
        buyGems();
        expect("callPayResult[1]");
        GPSDKGamePayment payment = sdk.getLastPayment();
        assertEquals(600f, payment.mItemPrice, 0f);
        assertEquals(600f, payment.mItemOrigPrice, 0f);
        assertEquals(1, payment.mItemCount);
        assertNotNull(payment.mSerialNumber);
        assertEquals("gem60", payment.mItemId);
        assertEquals(10L, payment.mRate);
        assertEquals("r42", payment.mPlayerId);
        assertEquals("Knight", payment.mPlayerNickName);
        assertEquals("op9", payment.mServerId);
        assertSame(current, payment.mCurrentActivity);

        String firstOrder = payment.mSerialNumber;
        // Storing null makes getData fall back, so the server id returns to serverId s3; each
        // order also needs a new serial number.
        role.setData("opSid", null);
        buyGems();
        assertEquals("s3", sdk.getLastPayment().mServerId);
        assertNotEquals(firstOrder, sdk.getLastPayment().mSerialNumber);
    }

    @Test
    public void payUnpaidAndNotSignedIn() {
        signIn("u1001", "player_one");
        buyGems();
        expect("callPayResult[-10206]");
        sdk.logout();
        buyGems();
        expect("callPayResult[-10201]");
    }

    @Test
    public void payCodesMapToResults() {
        signIn("u1001", "player_one");
        int[][] mapping = {{-2, -10204}, {8, -10207}, {1, -10201}, {2, -10201}, {5, -10201}, {9, -10201},
                {1000, -10201}, {42, -10201}};
        for (int[] codes : mapping) {
            sdk.setBuyAnswer(codes[0]);
            buyGems();
            expect("callPayResult[" + codes[1] + "]");
        }
        for (int logged : new int[]{3, 6, 7}) {
            sdk.setBuyAnswer(logged);
            buyGems();
            expect();
        }
    }

    @Test
    public void exitFollowsTheDialog() {
        // Choice 1 from setUp reports 103; choice 7, which closes the dialog, reports 104.
        plugin.exit(role);
        expect("callExitGameResult[103]");
        sdk.setExitChoice(7);
        plugin.exit(role);
        expect("callExitGameResult[104]");
    }

    @Test
    public void roleReportsUploadTheirType() {
        signIn("u1001", "player_one");
        // Reports pair with types by position: enter 100, create 102, level up 101, exit 103.
        List<Consumer<GameData>> reports = Arrays.asList(plugin::onEnterGame, plugin::onCreatRole,
                plugin::onLevelUp, plugin::onExitGame);
        int[] types = {100, 102, 101, 103};
        for (int i = 0; i < types.length; i++) {
            reports.get(i).accept(role);
            GPSDKPlayerInfo info = sdk.getLastPlayerInfo();
            assertEquals(types[i], info.mType);
            assertEquals("12", info.mGameLevel);
            assertEquals("r42", info.mPlayerId);
            assertEquals("Knight", info.mPlayerNickName);
            assertEquals("s3", info.mServerId);
            assertEquals("East", info.mServerName);
        }
    }
}
