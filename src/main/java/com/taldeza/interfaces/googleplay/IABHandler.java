package com.taldeza.interfaces.googleplay;

import unnamed.BillingHandler;

public class IABHandler extends BillingHandler {

    /**
     * Protected, so only this package or a subclass can construct it.
     */
    protected IABHandler() {
        super(null);
    }


}
