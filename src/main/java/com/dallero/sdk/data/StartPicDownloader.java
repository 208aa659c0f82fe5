package com.dallero.sdk.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.common.Logger;
import com.dallero.sdk.data.local.FileUtils;
import com.dallero.sdk.network.HttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StartPicDownloader {
    /**
     * download the text of a url and save it under the file name
     */
    public static class TextSaveTask extends AsyncTask<Void, Void, String> {

        public String url;
        @SuppressLint("StaticFieldLeak")
        public Context context;
        public ErrorReporter callback;
        public String fileName;

        public TextSaveTask(Context pContext, ErrorReporter pcallback, String url, String fileName) {
            this.context = pContext;
            this.callback = pcallback;
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        public String doInBackground(Void... params) {

            InputStream inputStream = HttpClient.downloadStream(callback, url);

            String rawJs = null;
            if (inputStream != null) {
                rawJs = readText(inputStream);
            }
            return rawJs;
        }

        @Override
        public void onPostExecute(String raw) {
            super.onPostExecute(raw);
            // Runs on the main thread. A null directory is passed, so where the file lands is
            // decided by FileUtils. A failed download saves nothing, so a later call tries again.
            if (raw != null)
                FileUtils.saveText(context, null, fileName, raw);
        }

    }

    /**
     * Ends every line with '\n', so "a\r\nb" becomes "a\nb\n". On IOException the partial text is
     * returned, and the stream is closed in every case.
     */
    public static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.log(e.getMessage(), Log.WARN);
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String readText(InputStream inputStream) {
        return readStream(inputStream);
    }

    public static File getFileForUrl(Context context, String url) {

        String fileName = url.substring(url.lastIndexOf("/") + 1);
        return FileUtils.getStartPicFile(context, fileName);
    }

    /**
     * A download starts only when getStartPicFile returns null. The file name is the url text
     * after the last '/'.
     */
    public static void downloadIfMissing(Context context, String url, ErrorReporter config) {
        String filName = url.substring(url.lastIndexOf("/") + 1);
        File saveFile = FileUtils.getStartPicFile(context, filName);
        if (saveFile == null) {
            Logger.log("downloading....", Log.VERBOSE);
            new TextSaveTask(context, config, url, filName).execute();
        } else {
            Logger.log("file already exist", Log.VERBOSE);
        }

    }
}
