package com.renreto.teenpatti;

/**
 * Called by the platform once a product has been bought.
 */
public interface PurchaseListener {

    void onProductPurchased(String productId);
}
