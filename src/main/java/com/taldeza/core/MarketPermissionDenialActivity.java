/*
 * Shows a message, formatted with the store's name, and a reinstall button that downloads an APK
 * from the server on a background thread. Progress callbacks are posted to the main thread and
 * widen progressView over progressBar. A complete download is written to the external Download
 * folder and handed to the package installer, and this screen then finishes. A failed download
 * restores the button and shows a toast. The view fields are set in onCreate, and they must be set
 * before the button can call startDownload.
 */
package com.taldeza.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.Asset;
import com.taldeza.dataClasses.Data;

import java.io.File;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.Base64Decoder;
import unnamed.ToastHelper;

public class MarketPermissionDenialActivity extends BaseActivity {
    public View progressView;
    public View progressBar;
    public View reinstallButton;
    public TextView progressText;

    public final void startDownload() {
        reinstallButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);

        // The same LayoutParams object is reused by every progress update below; setting the width
        // to 0 empties the bar left over from an earlier attempt.
        final ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        layoutParams.width = 0;
        progressView.setLayoutParams(layoutParams);

        new Thread(() -> {
            // The request carries a fixed request code and the asset name; the same file name is
            // used when the file is written and opened below.
            Data req = new Data();
            req.request = 1042;
            req.asset = new Asset();
            req.asset.name = "CafeGame-GooglePlay.apk";

            // The progress callback gets bytes done and bytes in total off the main thread, so
            // each update posts its view changes to the main looper.
            Data response = ApiClient.send(req, Data.class, (doneB, totalB) -> new Handler(Looper.getMainLooper()).post(() -> {
                final int width = progressBar.getWidth();
                final float done = doneB/1024f/1024f;
                final float total = totalB/1024f/1024f;
                // Both megabyte figures are cut down to two decimal places before they are shown
                // and divided.
                final float doneCeil = (float) (done - done % 0.01);
                final float totalCeil = (float) (total - total % 0.01);

                progressText.setText(doneCeil + "/" + totalCeil + " MB");
                // The bar fills in proportion to the download: 1.5 MB of 6.0 MB on a 400-pixel
                // track gives a 100-pixel fill.
                layoutParams.width = (int) (width * (doneCeil / totalCeil));
                progressView.setLayoutParams(layoutParams);
            }));

            // A null response, a missing asset or a missing payload all go to the retry branch.
            if(response != null && response.asset != null && response.asset.base64 != null) {
                byte[] bytes = Base64Decoder.decode(response.asset.base64);

                if(bytes != null && AppUtils.isExternalStorageReadable() && AppUtils.isExternalStorageWritable()) {
                    AppUtils.writeToFile(Environment.getExternalStorageDirectory(), "Download/", "CafeGame-GooglePlay.apk", bytes);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File apk = new File(Environment.getExternalStorageDirectory() + "/Download/" + "CafeGame-GooglePlay.apk");
                    // From Android 7 a file URI may not leave the app: the installer gets a content
                    // URI from the app's FileProvider, with read access.
                    intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk)
                            : Uri.fromFile(apk), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The installer is started only when some app can handle the intent, and this
                    // screen finishes after handing off.
                    if(intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // A failed or empty download is reported, and the button comes back for a retry.
                new Handler(Looper.getMainLooper()).post(() -> {
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    reinstallButton.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(this, R.string.no_connection_please_try_again);
                });
            }
        }).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_permission_denial);

        progressView = findViewById(R.id.progress);
        progressBar = findViewById(R.id.progress_bar);
        reinstallButton = findViewById(R.id.reinstall);
        progressText = findViewById(R.id.progress_text);

        TextView messageText = findViewById(R.id.market_permission_denial_message_text);
        messageText.setText(getString(R.string.market_permission_denial_message, getString(R.string.google_play)));

        reinstallButton.setOnClickListener(v -> startDownload());
    }
}
