/*
 * Adds no behaviour to ViewFlipper. Its two constructors let it be created in code or inflated
 * from XML with attributes.
 */
package com.taldeza.core.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The league screen's notification flipper: a ViewFlipper declared by this name in activity_league.
 */
public class GabrielleViewFlipper extends ViewFlipper {

    public GabrielleViewFlipper(Context context) {
        super(context);
    }

    public GabrielleViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
