package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view (play-services-ads is not served here): an empty
 * frame in which no ad is ever loaded.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
