/*
 * Holds a store listener and one product and, when run, hands that product to the listener's
 * onProductClicked; PurchaseOptions runs a waiting callback at most once, and only after a
 * successful billing setup.
 */
package unnamed;

import com.taldeza.dataClasses.Product;

/**
 * Run once billing is set up: clicks the product again, so the purchase the user started goes on.
 */
public class PurchaseCallback implements Runnable {
    private final StoreAdapter.Listener store;
    private final Product product;

    public PurchaseCallback(StoreAdapter.Listener store, Product product) {
        this.store = store;
        this.product = product;
    }

    @Override
    public void run() {
        store.onProductClicked(product);
    }
}
