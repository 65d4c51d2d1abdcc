// Stand-in for AnyThink's TTATRequestInfo (com.anythink.network.toutiao): the Pangle (Toutiao)
// splash unit named by app id and slot id.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    public TTATRequestInfo(String appId, String slotId, boolean personalTemplate) {
        super("toutiao:" + appId, slotId);
    }
}
