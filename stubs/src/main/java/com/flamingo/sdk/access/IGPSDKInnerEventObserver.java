// Stand-in for GuoPan's SDK (a sign-in and billing service that no registry serves):
// an observer of what the player does in the SDK's own account screen.
package com.flamingo.sdk.access;

public interface IGPSDKInnerEventObserver {
    void onSdkSwitchAccount();

    void onSdkLogout();
}
