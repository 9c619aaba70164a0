/*
 * Adapts the IGPApi SDK to the framework's CallBackListenerManager. Each public entry point (init,
 * login, pay, exit, role events) forwards a game request to the SDK. Each SDK observer maps the
 * SDK's result codes back to the framework's numeric result codes. A single shared instance holds
 * the SDK handle, the config map found by jar name, and the current Activity; init or setActivity
 * must set that Activity before login, pay or upload callbacks use it. Payment first gets an order
 * id through PluginTools and only then calls buy. Both a login success and an SDK account switch
 * go to server verification through PluginBase.loginParam.
 */
package com.mellerel.forguopan;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;
import com.youzu.su.platform.utils.BasePlugin;
import com.youzu.su.platform.utils.BaseTools;
import com.youzu.su.platform.utils.PluginTools;

import java.util.Map;

import org.json.JSONObject;

public class GuoPanMellerelImpl extends BasePlugin {

    /**
     * jarName is the key for the SdkConfig lookup in the constructor and also the identifier
     * passed to PluginTools.getOrderId, so it must match the config entry.
     */
    private String jarName = "com.mellerel.forguopan.GuoPanMellerelImpl";
    private String tag = "果盘助手";

    /**
     * mAct stays null until init or setActivity runs; loginMode2, pay and the upload observer all
     * dereference it.
     */
    private Activity mAct;
    private CallBackListenerManager callBack = null;
    private Map<String, String> _sdkConfig = null;

    private IGPApi mGpApi;

    private static GuoPanMellerelImpl mImpl = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * the config map and SDK handle are read only once.
     */
    public static GuoPanMellerelImpl getInstance() {
        if (mImpl == null) {
            mImpl = new GuoPanMellerelImpl();
        }
        return mImpl;
    }

    /**
     * The config map is fetched here, so SdkConfig must already hold this jar's entry before the
     * first getInstance call, or init cannot find appid and appkey.
     */
    private GuoPanMellerelImpl() {
        callBack = CallBackListenerManager.getInstance();
        _sdkConfig = SdkConfig.getInstance().getMapByName(this.jarName);
        mGpApi = GPApiFactory.getGPApi();
    }

    /**
     * Stores the Activity and starts SDK init with appid and appkey from config; the result
     * arrives later in mInitObsv. The inner-event observer is registered right after, so
     * account-switch and logout events raised by the SDK reach sdkEvent.
     */
    public void init(Activity act) {
        this.mAct = act;
        String appid = _sdkConfig.get("appid");
        String appkey = _sdkConfig.get("appkey");
        mGpApi.initSdk(this.mAct, appid, appkey, mInitObsv);
        mGpApi.setSDKInnerEventObserver(sdkEvent);
    }

    /**
     * Maps init codes to framework results. Code 0 reports success as 1 and then runs checkVersion
     * (101). Codes 1 and 2 report -10014. Code 3 reports -10011 and then a version-check result of
     * 100. Any other code triggers no callback, so the framework receives no init result for it.
     */
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {

        @Override
        public void onInitFinish(GPSDKInitResult initResult) {
            MelleRelLog.d(tag,
                    "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
            MelleRelLog.d(tag, "loginToken present: " + (mGpApi.getLoginToken() != null));
            switch (initResult.mInitErrCode) {
                case 0:

                    MelleRelLog.d(tag, "初始化回调:初始化成功|"
                            + initResult.mInitErrCode);
                    callBack.callPlatformInitResult("初始化成功", 1);
                    checkVersion();
                    break;
                case 1:
                    MelleRelLog.d(tag, "初始化回调:初始化网络错误|"
                            + initResult.mInitErrCode);
                    callBack.callPlatformInitResult("初始化网络错误", -10014);
                    break;
                case 2:
                    MelleRelLog.d(tag, "初始化回调:初始化配置错误");
                    callBack.callPlatformInitResult("初始化回调:初始化配置错误|"
                            + initResult.mInitErrCode, -10014);
                    break;
                case 3:
                    MelleRelLog.d(tag, "初始化回调:游戏需要更新");
                    callBack.callPlatformInitResult("初始化回调:游戏需要更新|"
                            + initResult.mInitErrCode, -10011);
                    // After the update-needed failure, 100 goes to the version-check callback,
                    // unlike the 101 that checkVersion sends after a successful init.
                    callBack.callCheckVersionResult("", 1, 100);
                    break;
            }
        }
    };

    /**
     * On an account switch, it first reports logout code 110, then reads the new account's uid,
     * token and name and runs the same verification path as a normal login. An SDK logout reports
     * 109, the same code that logout() sends.
     */
    private IGPSDKInnerEventObserver sdkEvent = new IGPSDKInnerEventObserver() {

        @Override
        public void onSdkSwitchAccount() {

            callBack.callLogoutResult("", 1, 110);
            String uid = mGpApi.getLoginUin();
            String token = mGpApi.getLoginToken();
            String username = mGpApi.getAccountName();
            // The account name is passed as "time", the same as in a normal login, so the server
            // receives one parameter layout.
            JSONObject jObj = PluginBase.loginParam(uid, token, username);
            PluginTools.loginVerify(uid, jObj);
        }

        @Override
        public void onSdkLogout() {
            callBack.callLogoutResult("", 1, 109);
        }
    };

    /**
     * Reports version-check result 101 without contacting the SDK; only the successful init branch
     * calls it.
     */
    public void checkVersion() {
        MelleRelLog.d(this.tag, "checkVersion");
        callBack.callCheckVersionResult("", 1, 101);
    }

    public int getLogoutType() {
        return 114;
    }

    /**
     * gameData is not read here; the SDK receives the Application from mAct, so init or
     * setActivity must run first. The login result arrives in mUserObsv.
     */
    public void loginMode2(GameData gameData) {
        MelleRelLog.d(this.tag, "login");
        mGpApi.login(mAct.getApplication(), mUserObsv);// 此方法带有回调。登录是否成功的标记。
    }

    /**
     * On code 0 it builds login parameters from the SDK's current uid, token and account name and
     * passes them to PluginTools.loginVerify. On code 1 it reports -10104. Other codes produce no
     * callback.
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {

        @Override
        public void onFinish(GPUserResult result) {

            switch (result.mErrCode) {
                case 0://登录成功
                    String uid = mGpApi.getLoginUin();
                    String token = mGpApi.getLoginToken();
                    String username = mGpApi.getAccountName();

                    JSONObject jObj = PluginBase.loginParam(uid, token, username);
                    //LoginVerify
                    PluginTools.loginVerify(uid, jObj);
                    break;
                case 1://登录失败
                    MelleRelLog.d(tag, "登录回调:登录失败");
                    callBack.callLoginResult("登录回调:登录失败|"
                            + result.mErrCode, -10104);
                    break;
            }
        }

    };

    /**
     * Reports 109 right after calling the SDK logout, without waiting for any SDK confirmation.
     */
    public void logout(GameData gameData) {
        MelleRelLog.d(this.tag, "logout");
        mGpApi.logout();
        callBack.callLogoutResult("", 1, 109);
    }

    /**
     * The SDK purchase starts only inside the getOrderId success callback. The returned orderId
     * becomes the SDK serial number and relpid becomes the item id, so the server order and the
     * SDK purchase share one id.
     */
    public void pay(final int amount, final String productId, final String productName, final String productDesc,
                    final String pointRate, final String pointName, final String orderTitle, String customData,
                    int channelId, final GameData gameData) {
        MelleRelLog.d(this.tag, "pay begin");

        PluginTools.getOrderId(jarName, amount, channelId, productId, productName, customData, gameData,
                new BaseTools.IOrderIdSuccessCallBack() {

                    @Override
                    public void onSuccess(String relpid, String orderId) {

                        GPSDKGamePayment payParam = new GPSDKGamePayment();
                        payParam.mItemName = productName;// 物品名
                        payParam.mPaymentDes = productName;// 物品描述
                        // The amount goes unchanged into both price fields with a count of 1; for
                        // example, amount 600 gives mItemPrice 600 and mItemOrigPrice 600.
                        payParam.mItemPrice = amount;// 订单金额
                        payParam.mItemOrigPrice = amount;
                        payParam.mItemCount = 1;// 购买物品数量
                        payParam.mCurrentActivity = mAct;
                        payParam.mSerialNumber = orderId;// 订单号
                        payParam.mItemId = relpid;
                        payParam.mReserved = "";// 附加信息
                        payParam.mPlayerId = gameData.getRoleId(); //区分玩家id
                        payParam.mPlayerNickName = gameData.getRoleName();
                        // Prefers the "opSid" value in gameData and falls back to getServerId;
                        // updataUserInfo uses the same rule, so payment and role reports name the
                        // same server.
                        payParam.mServerId = gameData.getData("opSid", gameData.getServerId());
                        payParam.mServerName = gameData.getServerName();
                        // Long.valueOf throws NumberFormatException on a null or non-numeric
                        // pointRate, and then buy is never reached; for example, "10" becomes 10L.
                        payParam.mRate = Long.valueOf(pointRate);
                        MelleRelLog.d(tag, payParam.mReserved);
                        // pay 带有回调
                        mGpApi.buy(payParam, mPayObsv);
                    }
                });
    }

    /**
     * Maps SDK pay codes to framework codes: 0 becomes 1, -2 becomes -10204, 4 (cancel) becomes
     * -10206, 8 (background timeout) becomes -10207, and the other failures and unknown codes
     * become -10201. Codes 3, 6 and 7 are only logged, so no pay result is sent for them. A null
     * result reports -10201 before mErrCode is read.
     */
    private IGPPayObsv mPayObsv = new IGPPayObsv() {

        @Override
        public void onPayFinish(GPPayResult result) {

            if (result == null) {
                callBack.callPayResult("支付回调错误", -10201);
                return;
            }

            switch (result.mErrCode) {
                case -2:// 请求参数错误

                    MelleRelLog.d(tag, "支付回调:参数错误");

                    callBack.callPayResult("支付回调:参数错误|"
                            + result.mErrCode, -10204);
                    break;
                case -1:// 无登陆
                    MelleRelLog.d(tag, "支付回调:无登陆");
                    callBack.callPayResult("支付回调:无登陆|"
                            + result.mErrCode, -10201);

                    break;
                case 0:// 购买成功
                    MelleRelLog.d(tag, "支付回调:购买成功");
                    callBack.callPayResult("购买成功", 1);
                    break;
                case 1:// 这是用户被限制的回调
                    callBack.callPayResult("支付回调:用户被限制|"
                            + result.mErrCode, -10201);
                    MelleRelLog.d(tag, "支付回调:用户被限制");
                    break;
                case 2:// 余额不足
                    MelleRelLog.d(tag, "支付回调:余额不足");
                    callBack.callPayResult("支付回调:余额不足|"
                            + result.mErrCode, -10201);
                    break;
                case 3:// 该订单已经完成
                    MelleRelLog.d(tag, "支付回调:该订单已经完成");
                    break;
                case 4:// 取消购买
                    MelleRelLog.d(tag, "支付回调:用户取消");

                    callBack.callPayResult("支付回调:用户取消|"
                            + result.mErrCode, -10206);
                    break;
                case 5:// 服务器错误
                    MelleRelLog.d(tag, "支付回调:服务器错误");
                    callBack.callPayResult("支付回调:服务器错误|"
                            + result.mErrCode, -10201);
                    break;
                case 6:// 后台正在轮循购买，只记录日志
                    MelleRelLog.d(tag, "支付回调:后台正在轮循购买");

                    break;
                case 7:// 后台购买成功，只记录日志
                    MelleRelLog.d(tag, "支付回调:后台购买成功");
                    break;
                case 8:// 后台购买超时
                    MelleRelLog.d(tag, "支付回调:后台购买超时");

                    callBack.callPayResult("支付回调:后台购买超时|"
                            + result.mErrCode, -10207);
                    break;
                case 9:// 这个代表用户的登陆态失效

                    MelleRelLog.d(tag, "支付回调:登录态失效");

                    callBack.callPayResult("支付回调:登录态失效|"
                            + result.mErrCode, -10201);

                    break;
                case 1000:// 其他错误
                    MelleRelLog.d(tag, "支付回调:其他错误");
                    callBack.callPayResult("支付回调:其他错误|"
                            + result.mErrCode, -10201);
                    break;
                default:// 未知错误
                    MelleRelLog.d(tag, "支付回调:未知错误 " + result.toString());

                    callBack.callPayResult("支付回调:未知错误 |"
                            + result.mErrCode, -10201);
                    break;
            }
        }
    };

    /**
     * Opens the SDK exit flow; the outcome arrives in mExitObsv.
     */
    public void exit(GameData gameData) {
        MelleRelLog.d(this.tag, "exit");
        mGpApi.exit(mExitObsv);// 其中包含有回调监听器
    }

    /**
     * Code 1 reports 103, telling the game to run its exit logic. Codes 6 and 7 both report 104.
     * Any other code reports nothing.
     */
    private IGPExitObsv mExitObsv = new IGPExitObsv() {

        /**
         * 1:SDK允许退出游戏，执行退出逻辑
         * 6:SDK调用退出框失败
         * 7:SDK调用关闭退出框
         */
        @Override
        public void onExitFinish(GPExitResult exitResult) {
            switch (exitResult.mResultCode) {
                case 1:
                    MelleRelLog.d(tag, "退出回调:调用退出游戏，请执行退出逻辑");

                    callBack.callExitGameResult("", 103);
                    break;
                case 6:
                    callBack.callExitGameResult("", 104);
                    MelleRelLog.d(tag, "退出回调:调用退出弹框失败");
                    break;
                case 7:
                    callBack.callExitGameResult("", 104);
                    MelleRelLog.d(tag, "退出回调:调用关闭退出弹框");
                    break;
            }
        }

    };

    public void setActivity(Activity activity) {
        MelleRelLog.d(this.tag, "setActivity");
        this.mAct = activity;
    }

    /**
     * The four role hooks differ only in the type code they upload: enter 100, level up 101,
     * create role 102, exit 103.
     */
    public void onEnterGame(GameData gameData) {
        updataUserInfo(100, gameData); // enter the game
        MelleRelLog.d(this.tag, "onEnterGame");
    }

    public void onCreatRole(GameData gameData) {

        updataUserInfo(102, gameData); // create role
        MelleRelLog.d(this.tag, "onCreatRole");
    }

    public void onLevelUp(GameData gameData) {

        updataUserInfo(101, gameData); // level up
        MelleRelLog.d(this.tag, "onLevelUp");
    }

    public void onExitGame(GameData gameData) {

        updataUserInfo(103, gameData); // exit the game
        MelleRelLog.d(this.tag, "onExitGame");
    }

    /**
     * Copies role level, id, name and server from gameData into a player-info record and uploads
     * it. The upload result is only logged and never forwarded to the framework.
     */
    private void updataUserInfo(int type, GameData gameData) {

        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mType = type;// 值：100(enter),101(level
        // up),102(create),103(exit)
        gpsdkPlayerInfo.mGameLevel = gameData.getRoleLevel();// 玩家等级
        gpsdkPlayerInfo.mPlayerId = gameData.getRoleId();// 玩家ID
        gpsdkPlayerInfo.mPlayerNickName = gameData.getRoleName();// 角色名
        gpsdkPlayerInfo.mServerId = gameData
                .getData("opSid", gameData.getServerId());// 服务器id
        gpsdkPlayerInfo.mServerName = gameData.getServerName();// 服务器名称
        MelleRelLog.d(tag, "上报的信息为:" + gpsdkPlayerInfo.toString());
        mGpApi.uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);// 回调是否成功
    }

    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

        @Override
        public void onUploadFinish(
                final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {

            // The result is logged through mAct's UI thread, so mAct must be non-null when the SDK
            // calls back.
            mAct.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (gpUploadPlayerInfoResult.mResultCode == 0) {
                        MelleRelLog.d(tag, "上报数据回调:成功");
                    } else {
                        MelleRelLog.d(tag, "上报数据回调:失败");
                    }
                }
            });
        }
    };

}
