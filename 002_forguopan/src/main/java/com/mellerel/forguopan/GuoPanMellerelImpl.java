/*
 * Adapts the IGPApi SDK from GPApiFactory to the BasePlugin contract. Plugin calls for init,
 * login, pay, exit and role reporting go to the SDK, and the SDK's observer callbacks come back as
 * numeric result codes sent through the shared CallBackListenerManager. A single lazily created
 * instance holds the current Activity, the config map stored under this class's name, and the SDK
 * handle. init must run first, because it stores the Activity that login, pay and upload callbacks
 * use and registers the init and inner-event observers. A successful login is not reported
 * directly; the SDK's uid, token and account name go to PluginTools.loginVerify instead.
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

/**
 * 果盘 SDK 接口
 */
public class GuoPanMellerelImpl extends BasePlugin {

    /**
     * Created on the first getInstance call and reused afterwards; the constructor is private, so
     * this is the only way to get an instance.
     */
    private static GuoPanMellerelImpl mImpl = null;

    /**
     * Set by init and replaced by setActivity; null until one of them runs. login takes its
     * Application, pay passes it to the SDK, and upload results are posted to its UI thread.
     */
    private Activity mAct;
    private CallBackListenerManager callBack = null;
    private Map<String, String> _sdkConfig = null;
    /**
     * Key for this plugin's settings in SdkConfig, and the name passed to PluginTools.getOrderId.
     */
    private String jarName = "com.mellerel.forguopan.GuoPanMellerelImpl";
    private String tag = "果盘助手";
    private IGPApi mGpApi;

    public static GuoPanMellerelImpl getInstance() {
        if (mImpl == null) {
            mImpl = new GuoPanMellerelImpl();
        }
        return mImpl;
    }

    private GuoPanMellerelImpl() {
        callBack = CallBackListenerManager.getInstance();
        // Read once in the constructor so that init can take "appid" and "appkey" from it.
        _sdkConfig = SdkConfig.getInstance().getMapByName(jarName);
        mGpApi = GPApiFactory.getGPApi();
    }

    @Override
    public void init(Activity act) {
        this.mAct = act;
        String appId = _sdkConfig.get("appid");
        String appkey = _sdkConfig.get("appkey");
        // Returns before init completes; the outcome arrives later in mInitObsv, which reports the
        // init result and may call checkVersion.
        mGpApi.initSdk(mAct, appId, appkey, mInitObsv);
        // Registers sdkEvent so logout and account switches started inside the SDK reach the
        // framework.
        mGpApi.setSDKInnerEventObserver(sdkEvent);
    }

    @Override
    public void checkVersion() {
        MelleRelLog.d(tag, "checkVersion");
        // Makes no SDK call and always reports code 101. A required update is reported with 100
        // from mInitObsv instead.
        callBack.callCheckVersionResult("", 1, 101);
    }

    @Override
    public void loginMode2(final GameData gameData) {
        MelleRelLog.d(tag, "login");
        // Passes the Application rather than the Activity. The outcome arrives in mUserObsv.
        mGpApi.login(mAct.getApplication(), mUserObsv);

    }

    /**
     * 果盘注销
     */
    @Override
    public void logout(GameData gameData) {
        MelleRelLog.d(tag, "logout");
        mGpApi.logout();
        // Reports logout code 109 right after asking the SDK, without waiting for a callback. A
        // logout raised by the SDK itself reports the same code through sdkEvent.
        callBack.callLogoutResult("", 1, 109);
    }

    /**
     * 果盘支付
     */
    @Override
    public void pay(final int amount, final String productId, final String productName, final String productDesc,
                    final String pointRate, final String pointName, String orderTitle, String customData, int channelId, final GameData gameData) {
        MelleRelLog.d(tag, "pay begin");
        // Fetches the server order id first. The SDK purchase starts only inside onSuccess, so
        // nothing reaches the SDK unless an order id is returned.
        PluginTools.getOrderId(jarName, amount, channelId, productId, productName, customData, gameData,
                new BaseTools.IOrderIdSuccessCallBack() {
                    @Override
                    public void onSuccess(String relpid, String gameOrder) {
                        GPSDKGamePayment payParam = new GPSDKGamePayment();
                        payParam.mItemName = productName;// 商品名字
                        payParam.mPaymentDes = productName;// 商品信息描述
                        // amount goes unchanged into both the price and the original price, with a
                        // count of one.
                        payParam.mItemPrice = amount;// 商品价格
                        payParam.mItemOrigPrice = amount;// 商品原价
                        payParam.mItemCount = 1;// 商品数量
                        payParam.mCurrentActivity = mAct;// 当前 Activity
                        // The order id from getOrderId becomes the serial number, and relpid
                        // becomes the item id.
                        payParam.mSerialNumber = gameOrder;// 订单号
                        payParam.mItemId = relpid;// 商品id
                        payParam.mReserved = "";// 保留字段
                        payParam.mPlayerId = gameData.getRoleId(); // 玩家在游戏中的id

                        payParam.mPlayerNickName = gameData.getRoleName();// 玩家在游戏中的角色名
                        // Takes the server id from the "opSid" data entry, with getServerId passed
                        // as the second argument; updataUserInfo builds its server id the same
                        // way.
                        payParam.mServerId = gameData.getData("opSid", gameData.getServerId());// 玩家在游戏中的serveid
                        payParam.mServerName = gameData.getServerName(); // 玩家在游戏中的服务器名
                        // pointRate must be a decimal integer string such as "10". Anything else
                        // makes Long.valueOf throw NumberFormatException here, and buy is not
                        // called.
                        payParam.mRate = Long.valueOf(pointRate);
                        MelleRelLog.d(tag, payParam.mReserved);
                        // The purchase outcome arrives in mPayObsv.
                        mGpApi.buy(payParam, mPayObsv);
                    }
                });
    }

    @Override
    public void exit(GameData gameData) {
        MelleRelLog.d(tag, "exit");
        // The outcome arrives in mExitObsv, which turns the SDK's result into exit code 103 or
        // 104.
        mGpApi.exit(mExitObsv);
    }

    @Override
    public void setActivity(Activity activity) {
        MelleRelLog.d(tag, "setActivity");
        this.mAct = activity;
    }

    @Override
    public int getLogoutType() {
        // Fixed logout type handed to the framework.
        return 114;
    }

    // 上报函数
    @Override
    public void onEnterGame(GameData gameData) {
        // Each report hook passes its own type code as GPSDKPlayerInfo.mType: enter game 100,
        // level up 101, create role 102, exit game 103.
        updataUserInfo(100, gameData);
        MelleRelLog.d(tag, "onEnterGame");
    }

    @Override
    public void onCreatRole(GameData gameData) {
        updataUserInfo(102, gameData);
        MelleRelLog.d(tag, "onCreatRole");
    }

    @Override
    public void onLevelUp(GameData gameData) {
        updataUserInfo(101, gameData);
        MelleRelLog.d(tag, "onLevelUp");
    }

    @Override
    public void onExitGame(GameData gameData) {
        updataUserInfo(103, gameData);
        MelleRelLog.d(tag, "onExitGame");
    }

    /**
     * Builds one player record from gameData and uploads it. The upload result is only logged by
     * mGPUploadPlayerInfoObsv, so the framework never hears whether it failed.
     */
    private void updataUserInfo(int type, GameData gameData) {
        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mType = type;
        gpsdkPlayerInfo.mGameLevel = gameData.getRoleLevel();
        gpsdkPlayerInfo.mPlayerId = gameData.getRoleId();
        gpsdkPlayerInfo.mPlayerNickName = gameData.getRoleName();
        gpsdkPlayerInfo.mServerId = gameData.getData("opSid", gameData.getServerId());
        gpsdkPlayerInfo.mServerName = gameData.getServerName();
        MelleRelLog.d(tag, "上报的信息为:" + gpsdkPlayerInfo.toString());
        mGpApi.uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);
    }

    // 初始化回调
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult initResult) {
            MelleRelLog.d(tag, "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
            // Logs only whether a login token is present, not its value.
            MelleRelLog.d(tag, "loginToken" + (mGpApi.getLoginToken() != null ? "<set>" : "null"));
            // Turns SDK init codes into framework results. 0 reports 1 and then runs checkVersion;
            // 1 (network) and 2 (configuration) report -10014; 3 reports -10011 and then version
            // result 100. Any other code matches no case and sends no callback.
            switch (initResult.mInitErrCode) {
                case 2:// 初始化配置错误
                    MelleRelLog.d(tag, "初始化回调:初始化配置错误");
                    callBack.callPlatformInitResult("初始化回调:初始化配置错误" + "|" + initResult.mInitErrCode,
                            -10014);
                    break;
                case 3:// 游戏需要更新
                    MelleRelLog.d(tag, "初始化回调:游戏需要更新");
                    callBack.callPlatformInitResult("初始化回调:游戏需要更新" + "|" + initResult.mInitErrCode,
                            -10011);
                    callBack.callCheckVersionResult("", 1, 100);
                    break;
                case 1:// 初始化网络错误
                    MelleRelLog.d(tag, "初始化回调:初始化网络错误" + "|" + initResult.mInitErrCode);
                    callBack.callPlatformInitResult("初始化网络错误", -10014);
                    break;
                case 0:// 初始化成功
                    MelleRelLog.d(tag, "初始化回调:初始化成功" + "|" + initResult.mInitErrCode);
                    callBack.callPlatformInitResult("初始化成功", 1);
                    checkVersion();
                    break;
            }
        }
    };

    // SDK 内部事件回调
    private IGPSDKInnerEventObserver sdkEvent = new IGPSDKInnerEventObserver() {
        @Override
        public void onSdkSwitchAccount() {
            // An account switch reports logout code 110 first, then verifies the new account's
            // credentials along the same path as a successful login.
            callBack.callLogoutResult("", 1, 110);// 切换账号：先注销，再校验新账号登录
            String uid = mGpApi.getLoginUin();
            String token = mGpApi.getLoginToken();
            String username = mGpApi.getAccountName();
            // Packs uid, token and account name into the JSON passed to loginVerify together with
            // uid.
            JSONObject tokenJson = PluginBase.loginParam(uid, token, username);
            PluginTools.loginVerify(uid, tokenJson);
        }

        @Override
        public void onSdkLogout() {
            callBack.callLogoutResult("", 1, 109);// 注销
        }
    };

    // 登录回调
    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult userResult) {
            // Only 0 and 1 are handled. On 0 the result comes from loginVerify rather than from
            // here; any other code sends no login result.
            switch (userResult.mErrCode) {
                case 1:// 登录失败
                    MelleRelLog.d(tag, "登录回调:登录失败");
                    callBack.callLoginResult("登录回调:登录失败" + "|" + userResult.mErrCode, -10104);
                    break;
                case 0:// 登录成功
                    String uid = mGpApi.getLoginUin();
                    String token = mGpApi.getLoginToken();
                    String username = mGpApi.getAccountName();
                    JSONObject tokenJson = PluginBase.loginParam(uid, token, username);
                    PluginTools.loginVerify(uid, tokenJson);
                    break;
            }
        }
    };

    // 支付回调
    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult payResult) {
            // A null result is reported as the generic failure -10201 before the code is read.
            if (payResult == null) {
                callBack.callPayResult("支付回调错误", -10201);
                return;
            }
            // Success 0 reports 1. Cancel 4 reports -10206, bad parameters -2 report -10204, and
            // background timeout 8 reports -10207. Codes 3, 6 and 7 are only logged and send no
            // pay result. Every other code, listed or unknown, reports -10201.
            switch (payResult.mErrCode) {
                case 0:
                    MelleRelLog.d(tag, "支付回调:购买成功");
                    callBack.callPayResult("购买成功", 1);
                    break;
                case 4:
                    MelleRelLog.d(tag, "支付回调:用户取消");
                    callBack.callPayResult("支付回调:用户取消" + "|" + payResult.mErrCode, -10206);
                    break;
                case 1:
                    callBack.callPayResult("支付回调:用户被限制" + "|" + payResult.mErrCode, -10201);
                    MelleRelLog.d(tag, "支付回调:用户被限制");
                    break;
                case 2:
                    MelleRelLog.d(tag, "支付回调:余额不足");
                    callBack.callPayResult("支付回调:余额不足" + "|" + payResult.mErrCode, -10201);
                    break;
                case -1:
                    MelleRelLog.d(tag, "支付回调:无登陆");
                    callBack.callPayResult("支付回调:无登陆" + "|" + payResult.mErrCode, -10201);
                    break;
                case -2:
                    MelleRelLog.d(tag, "支付回调:参数错误");
                    callBack.callPayResult("支付回调:参数错误" + "|" + payResult.mErrCode, -10204);
                    break;
                case 3:
                    MelleRelLog.d(tag, "支付回调:该订单已经完成");
                    break;
                case 5:
                    MelleRelLog.d(tag, "支付回调:服务器错误");
                    callBack.callPayResult("支付回调:服务器错误" + "|" + payResult.mErrCode, -10201);
                    break;
                case 7:
                    MelleRelLog.d(tag, "支付回调:后台购买成功");
                    break;
                case 8:
                    MelleRelLog.d(tag, "支付回调:后台购买超时");
                    callBack.callPayResult("支付回调:后台购买超时" + "|" + payResult.mErrCode, -10207);
                    break;
                case 6:
                    MelleRelLog.d(tag, "支付回调:后台正在轮循购买");
                    break;
                case 1000:
                    MelleRelLog.d(tag, "支付回调:其他错误");
                    callBack.callPayResult("支付回调:其他错误" + "|" + payResult.mErrCode, -10201);
                    break;
                case 9:
                    MelleRelLog.d(tag, "支付回调:登录态失效");
                    callBack.callPayResult("支付回调:登录态失效" + "|" + payResult.mErrCode, -10201);
                    break;
                default:
                    // Logs the whole result object, because the code matched none of the known
                    // cases.
                    MelleRelLog.d(tag, "支付回调:未知错误 " + payResult.toString());
                    callBack.callPayResult("支付回调:未知错误 " + "|" + payResult.mErrCode, -10201);
                    break;
            }
        }
    };

    // 上报函数回调
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            // Moves the logging onto the UI thread of the stored Activity, so mAct must be set
            // before any upload finishes.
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

    // 退出回调
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult exitResult) {
            // Code 1 reports 103 so the game runs its own exit logic. Codes 6 (dialog failed) and
            // 7 (dialog closed) both report 104. Any other code sends no exit result.
            switch (exitResult.mResultCode) {
                case 1:
                    // 游戏需执行退出逻辑
                    MelleRelLog.d(tag, "退出回调:调用退出游戏，请执行退出逻辑");
                    callBack.callExitGameResult("", 103);
                    break;
                case 6:
                    // 退出弹框调用失败
                    callBack.callExitGameResult("", 104);
                    MelleRelLog.d(tag, "退出回调:调用退出弹框失败");
                    break;
                case 7:
                    // 退出弹框被关闭
                    callBack.callExitGameResult("", 104);
                    MelleRelLog.d(tag, "退出回调:调用关闭退出弹框");
                    break;
            }
        }
    };
}
