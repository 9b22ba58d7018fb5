/*
 * Sells ad removal through Play Billing. onCreate builds a client that reports purchases to this
 * activity. Each tap on buy opens a connection, looks up the one in-app product and launches the
 * purchase flow, and onPurchasesUpdated turns the outcome into a status text. The connection is
 * ended in onDestroy. The failure text from the product lookup is set through runOnUiThread, so
 * the status view is only touched on the main thread.
 */
package com.renmeren.basketball;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Offers ad removal as a one-time in-app purchase. Only a purchase that billing reports as paid
 * stores "inappstatus" "success", which the other screens read.
 */
public class RemoveAds extends AppCompatActivity implements PurchasesUpdatedListener {
    private static final String PRODUCT_ID = "remove_ads";
    private BillingClient billingClient;
    private TextView purchaseStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        purchaseStatus = findViewById(R.id.purchaseStatus);
        // enablePendingPurchases lets the client report purchases that still await payment. Those
        // come with state PENDING and are not treated as paid below.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
    }

    public void buy(View view) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Without a working connection nothing is queried. The status shows failure, and
                // another tap tries to connect again.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    purchaseStatus.setText(R.string.strpurchasefailed);
                    return;
                }
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PRODUCT_ID)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()))
                        .build();
                billingClient.queryProductDetailsAsync(params, (result, productDetails) -> {
                    // An empty list means the store returned no product for this id. This check is
                    // what lets get(0) below assume that one entry exists.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetails.isEmpty()) {
                        runOnUiThread(() -> purchaseStatus.setText(R.string.strpurchasefailed));
                        return;
                    }
                    billingClient.launchBillingFlow(RemoveAds.this, BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails.get(0))
                                    .build()))
                            .build());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next tap on the button connects again.
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null list or any non-OK code, a user cancel included, falls through to the failure
        // text. Only the first PURCHASED entry matters, and pending entries are passed over.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // apply writes to disk in the background. Later reads of the same preference
                    // file see the new value at once.
                    getSharedPreferences("eggtimer.coeffy.com.catchball", MODE_PRIVATE).edit()
                            .putString("inappstatus", "success").apply();
                    purchaseStatus.setText(R.string.strpurchased);
                    return;
                }
            }
        }
        purchaseStatus.setText(R.string.strpurchasefailed);
    }

    @Override
    protected void onDestroy() {
        // Ends the connection opened in buy, so that it does not outlive the activity.
        billingClient.endConnection();
        super.onDestroy();
    }
}
