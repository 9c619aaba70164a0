// Stand-in for GuoPan's SDK (a sign-in and billing service that no registry serves): answers each
// call at once, on the calling thread. Its extra public methods play the player's part in the SDK's
// own screens, and let a test choose the answers of purchases and of the exit dialog.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

public class GPApiStandIn implements IGPApi {

    private Activity activity;
    private String appKey;
    private boolean initDone;
    private IGPSDKInnerEventObserver innerEventObserver;

    private String enteredUin;
    private String enteredName;
    private String loginUin;
    private String loginToken;
    private String accountName;

    private int buyAnswer = 4;
    private int exitChoice = 1;
    private GPSDKGamePayment lastPayment;
    private GPSDKPlayerInfo lastPlayerInfo;

    @Override
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv observer) {
        this.activity = activity;
        this.appKey = appKey;
        initDone = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        observer.onInitFinish(new GPSDKInitResult(initDone ? 0 : 2));
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        innerEventObserver = observer;
    }

    /** The account that the player types into the SDK's login screen; null for none. */
    public void enterAccount(String uin, String name) {
        enteredUin = uin;
        enteredName = name;
    }

    @Override
    public void login(Context context, IGPUserObsv observer) {
        if (!initDone || enteredUin == null) {
            observer.onFinish(new GPUserResult(1));
            return;
        }
        signIn(enteredUin, enteredName);
        observer.onFinish(new GPUserResult(0));
    }

    private void signIn(String uin, String name) {
        loginUin = uin;
        accountName = name;
        loginToken = Integer.toHexString((uin + ":" + name + ":" + appKey).hashCode());
    }

    /** The player switches to another account in the SDK's own account screen. */
    public void switchAccountInSdk(String uin, String name) {
        signIn(uin, name);
        innerEventObserver.onSdkSwitchAccount();
    }

    /** The player logs out in the SDK's own account screen. */
    public void logoutInSdk() {
        logout();
        innerEventObserver.onSdkLogout();
    }

    @Override
    public String getLoginUin() {
        return loginUin;
    }

    @Override
    public String getLoginToken() {
        return loginToken;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public void logout() {
        loginUin = null;
        loginToken = null;
        accountName = null;
    }

    /** For tests only: the answer of later purchases; unpaid (4, cancelled) until a test sets one. */
    public void setBuyAnswer(int code) {
        buyAnswer = code;
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
        lastPayment = payment;
        observer.onPayFinish(new GPPayResult(loginUin == null ? -1 : buyAnswer));
    }

    public GPSDKGamePayment getLastPayment() {
        return lastPayment;
    }

    /** The player's choice in the exit dialog: 1 leaves the game, 7 closes the dialog. */
    public void setExitChoice(int code) {
        exitChoice = code;
    }

    @Override
    public void exit(IGPExitObsv observer) {
        observer.onExitFinish(new GPExitResult(activity == null ? 6 : exitChoice));
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv observer) {
        lastPlayerInfo = info;
        observer.onUploadFinish(new GPUploadPlayerInfoResult(loginUin == null ? 1 : 0));
    }

    public GPSDKPlayerInfo getLastPlayerInfo() {
        return lastPlayerInfo;
    }
}
