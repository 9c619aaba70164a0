// Stand-in for the game's SDK framework and its order and login-verification server (not to be
// had): issues order ids and verifies logins here, on the calling thread.
package com.youzu.su.platform.utils;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class PluginTools extends BaseTools {

    private static final AtomicLong orderCount = new AtomicLong();

    /** Issues a new order id for the product and hands it to callback. */
    public static void getOrderId(String jarName, int amount, int channelId, String productId, String productName,
                                  String customData, GameData gameData, IOrderIdSuccessCallBack callback) {
        String orderId = channelId + "-" + System.currentTimeMillis() + "-" + orderCount.incrementAndGet();
        callback.onSuccess(productId, orderId);
    }

    /** Reports the login: the verified account when params has a uid and a token, else -10104. */
    public static void loginVerify(String uid, JSONObject params) {
        CallBackListenerManager callBack = CallBackListenerManager.getInstance();
        if (params.optString("uid").isEmpty() || params.optString("token").isEmpty()) {
            callBack.callLoginResult("login verification failed", -10104);
            return;
        }
        callBack.callLoginResult(params.toString(), 1);
    }
}
