/*
 * Loading this class runs its static block, which creates one instance and passes it to
 * PurchaseOptions.setHandler; the constructor passes null to BillingHandler.
 */
package com.taldeza.interfaces.googleplay;

import unnamed.BillingHandler;
import unnamed.PurchaseOptions;

public class IABHandler extends BillingHandler {

    static {
        PurchaseOptions.setHandler(new IABHandler());
    }

    protected IABHandler() {
        super(null);
    }


}
