package com.dallero.sdk.adview;

import android.app.Activity;
import android.os.Bundle;

import com.dallero.sdk.data.model.AdData;
import com.dallero.sdk.display.image.WebController;
import com.dallero.sdk.hA.AdManager;

/**
 * The activity that shows the ad the server confirmed: an image or HTML creative in the web
 * layout, whose close button and links report back through AdManager.
 */
public class ADView extends Activity {
    public AdManager adManager;
    public AdData myObject;
    public WebController webController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = AdManager.getInstance(this);
        myObject = adManager.getTask();
        if (myObject == null) {
            finish();
            return;
        }
        initWebController();
    }

    public AdData getMyObject() {
        return myObject;
    }

    public void initWebController() {
        webController = new WebController(this, myObject.getId(), myObject, adManager);
        setContentView(webController.getWebLayout());
    }

    /** The back key works as the close button, once that is enabled. */
    @Override
    public void onBackPressed() {
        if (webController != null && webController.getWebLayout().getCloseIcon().isEnabled()) {
            webController.getWebLayout().getCloseIcon().performClick();
        }
    }

    @Override
    protected void onDestroy() {
        if (webController != null) webController.release();
        super.onDestroy();
    }
}
