/*
 * A relative layout that pairs a donut ring with an AdTextView for its percentage; both are
 * created together and exposed through public fields and getters.
 */
package com.dallero.sdk.display.defined;

import android.content.Context;
import android.widget.RelativeLayout;

public class CircleProgressLayout extends RelativeLayout {
    public AdTextView donutPercent;
    public DonutProgressView donutProgress;

    public AdTextView getDonutPercent() {
        return donutPercent;
    }


    public DonutProgressView getDonutProgress() {
        return donutProgress;
    }

    /**
     * Builds the ring and its percent text as children of this layout.
     */
    protected CircleProgressLayout(Context context) {
        super(context);
        donutProgress = new DonutProgressView(context);
        donutPercent = new AdTextView(context);
        // The ring is added first so the text draws above it. Neither child is given layout
        // params, so both start at the layout's top-left until a caller positions them.
        addView(donutProgress);
        addView(donutPercent);

    }

}
