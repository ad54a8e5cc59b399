// Stand-in for Google Play billing's purchase (see BillingClient), read from its original JSON:
// productId, purchaseToken, acknowledged and autoRenewing.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    private final JSONObject json;

    public Purchase(String originalJson) throws JSONException {
        json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return json.toString();
    }

    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    /**
     * Absent from Play Billing, whose Purchase stays unchanged when acknowledged; here it flips to
     * acknowledged in place.
     */
    void acknowledge() {
        try {
            json.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }
}
