// Stand-in for GuoPan's SDK (a sign-in and billing service that no registry serves):
// hands out its one shared instance.
package com.flamingo.sdk.access;

public class GPApiFactory {

    private static final GPApiStandIn API = new GPApiStandIn();

    public static IGPApi getGPApi() {
        return API;
    }
}
