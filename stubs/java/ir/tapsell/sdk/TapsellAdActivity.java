// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the activity that plays an ad. The stand-in plays a placeholder
// video of VIDEO_SECONDS seconds, counting down; the close button shows when it ends. Closing reports the show
// finished (completed when played to the end) and closed; the back key closes it early unless BACK_DISABLED.
package ir.tapsell.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.tapsell.sdk.ads.AdManager;

public class TapsellAdActivity extends Activity {
    static final int VIDEO_SECONDS = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TapsellAd ad;
    private TextView countdown;
    private Button close;
    private int secondsLeft = VIDEO_SECONDS;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = AdManager.getInstance(this).getAd(getIntent().getStringExtra("ZONE_ID"),
                getIntent().getStringExtra("AD_ID"));
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(0xFF00897B);
        countdown = new TextView(this);
        countdown.setTextColor(Color.WHITE);
        countdown.setTextSize(28);
        frame.addView(countdown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        close = new Button(this);
        close.setText("Close");
        close.setVisibility(View.GONE);
        close.setOnClickListener(view -> finish());
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(frame);
        tick();
    }

    private void tick() {
        countdown.setText("Ad " + secondsLeft);
        if (secondsLeft == 0) {
            close.setVisibility(View.VISIBLE);
            return;
        }
        handler.postDelayed(() -> {
            secondsLeft--;
            tick();
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("BACK_DISABLED", false)) {
            String message = getIntent().getStringExtra("BACK_DISABLED_TOAST_MESSAGE");
            if (message != null) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        handler.removeCallbacksAndMessages(null);
        if (ad != null && !reported) {
            reported = true;
            TapsellShowListenerManager.getInstance().adShowFinished(ad, secondsLeft == 0);
            TapsellShowListenerManager.getInstance().notifyAdClosed(ad);
        }
        super.finish();
    }
}
