/*
 * Stand-in for Google Play Billing's client library (com.android.billingclient:billing), which no
 * package registry reachable here serves. Only the members that RemoveAds calls.
 */
package com.android.billingclient.api;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final int purchaseState;

    Purchase(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
