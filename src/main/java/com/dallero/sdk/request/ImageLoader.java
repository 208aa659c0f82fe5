/*
 * Offers three static helpers, each running one network download on an AsyncTask. loadIfConnected
 * checks internet access and then calls loadText, which saves the response stream through
 * FileUtils. loadBitmap decodes an image and shows it in an ImageView on the main thread, then
 * notifies an optional listener. Failures end quietly, with nothing saved or shown.
 */
package com.dallero.sdk.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dallero.sdk.ads.ImageLoadListener;
import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.data.local.FileUtils;
import com.dallero.sdk.network.HttpClient;
import com.dallero.sdk.network.NetworkUtils;

import java.io.InputStream;

public class ImageLoader {

    /**
     * if net is connected, the url is downloaded and stored
     */
    public static void loadIfConnected(Context context, String url, ErrorReporter config, ConnectivityManager connectivityManager) {
        // Without access nothing is queued, and the caller gets no signal either way.
        if (NetworkUtils.hasInternetAccess(connectivityManager, config)) {
            loadText(context, url, config);
        }
    }

    /**
     * download an image, downsampled by 4, and show it in the view
     */
    public static void loadBitmap(final ErrorReporter config, final String url, final ImageView view, final ImageLoadListener listener) {
        // Decoding happens off the main thread, and the view is only touched in onPostExecute on
        // it.
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            public Bitmap doInBackground(Void... params) {

                InputStream inputStream = HttpClient.downloadStream(config, url);

                Bitmap bitmap = null;
                if (inputStream != null) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 4 keeps every fourth pixel in each dimension, e.g. a 1600x1200
                    // image decodes to 400x300, about one sixteenth of the memory.
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                }
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // A null bitmap, from a failed download or undecodable data, leaves the view as it
                // was and skips the listener.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    view.setEnabled(true);
                    if (listener != null) {
                        listener.onImageLoaded();
                    }

                }
            }

        }.execute();
    }

    /**
     * download the url in background and store the stream
     */
    public static void loadText(final Context context, final String url, final ErrorReporter config) {
        new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... params) {

                InputStream inputStream = HttpClient.downloadStream(config, url);

                if (inputStream != null) {
                    FileUtils.saveStream(context, inputStream);
                }
                // No result is needed because saving already happened in the background.
                return null;
            }
        }.execute();
    }
}
