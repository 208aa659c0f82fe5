/*
 * Downloads an ad's text template and then its media files into a per-ad cache directory,
 * rewriting the template so each media URL points at the saved local file. downloadAd starts a
 * TextDownloadTask. Its callback, on the main thread, appends the template to mediaPaths and
 * passes that entry's index to downloadMedia, which starts a MediaFileTask for each media file not
 * yet on disk. Each saved file replaces its URL in that entry, and the callback for the last media
 * position writes the entry to the text directory.
 */
package com.dallero.sdk.ads.creative;

import android.content.Context;
import android.os.AsyncTask;

import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.common.ErrorLogger;
import com.dallero.sdk.common.Logger;
import com.dallero.sdk.data.local.FileUtils;
import com.dallero.sdk.data.prefs.ConfigPrefs;
import com.dallero.sdk.data.model.CreativeItem;
import com.dallero.sdk.network.HttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CreativeDownloader {

    public String TAG = "CreativeDownloader";
    public Context context;
    public ErrorReporter callback;
    /**
     * Index the next loaded template will get in mediaPaths; onLoaded raises it after each add,
     * e.g. the first template is added at 0 and handed to downloadMedia with 0 before the count
     * becomes 1.
     */
    public int downloadCount;
    /**
     * Number of template downloads this instance has started; it is only raised here, so once it
     * reaches the configured download count downloadAd does nothing more.
     */
    public int pendingCount;
    public int networkType;
    /**
     * Template texts in load order; replaceMediaPath rewrites an entry in place as each of its
     * media files is saved.
     */
    public ArrayList<String> mediaPaths;
    /**
     * Empty means URLs are used as given; otherwise the value goes before the last '.', e.g. "_x"
     * turns ".../a.js" into ".../a_x.js".
     */
    public String suffix = "";
    public File baseDir;

    public CreativeDownloader(Context pContext, ErrorReporter pCallback, int networkType) {
        context = pContext;
        callback = pCallback;
        downloadCount = 0;
        pendingCount = 0;
        this.networkType = networkType;
        mediaPaths = new ArrayList<>(4);
    }

    /**
     * download the text file of an ad, then its media files
     *
     * @param item   of ad
     */
    public void downloadAd(final CreativeItem item, ConfigPrefs config) {
        FileUtils mFileUtils = new FileUtils();
        if (pendingCount < config.getDownloadCount()) {
            baseDir = mFileUtils.getCacheFile(context, "" + item.getId());
            if (!baseDir.exists())
                baseDir.mkdir();
            final File textDir = mFileUtils.getTextDir(baseDir);
            final File mediaDir = mFileUtils.getAssetsDir(baseDir);
            // The last path segment of the link, e.g. ".../ads/t.js" gives "t.js".
            String textFileName = fileNameOf(item.getLink());
            String textUrl = item.getLink();

            if (!"".equals(suffix)) {
                // With link ".../ads/t.js" and suffix "_x", the last '.' splits off ".js", so
                // textUrl becomes ".../ads/t_x.js" and the saved name "t_x.js".
                int suffixIndex = item.getLink().lastIndexOf(".");
                String fileExtension = item.getLink().substring(suffixIndex);
                textUrl = item.getLink().substring(0, suffixIndex) + suffix + fileExtension;
                textFileName = textFileName.substring(0, textFileName.lastIndexOf("."))
                        + suffix + textFileName.substring(textFileName.lastIndexOf("."));
            }

            final String templateFileName = textFileName;
            File textFile = new File(textDir, textFileName);
            // A template already on disk skips the ad entirely, media included, and does not count
            // toward the limit.
            if (!textFile.exists()) {
                pendingCount += 1;
                new TextDownloadTask(context, textUrl, new TextCallback() {
                    @Override
                    public void onLoaded(String rawJs) {
                        // Runs on the main thread, so the add, the downloadMedia call and the
                        // increment happen together for each template, and downloadMedia gets the
                        // index of the entry just added.
                        mediaPaths.add(rawJs);
                        downloadMedia(item, mediaDir, textDir, templateFileName, downloadCount);
                        downloadCount += 1;
                    }
                }).execute();
            }
        }
    }

    /**
     * download a text file in background thread
     */
    public class TextDownloadTask extends AsyncTask<Void, Void, String> {

        public String url;
        public TextCallback callback;

        public TextDownloadTask(Context pContext, String url, TextCallback pcallback) {
            this.url = url;
            this.callback = pcallback;
        }

        @Override
        public String doInBackground(Void... params) {

            // The outer ErrorReporter goes to HttpClient, because this task's own callback field is the
            // TextCallback and shadows it.
            InputStream inputStream = HttpClient.downloadStream(CreativeDownloader.this.callback, url);

            // Empty rather than null on a failed download, so onLoaded always receives a string
            // and an empty template still takes a mediaPaths slot.
            String rawJs = "";
            if (inputStream != null) {
                rawJs = readStream(inputStream);
            }
            return rawJs;
        }

        @Override
        public void onPostExecute(String textFile) {
            super.onPostExecute(textFile);
            callback.onLoaded(textFile);
        }

    }

    /**
     * launch a downloader of ad media files
     */
    private void downloadMedia(final CreativeItem item, File mediaDir, File textDir, final String textFileName, final int downloadCount) {
        String url;
        // Media URLs are handled in list order, and each one not already on disk gets its own
        // background task.
        for (int i = 0; i < item.getMediaFiles().size(); i++) {
            url = item.getMediaFiles().get(i);

            if (!"".equals(suffix)) {
                int suffixIndex = url.lastIndexOf(".");
                String fileExtension = url.substring(suffixIndex);
                url = url.substring(0, suffixIndex) + suffix + fileExtension;
            }
            final String mediaUrl = url;
            final String fileName = fileNameOf(mediaUrl);
            File mediaFile = new File(mediaDir, fileName);
            Logger.log(item.getId() + " //" + i + " //" + mediaUrl + " //" + fileName + " //" + mediaDir);
            if (!mediaFile.exists()) {
                // position in media_files; the last one saves the text file
                final int index = i;
                new MediaFileTask(context, mediaDir, mediaUrl, fileName, new MediaFileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        // Null means the download or the save failed; the template keeps the web
                        // URL for this file.
                        if (file != null) {
                            // The key is the suffixed URL, so the template must contain that exact
                            // text for a replacement to happen.
                            replaceMediaPath(file, mediaUrl, mediaPaths.get(downloadCount), downloadCount);
                            // Only the last list position writes the template, carrying every
                            // replacement made up to then.
                            if (index == item.getMediaFiles().size() - 1) {
                                FileUtils.saveText(context, textDir, textFileName, mediaPaths.get(downloadCount));
                            }
                        }
                    }
                }).execute();
            }
        }
    }

    /**
     * set related local path on template of js
     *
     * @param urlKey   related web url
     */
    private void replaceMediaPath(File pFile, String urlKey, String rawJs, int jsNumber) {
        String newRawJs = rawJs.replace(urlKey, pFile.getAbsolutePath());
        // Written back to the same slot, so later media files build on this result.
        mediaPaths.set(jsNumber, newRawJs);
    }


    /**
     * Downloads one media URL in the background and saves it as fileName inside destFile, which
     * holds the target directory; the callback receives the saved File or null.
     */
    public class MediaFileTask extends AsyncTask<Void, Void, File> {

        public File destFile;
        public String url;
        public Context context;
        public String fileName;
        public MediaFileCallback callback;

        public MediaFileTask(Context pContext, File pFile, String url, String fileName, MediaFileCallback pCallback) {
            this.context = pContext;
            this.url = url;
            this.destFile = pFile;
            this.fileName = fileName;
            this.callback = pCallback;
        }

        @Override
        public File doInBackground(Void... params) {

            InputStream inputStream = HttpClient.downloadStream(CreativeDownloader.this.callback, url);

            if (inputStream == null)
                return null;

            return FileUtils.saveStream(context, destFile, fileName, inputStream);
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            callback.onFileReady(file);
        }

    }

    /**
     * take a web url and return just file name
     */
    private String fileNameOf(String pUrl) {
        // Everything after the last '/', e.g. ".../a/b.mp4" gives "b.mp4"; without a '/',
        // lastIndexOf gives -1 and the whole string is returned.
        return pUrl.substring(pUrl.lastIndexOf("/") + 1);
    }

    /**
     * callback of media download for save the template of ad
     */
    public interface MediaFileCallback {
        void onFileReady(File file);
    }

    /**
     * callback of js download for take rawjs template
     */
    public interface TextCallback {
        void onLoaded(String rawJs);
    }

    /**
     * reading body of http request
     */
    private String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            // readLine strips line breaks, so each line gets '\n' back: "a\r\nb" is read as "a\nb\n".
            // On IOException the text read so far is returned. The stream is closed in every case.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            ErrorLogger.log(context, e, TAG, "readResponse");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ErrorLogger.log(context, e, TAG, "readResponse");
                }
            }
        }
        return stringBuilder.toString();
    }
}
