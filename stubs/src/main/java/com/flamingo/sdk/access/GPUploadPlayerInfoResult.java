// Stand-in for GuoPan's SDK (a sign-in and billing service that no registry serves):
// the code of one of its answers.
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mResultCode;

    public GPUploadPlayerInfoResult(int code) {
        mResultCode = code;
    }
}
