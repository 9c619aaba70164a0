// Stand-in for the game's SDK framework (not served by any registry): passes each result that a
// plugin reports on to the listener that the game has set.
package com.mellerel.framework;

public class CallBackListenerManager {

    /** What the game sets to receive the plugin's results: the call's name, its message and codes. */
    public interface ResultListener {
        void onResult(String call, String msg, int... codes);
    }

    private static final CallBackListenerManager INSTANCE = new CallBackListenerManager();

    private ResultListener listener;

    public static CallBackListenerManager getInstance() {
        return INSTANCE;
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    private void report(String call, String msg, int... codes) {
        if (listener != null) {
            listener.onResult(call, msg, codes);
        }
    }

    public void callPlatformInitResult(String msg, int code) {
        report("callPlatformInitResult", msg, code);
    }

    public void callCheckVersionResult(String msg, int code, int type) {
        report("callCheckVersionResult", msg, code, type);
    }

    public void callLoginResult(String msg, int code) {
        report("callLoginResult", msg, code);
    }

    public void callLogoutResult(String msg, int code, int type) {
        report("callLogoutResult", msg, code, type);
    }

    public void callPayResult(String msg, int code) {
        report("callPayResult", msg, code);
    }

    public void callExitGameResult(String msg, int code) {
        report("callExitGameResult", msg, code);
    }
}
