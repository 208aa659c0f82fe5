package com.dallero.sdk.display.defined;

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
     * Passes a null Context to the superclass; donutPercent and donutProgress are left null here.
     */
    protected CircleProgressLayout() {
        super(null);


    }

}
