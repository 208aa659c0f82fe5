/*
 * Static helpers that make blocking HttpURLConnection calls and report failures through the
 * supplied ErrorReporter instead of throwing. httpGet and httpPost read the body from the success
 * or error stream through readStream and wrap it with the status code in an HttpResponse,
 * returning null after an exception. httpPost first writes the output of encodeParams as a form
 * body. downloadStream instead hands back the open success stream for the caller to read and
 * close. Because the calls block, RequestExecutor runs them on a background thread.
 */
package com.dallero.sdk.network;

import android.util.Log;

import com.dallero.sdk.common.ErrorReporter;
import com.dallero.sdk.common.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    public static String TAG = "MainConnection";

    /**
     * Returns the raw response stream on a 200, leaving reading and closing to the caller. A null
     * or empty url returns null before any connection is made. A non-200 status reads the error
     * body into a message, reports and logs it, and returns null. Exceptions are reported and the
     * method falls through to return whatever stream was assigned.
     */
    public static InputStream downloadStream(ErrorReporter errorReporter, String url) {
        Logger.debug("Download->" + url);
        if (url == null || "".equals(url) || url.length() == 0) {
            return null;
        }
        String header = "";
        InputStream stream = null;
        try {
            Logger.debug("Download-->" + url);
            URL urlString = new URL(url);
            HttpURLConnection con = (HttpURLConnection) urlString.openConnection();
            con.setRequestMethod("GET");
            con.connect();
            if (con.getResponseCode() != 200) {
                stream = con.getErrorStream();
                // Example for a 404: "Code:404,message:Not Found,url:" plus the url and ",error:",
                // followed by the error body when one exists.
                header = "Code:" + con.getResponseCode() + ",message:" + con.getResponseMessage() + ",url:" + url + ",error:";
                if (stream != null)
                    header += readStream(errorReporter, stream);
                errorReporter.reportError(header);
                Logger.debug(header, Log.WARN);
                return null;
            } else {
                stream = con.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 12100 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "download");
        } catch (ProtocolException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 14100 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "download");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 13100 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "download");
        } catch (Exception e) {
            e.printStackTrace();
            errorReporter.reportError(e, TAG, "download");
        }
        return stream;
    }

    public static HttpResponse httpGet(ErrorReporter errorReporter, String textURL) {
        Logger.debug("GET->" + textURL);

        HttpURLConnection conn = null;
        try {
            URL url = new URL(textURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only a 15 s read timeout is set; the connect timeout stays at the connection's
            // default.
            conn.setReadTimeout(15000);

            conn.connect();
            InputStream inputStream;
            // Non-200 responses still keep their error body, so callers can parse server error
            // JSON such as the token error codes.
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
            } else {
                inputStream = conn.getErrorStream();
            }
            // getErrorStream can be null when the server sends no body, and the body then becomes
            // "".
            String result = inputStream != null ? readStream(errorReporter, inputStream) : "";
            return new HttpResponse(conn.getResponseCode(), result);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 12101 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "tryToGetConnect");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 13101 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "tryToGetConnect");
        } catch (Exception e) {
            e.printStackTrace();
            errorReporter.reportError(e, TAG, "tryToGetConnect");
        }
        return null;
    }

    /**
     * Sends params as an application/x-www-form-urlencoded body with a 20 s connect timeout and a
     * 15 s read timeout. Returns the status and body like httpGet, or null after any exception. A
     * null params object fails inside encodeParams and ends in the generic catch.
     */
    public static HttpResponse httpPost(ErrorReporter errorReporter, JSONObject params, String urlString) {
        Logger.debug("POST->" + urlString);
        String result = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(15000);

            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // The body is written and closed before getResponseCode is called, because that call
            // completes the request and no more output can be sent afterwards.
            OutputStream outputStream = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(encodeParams(params));
            writer.flush();
            writer.close();
            outputStream.close();
            InputStream inputStream;
            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
            } else {
                inputStream = conn.getErrorStream();
            }
            result = inputStream != null ? readStream(errorReporter, inputStream) : "";
            return new HttpResponse(conn.getResponseCode(), result);
        } catch (ProtocolException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 14101 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "tryToPostConnect");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 12102 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "tryToPostConnect");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 13102 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "tryToPostConnect");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 15103 ------>>>", Log.WARN);
            errorReporter.reportError(e, TAG, "tryToPostConnect");
        }
        Logger.debug(result, Log.INFO);
        return null;
    }

    /**
     * Joins the pairs as key=value with '&' between them, URL-encoding both parts in UTF-8 and
     * converting each value with toString. Example: {"a":"x y","n":1} gives "a=x+y&n=1", with
     * pairs in the JSONObject's key order. An empty object gives "".
     */
    public static String encodeParams(JSONObject params) throws UnsupportedEncodingException, JSONException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = params.get(key);
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        Logger.debug("items->" + result.toString(), Log.WARN);
        return result.toString();
    }

    /**
     * Reads the stream line by line as UTF-8 and appends '\n' after every line, so "ok" becomes
     * "ok\n" and CRLF line ends become '\n'. The stream is closed in every case, so callers must
     * not read it again. On a read error the text gathered so far is returned.
     */
    public static String readStream(ErrorReporter errorReporter, InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            errorReporter.reportError(e, TAG, "convertStreamToString");
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                errorReporter.reportError(e, TAG, "convertStreamToString");
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
