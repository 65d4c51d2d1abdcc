// Stand-in for AnyThink's ATMediationRequestInfo (com.anythink.core.api): the network ad unit a
// splash ad falls back to. Only what MainActivity and ATSplashAd use.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    final String networkName;
    final String networkUnitId;
    String adSourceId;

    protected ATMediationRequestInfo(String networkName, String networkUnitId) {
        this.networkName = networkName;
        this.networkUnitId = networkUnitId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
