// Stand-in for GuoPan's SDK (a sign-in and billing service that no registry serves):
// an observer of its answers.
package com.flamingo.sdk.access;

public interface IGPPayObsv {
    void onPayFinish(GPPayResult result);
}
