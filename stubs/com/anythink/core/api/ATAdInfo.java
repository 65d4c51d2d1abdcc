// Stand-in for AnyThink's ATAdInfo (com.anythink.core.api): what one show of an ad was.
package com.anythink.core.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one ad show's ids; toString renders them, with the request info, as JSON.
 */
public class ATAdInfo {
    private final String showId;
    private final String placementId;
    private final ATMediationRequestInfo requestInfo;

    public ATAdInfo(String showId, String placementId, ATMediationRequestInfo requestInfo) {
        this.showId = showId;
        this.placementId = placementId;
        this.requestInfo = requestInfo;
    }

    public String getShowId() {
        return showId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", showId);
            json.put("adunit_id", placementId);
            json.put("network_name", requestInfo.networkName);
            json.put("network_placement_id", requestInfo.networkUnitId);
            json.put("adsource_id", requestInfo.adSourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
