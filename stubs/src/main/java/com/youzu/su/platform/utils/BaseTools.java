// Stand-in for the game's SDK framework (not served by any registry): its callback types.
package com.youzu.su.platform.utils;

public class BaseTools {

    public interface IOrderIdSuccessCallBack {
        void onSuccess(String relpid, String orderId);
    }
}
