package com.dallero.sdk.core;

import android.content.Context;

/**
 * The SDK's error reporter under this package's name; see common.AdConfig.
 */
public class AdConfig extends com.dallero.sdk.common.AdConfig {
    public AdConfig(Context context) {
        super(context);
    }
}
