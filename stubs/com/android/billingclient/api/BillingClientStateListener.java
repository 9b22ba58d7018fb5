/*
 * Stand-in for Google Play Billing's client library (com.android.billingclient:billing), which no
 * package registry reachable here serves. Only the members that RemoveAds calls.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
