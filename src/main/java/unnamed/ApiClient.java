/*
 * Builds request objects for the game server and sends them over one shared OkHttp client. Most
 * methods start from the credentials loaded by ConfigCrypto, set a top-level request code and
 * usually a subRequest code, attach one payload object, and pass the whole Data to send. The
 * static send calls block the calling thread, so Android's ban on network access from the main
 * thread applies to them. The nested request classes go through dispatchRequest and executeAsync
 * instead, which use a five-thread pool and deliver results on the main looper. A few calls skip
 * HTTP and write to TcpConnectionManager.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.taldeza.dataClasses.AccountData;
import com.taldeza.dataClasses.Asset;
import com.taldeza.dataClasses.ChatRoomClass;
import com.taldeza.dataClasses.ClientClass;
import com.taldeza.dataClasses.Content;
import com.taldeza.dataClasses.Customization;
import com.taldeza.dataClasses.Data;
import com.taldeza.dataClasses.FileClass;
import com.taldeza.dataClasses.Friend;
import com.taldeza.dataClasses.GameData;
import com.taldeza.dataClasses.League;
import com.taldeza.dataClasses.MessageClass;
import com.taldeza.dataClasses.News;
import com.taldeza.dataClasses.Product;
import com.taldeza.dataClasses.Question;
import com.taldeza.dataClasses.ReportClass;
import com.taldeza.dataClasses.advertisements.AdData;
import com.taldeza.dataClasses.chat.ChatMessageData;
import com.taldeza.dataClasses.chat.ChatSessionData;
import com.taldeza.dataClasses.payment.IABTransactionData;
import com.taldeza.dataClasses.payment.IPGTransactionData;
import com.taldeza.dataClasses.payment.PurchaseClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

/**
 * Static entry points for the game server API. Most calls fill in a Data request and block until
 * ApiClient.send returns. Calls made through dispatchRequest go through executeAsync and the
 * shared pool instead.
 */
public class ApiClient {
    /**
     * Set lazily by getInstance and null until the first call.
     */
    public static ApiClient instance;

    /**
     * Shared by every request so connections can be reused. It is built once in the constructor,
     * with any settings from configureTls.
     */
    public OkHttpClient httpClient;
    /**
     * Used only by executeAsync. This class never shuts it down.
     */
    public ExecutorService executor;

    /**
     * TLS settings go onto the builder before it is built, because the built client keeps the
     * settings it was created with. The pool holds five threads, so at most five executeAsync
     * requests run at once and the rest queue.
     */
    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        configureTls(builder);
        httpClient = builder.build();
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Lazy singleton: the first caller creates the client and its thread pool, and later calls
     * return that same instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Posts the request object as JSON and parses the reply into dataType. Returns null when
     * serialization gives null, when the response is not successful, when there is no body, or when
     * anything throws. Blocks the calling thread for the whole round trip.
     */
    public final <DataType> DataType executeRequest(Object requestObject, Class<DataType> dataType) {
        // prepare json request
        String responseString = null;
        String jsonRequest = JsonMapper.toJson(requestObject);
        // request api server
        try {
            // A null serialization skips the network call entirely and ends in a null result.
            if (jsonRequest != null) {
                // Every request posts JSON to the same endpoint; only the body differs.
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, jsonRequest);
                Request.Builder reqBuilder = new Request.Builder();
                reqBuilder.url("https://api.gameserver.example/v2/");
                reqBuilder.post(body);
                Request request = reqBuilder.build();
                // request api server
                Call call = httpClient.newCall(request);
                // execute blocks until the response headers arrive, and reading the body below
                // blocks further.
                Response response = call.execute();
                // read response data
                if (response.isSuccessful()) {
                    ResponseBody resBody = response.body();
                    if (resBody != null) {
                        // string reads the whole body into memory before parsing, so very large
                        // replies are held in full.
                        responseString = resBody.string();
                    }
                }
                // A reply that is not read (any non-success status) must still be closed, or its
                // connection never returns to the pool.
                response.close();
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller only ever sees a null
            // result.
            ErrorLogger.log(e);
        }
        // parse response
        return responseString != null ? JsonMapper.fromJson(responseString, dataType) : null;
    }

    /**
     * Blocking request through the shared client: executeRequest on the singleton.
     */
    public static <DataType> DataType send(Object requestObject, Class<DataType> dataType) {
        return getInstance().executeRequest(requestObject, dataType);
    }

    /**
     * Blocking request like send, reading the reply in pieces and telling the listener, on this thread, how many
     * bytes of how many (the reply's length, or -1 when unknown) have arrived. Returns null as executeRequest does.
     */
    public static <DataType> DataType send(Object requestObject, Class<DataType> dataType, ProgressListener listener) {
        // Builds the same POST as executeRequest on its own, so a change to the endpoint or media
        // type has to be made in both places.
        String jsonRequest = JsonMapper.toJson(requestObject);
        if (jsonRequest == null) {
            return null;
        }
        Request request = new Request.Builder().url("https://api.gameserver.example/v2/")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest)).build();
        // try-with-resources closes the response, and with it the body stream, on every path,
        // including the early returns.
        try (Response response = getInstance().httpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // contentLength is -1 when the server sends no length, for example with a chunked
            // reply, and the listener then receives -1 as the total every time.
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 64 KiB pieces. A 200000-byte reply could report 65536, 131072, 196608 and
            // then 200000, though any read may return fewer bytes than the buffer holds.
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                done += read;
                // The listener runs on the calling thread once per read, so a slow listener slows
                // the download.
                listener.onProgress(done, total);
            }
            // The collected bytes are decoded as UTF-8 before parsing, whatever charset the server
            // declares.
            return JsonMapper.fromJson(out.toString("UTF-8"), dataType);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * done counts bytes read so far, and total is the expected length or -1 when unknown.
     */
    public interface ProgressListener {
        void onProgress(long done, long total);
    }

    /**
     * Blocking GET of a URL through the shared client. Returns the body, or null when the request
     * fails or is not successful.
     */
    public static byte[] downloadBytes(String url) {
        // A plain GET of any URL with no JSON body. The response is closed by try-with-resources.
        try (Response response = getInstance().httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static String get(String url) {
        byte[] body = downloadBytes(url);
        // Decodes with the platform default charset, which is UTF-8 on Android. A null from
        // downloadBytes passes through as null.
        return body != null ? new String(body) : null;
    }

    /**
     * Runs executeRequest on the pool and delivers the outcome on the main looper. A null result
     * is reported as onFailure with no detail, whether it came from the network, the status or
     * parsing. With a null callback the result is dropped.
     */
    public final <DataType> void executeAsync(final Data requestObject, final Class<DataType> dataType, final ResponseCallback<DataType> callback) {
        // The request runs on one of the pool's threads; when all five are busy it waits in the
        // pool's queue.
        executor.execute(() -> {
            DataType response = executeRequest(requestObject, dataType);
            // Posting through a Handler on the main looper runs the callback on the UI thread,
            // whichever pool thread did the work.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    if (response != null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure();
                    }
                }
            });
        });
    }

    /**
     * executeAsync calls both methods on the main thread, and exactly one of them per request.
     */
    public interface ResponseCallback<DataType> {
        void onSuccess(DataType data);

        void onFailure();
    }

    /**
     * Fire-and-forget on a new thread, so it returns at once. A null context makes the thread exit
     * without sending anything.
     */
    public static void notifyOnline(Context context) {
        // The thread is not kept or joined, so the caller cannot learn whether the notice went
        // out.
        new Thread(() -> {
            if (context == null) return;
            // The loaded credentials are changed in place with the request codes and then handed
            // to the TCP connection.
            Data data = ConfigCrypto.loadCredentials(context);
            data.request = 1009;
            data.subRequest = 1022;
            // Goes out over the TCP connection manager, not the HTTP client.
            TcpConnectionManager.setupNetwork(data);
        }).start();
    }

    /**
     * Blocking; returns the raw reply or null without checking any response code.
     */
    public static Data fetchPendingQuestions(Context context) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1039;
        return ApiClient.send(data, Data.class);
    }

    /**
     * A logged-in player sends stored credentials, with the operation in subRequest and
     * lowerSubRequest. Anonymous callers send a bare Data with different codes. Either way the
     * target id goes in player.id. Returns null if the reply has no player.
     */
    public static AccountData fetchPlayerAccount(Context context, int targetPlayerId) {
        Data data;
        // Needs AccountManager to be initialized, since getInstance throws otherwise.
        if (AccountManager.getInstance().isLoggedIn()) {
            data = ConfigCrypto.loadCredentials(context);
            data.request = 1009;
            data.subRequest = 1018;
            data.lowerSubRequest = 1;
        } else {
            data = new Data();
            data.request = 1018;
            data.subRequest = 1;
        }
        // Set after either branch, so both the logged-in and the anonymous request carry the
        // target id the same way.
        data.player = new AccountData();
        data.player.id = targetPlayerId;
        Data response = ApiClient.send(data, Data.class);
        if (response != null && response.player != null) {
            return response.player;
        }
        return null;
    }

    /**
     * Returns only the stored MD5 bytes, not the file itself, or null when the reply or its file
     * is missing. This request carries no credentials and does not use context.
     */
    public static byte[] fetchPlayerFileMd5(Context context, int playerId) {
        Data data = new Data();
        data.request = 1018;
        data.subRequest = 4;
        data.player = new AccountData();
        data.player.id = playerId;
        Data response = ApiClient.send(data, Data.class);
        if (response != null && response.file != null) {
            return response.file.md5;
        }
        return null;
    }

    /**
     * Returns the decoded file bytes, or null when the reply, its file or the base64 text is
     * missing. No credentials are sent.
     */
    public static byte[] fetchPlayerFile(Context context, int playerId) {
        Data data = new Data();
        data.request = 1018;
        data.subRequest = 3;
        data.player = new AccountData();
        data.player.id = playerId;
        Data response = ApiClient.send(data, Data.class);
        if (response != null && response.file != null && response.file.base64 != null) {
            return Base64Decoder.decode(response.file.base64);
        }
        return null;
    }

    /**
     * Returns the raw reply without checking the response code, unlike the update methods below.
     * The new password is written into the account loaded with the credentials.
     */
    public static Data updatePassword(Context context, String password) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1015;
        // The account inside the loaded credentials must be non-null, because the password is
        // written straight into it. The other account update methods rely on the same thing.
        data.account.password = password;
        return ApiClient.send(data, Data.class);
    }

    /**
     * Only a non-null reply with a response code of exactly 100 counts as success. Any other code,
     * or no reply at all, gives false. The other update methods and the report methods use the
     * same rule.
     */
    public static boolean updateName(Context context, String name) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1024;
        data.account.name = name;
        Data response = ApiClient.send(data, Data.class);
        return response != null && response.response == 100;
    }

    public static boolean updateBio(Context context, String biography) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1025;
        data.account.bio = biography;
        Data response = ApiClient.send(data, Data.class);
        return response != null && response.response == 100;
    }

    public static boolean updateEmail(Context context, String email) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1021;
        data.account.email = email;
        Data response = ApiClient.send(data, Data.class);
        return response != null && response.response == 100;
    }

    public static boolean updatePhoneNumber(Context context, long phoneNumber) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1020;
        data.account.phoneNumber = phoneNumber;
        Data response = ApiClient.send(data, Data.class);
        return response != null && response.response == 100;
    }

    public static Data fetchAdProvider(Context context) {
        // Returns the raw reply or null, with no check of the response code.
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1056;
        return ApiClient.send(data, Data.class);
    }

    /**
     * No credentials are sent. gameName is appended directly after a fixed path that ends in a
     * slash, so it should be a bare name. A leading slash would double the separator.
     */
    public static byte[] fetchGameFileMd5(String gameName) {
        Data data = new Data();
        data.request = 1125;
        data.file = new FileClass();
        // A name such as "chess" is sent as the fixed prefix followed directly by "chess".
        data.file.name = "cloud.gameserver.example/cafegame/games/" + gameName;
        Data resData = ApiClient.send(data, Data.class);
        if (resData != null && resData.file != null) {
            return resData.file.md5;
        }
        return null;
    }

    /**
     * Anonymous request. Returns the decoded asset bytes, or null if the reply, its asset or the
     * base64 text is missing.
     */
    public static byte[] fetchAssetData(Context context, String assetName) {
        Data data = new Data();
        data.request = 1042;
        data.asset = new Asset();
        data.asset.name = assetName;
        // Anonymous, so it works before login.
        Data res = ApiClient.send(data, Data.class);
        if (res != null && res.asset != null && res.asset.base64 != null) {
            return Base64Decoder.decode(res.asset.base64);
        }
        return null;
    }

    /**
     * Returns the server's list as it comes, or null when there is no reply or no list.
     */
    public static List<Asset> fetchAssets(Context context) {
        Data data = new Data();
        data.request = 1041;
        Data res = ApiClient.send(data, Data.class);
        if (res != null && res.assets != null) {
            return res.assets;
        }
        return null;
    }

    public static Data claimAdReward(Context context, String adProvider, String adID) {
        // Sends the provider name and ad id together with the credentials; the reply is returned
        // unchecked.
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1057;
        data.ad = new AdData();
        data.ad.provider = adProvider;
        data.ad.id = adID;
        return ApiClient.send(data, Data.class);
    }

    public static Data disapproveQuestion(Context context, Question question) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1038;
        // The caller's Question is attached by reference, so the object sent is the one the caller
        // holds.
        data.question = question;
        return ApiClient.send(data, Data.class);
    }

    /**
     * This overwrites providerID on the caller's own Question object with the loaded account id,
     * so the argument changes as a side effect.
     */
    public static Data submitQuestionWithProvider(Context context, Question question) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1035;
        data.question = question;
        data.question.providerID = data.account.id;
        return ApiClient.send(data, Data.class);
    }

    public static Data updateCustomizations(Context context, Customization customization) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1037;
        // Replaces whatever customizations the loaded account carried with the given object before
        // sending.
        data.account.customizations = customization;
        return ApiClient.send(data, Data.class);
    }

    /**
     * The three report methods differ only in subRequest. Each puts the target user id and the
     * free-text payload in a ReportClass and succeeds only on code 100.
     */
    public static boolean reportUser(Context context, int userID, String reportMessage) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1026;
        data.report = new ReportClass();
        data.report.userID = userID;
        data.report.payload = reportMessage;
        Data res = ApiClient.send(data, Data.class);
        return res != null && res.response == 100;
    }

    public static boolean reportComment(Context context, int userID, String reportMessage) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1033;
        data.report = new ReportClass();
        data.report.userID = userID;
        data.report.payload = reportMessage;
        Data res = ApiClient.send(data, Data.class);
        return res != null && res.response == 100;
    }

    public static boolean reportMessage(Context context, int userID, String reportMessage) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1034;
        data.report = new ReportClass();
        data.report.userID = userID;
        data.report.payload = reportMessage;
        Data res = ApiClient.send(data, Data.class);
        return res != null && res.response == 100;
    }

    /**
     * The news requests are anonymous and load no credentials.
     */
    public static Data fetchNewsList(Context context) {
        Data data = new Data();
        data.request = 60000;
        return ApiClient.send(data, Data.class);
    }

    public static Data fetchNewsById(Context context, int newsId) {
        Data data = new Data();
        data.request = 60001;
        data.news = new News();
        data.news.id = newsId;
        return ApiClient.send(data, Data.class);
    }

    /**
     * Only the content id is set; news.id is left at its default.
     */
    public static Data fetchNewsContent(Context context, String contentId) {
        Data data = new Data();
        data.news = new News();
        data.news.content = new Content();
        data.news.content.id = contentId;
        data.request = 60002;
        return ApiClient.send(data, Data.class);
    }

    /**
     * Combines fixed app details and version 98 with device fields read from android.os.Build.
     */
    public static Data sendClientInfo(Context context) {
        // AppConstants.Session.uuid may still be null when none has been stored, and is sent as it
        // is.
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1053;
        data.client = new ClientClass();
        data.client.appName = "CafeGame";
        data.client.platform = "Android";
        data.client.market = "GooglePlay";
        // The language comes from the session locale, not from DeviceUtils as in the market
        // checks.
        data.client.language = AppConstants.Session.locale;
        // A fixed literal, the same in sendClientRegistration, so the two change together.
        data.client.appVersion = 98;
        data.client.sdk = Build.VERSION.SDK_INT;
        data.client.brand = Build.BRAND;
        data.client.manufacturer = Build.MANUFACTURER;
        data.client.model = Build.MODEL;
        data.client.product = Build.PRODUCT;
        data.client.uuid = AppConstants.Session.uuid;
        data.client.firebaseID = AppConstants.ClientInfo.firebaseId;
        return ApiClient.send(data, Data.class);
    }

    /**
     * Same client description as sendClientInfo plus the package name, but sent under its own
     * top-level request code instead of 1009. Any device field added to one list belongs in the
     * other too.
     */
    public static Data sendClientRegistration(Context context) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1062;
        data.client = new ClientClass();
        // The package name is a literal string, not read from the context.
        data.client.packageName = "com.example.cafegame";
        data.client.appName = "CafeGame";
        data.client.platform = "Android";
        data.client.market = "GooglePlay";
        data.client.language = AppConstants.Session.locale;
        data.client.appVersion = 98;
        data.client.sdk = Build.VERSION.SDK_INT;
        data.client.brand = Build.BRAND;
        data.client.manufacturer = Build.MANUFACTURER;
        data.client.model = Build.MODEL;
        data.client.product = Build.PRODUCT;
        data.client.uuid = AppConstants.Session.uuid;
        data.client.firebaseID = AppConstants.ClientInfo.firebaseId;
        return ApiClient.send(data, Data.class);
    }

    /**
     * buyLeagueTicket sends credentials, while fetchLeagueById is anonymous and uses its own request
     * code. The two are not interchangeable.
     */
    public static Data buyLeagueTicket(Context context, int leagueId) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 30002;
        data.league = new League();
        data.league.id = leagueId;
        return ApiClient.send(data, Data.class);
    }

    public static Data fetchLeagueById(Context context, int leagueId) {
        Data data = new Data();
        // No credentials are loaded, so this works for logged-out users.
        data.request = 30003;
        data.league = new League();
        data.league.id = leagueId;
        return ApiClient.send(data, Data.class);
    }

    /**
     * submitLeagueScore and submitGameScore build identical payloads and differ only in
     * subRequest.
     */
    public static Data submitLeagueScore(Context context, String gameId, int score) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1130;
        data.game = new GameData();
        data.game.id = gameId;
        data.game.score = score;
        return ApiClient.send(data, Data.class);
    }

    public static Data submitGameScore(Context context, String gameId, int score) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1029;
        data.game = new GameData();
        data.game.id = gameId;
        data.game.score = score;
        return ApiClient.send(data, Data.class);
    }

    public static Data buyWithCoins(Context context, String productSKU) {
        // Only the SKU goes into the product; the reply is returned unchecked.
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1116;
        data.product = new Product();
        data.product.sku = productSKU;
        return ApiClient.send(data, Data.class);
    }

    public static Data approveQuestion(Context context, Question question) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1040;
        data.question = question;
        return ApiClient.send(data, Data.class);
    }

    /**
     * Anonymous request. market becomes "Web" when the stored country code is "IR" or the device
     * language code is "FA", and otherwise stays unset. Both comparisons are case-sensitive, so
     * "fa" does not match.
     */
    public static Data fetchMarketConfig(Context context) {
        Data data = new Data();
        data.request = 40000;
        // getLanguageCode is read before the check, so the device language is looked up even when
        // the country code alone already matches.
        String language = DeviceUtils.getLanguageCode(context);
        if ("IR".equals(AppConstants.countryCode) || "FA".equals(language)) {
            data.market = "Web";
        }
        return ApiClient.send(data, Data.class);
    }

    public static Data instantLogin() {
        // Sends only the request code, with no credentials or device data.
        Data data = new Data();
        data.request = 1063;
        return ApiClient.send(data, Data.class);
    }

    public static Data fetchFriendCount(Context context) {
        // The friend methods below all send credentials and differ by subRequest, 50000 to 50006.
        // All except this count request put the target player in friend.id.
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 50000;
        return ApiClient.send(data, Data.class);
    }

    public static Data fetchFriendList(Context context, int playerID) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 50001;
        data.friend = new Friend();
        data.friend.id = playerID;
        return ApiClient.send(data, Data.class);
    }

    public static Data acceptFriendRequest(Context context, int playerID) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 50002;
        data.friend = new Friend();
        data.friend.id = playerID;
        return ApiClient.send(data, Data.class);
    }

    public static Data sendFriendRequest(Context context, int playerID) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 50003;
        data.friend = new Friend();
        data.friend.id = playerID;
        return ApiClient.send(data, Data.class);
    }

    public static Data rejectFriendRequest(Context context, int playerID) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 50004;
        data.friend = new Friend();
        data.friend.id = playerID;
        return ApiClient.send(data, Data.class);
    }

    public static Data fetchFriendRemove(Context context, int playerID) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 50005;
        data.friend = new Friend();
        data.friend.id = playerID;
        return ApiClient.send(data, Data.class);
    }

    public static Data blockPlayer(Context context, int playerID) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 50006;
        data.friend = new Friend();
        data.friend.id = playerID;
        return ApiClient.send(data, Data.class);
    }

    public static Data fetchUpdateInfo(Context context) {
        // Anonymous, and carries nothing beyond the request code.
        Data data = new Data();
        data.request = 1000;
        return ApiClient.send(data, Data.class);
    }

    public static Data fetchCustomizationAssets(Context context) {
        // Sends only the credentials; which assets come back is decided by the server reply.
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1036;
        return ApiClient.send(data, Data.class);
    }

    /**
     * Same "Web" rule as fetchMarketConfig. It sets both the top-level market and the
     * transaction's market, or neither.
     */
    public static Data submitPayment(Context context, final String sku, final String payload) {
        // The transaction carries only the SKU and payload, plus the market when the rule below
        // applies.
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 40003;
        data.ipgTransaction = new IPGTransactionData();
        data.ipgTransaction.sku = sku;
        data.ipgTransaction.payload = payload;
        String language = DeviceUtils.getLanguageCode(context);
        if ("IR".equals(AppConstants.countryCode) || "FA".equals(language)) {
            data.market = "Web";
            data.ipgTransaction.market = "Web";
        }
        return ApiClient.send(data, Data.class);
    }

    /**
     * Copies sku, token and developer payload from the purchase. A null purchase throws before
     * anything is sent.
     */
    public static Data submitPurchase(final Context context, final PurchaseClass purchase) {
        // prepare request
        final Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 40001;
        data.iabTransaction = new IABTransactionData();
        data.iabTransaction.sku = purchase.sku;
        data.iabTransaction.token = purchase.token;
        // The developer payload goes out under the field name payload.
        data.iabTransaction.payload = purchase.developerPayload;
        return ApiClient.send(data, Data.class);
    }

    /**
     * The TCP connection is shut down first, and a new one is opened only if it then reports
     * itself disconnected. If it still reports connected, nothing is sent. Setup runs on a new
     * thread, so this returns without waiting.
     */
    public static void syncPurchases(Context context) {
        TcpConnectionManager.shutdownGracefully();
        if (!TcpConnectionManager.isConnected()) {
            final Data data = ConfigCrypto.loadCredentials(context);
            data.request = 1009;
            data.subRequest = 30004;
            // data is captured by the thread; the request goes out through setupNetwork, not over
            // HTTP.
            new Thread(() -> TcpConnectionManager.setupNetwork(data)).start();
        }
    }

    /**
     * Reads only the local cache and makes no request. Returns null when no file exists for the
     * id. The bitmap is scaled to AppUtils.dpToPx(context, 150).
     */
    public static Bitmap loadCachedAvatar(Context context, final int playerId) {
        // Computed before the file check, so it is worked out even when no file exists.
        final int scaleSize = AppUtils.dpToPx(context, 150.0F);
        // The path is relative to the app cache directory, e.g. player 42 maps to
        // Profiles/Avatars/42.jpg.
        File imgFile = new File(context.getCacheDir(), "Profiles/Avatars/" + playerId + ".jpg");
        if (imgFile.exists()) {
            // The file is decoded from disk on every call; nothing is cached in memory here.
            return BitmapScaler.scale(AppUtils.decodeFile(imgFile), scaleSize);
        }
        return null;
    }

    public static Data updateGamerTag(final Context context, String tag) {
        // prepare request
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1118;
        // Only the tag changes; every other account field is sent as it was loaded.
        data.account.gamerTag = tag;
        return ApiClient.send(data, Data.class);
    }

    /**
     * Sends tag and password together under their own subRequest, separate from updateGamerTag's.
     */
    public static Data updateGamerTagAndPassword(final Context context, String tag, String password) {
        Data data = ConfigCrypto.loadCredentials(context);
        data.request = 1009;
        data.subRequest = 1064;
        data.account.gamerTag = tag;
        data.account.password = password;
        return ApiClient.send(data, Data.class);
    }

    /**
     * Raw types let any callback through, and its type is not checked against responseType.
     */
    public static void dispatchRequest(ApiClient client, Data requestObject, Class responseType, ResponseCallback callback) {
        // The given client's pool and handler path are used, so passing a client other than the
        // singleton runs the request on that client's threads.
        client.executeAsync(requestObject, responseType, callback);
    }

    /**
     * Only API levels from JELLY_BEAN up to, but not including, LOLLIPOP_MR1 get an explicit TLS
     * 1.2 context. Every other level gets the builder back untouched. Any failure is logged, and
     * the builder keeps whatever it had, so the client is still built.
     */
    public static OkHttpClient.Builder configureTls(OkHttpClient.Builder builder) {
        // force TLS 1.2 on older Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                // use the platform's default certificate validation
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust store.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                // Asks for a TLS 1.2 context by name. A device without it throws, and the catch
                // below logs the failure.
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // No key managers are passed, so the client presents no certificate of its own;
                // trust comes from the default factory above.
                sc.init(null, trustManagers, new SecureRandom());
                // The first trust manager is cast to X509TrustManager. If it is not one, the cast
                // throws before the socket factory is set, and the catch leaves the builder as it
                // was.
                builder.sslSocketFactory(sc.getSocketFactory(), (X509TrustManager) trustManagers[0]);

                // Starts from MODERN_TLS but allows only TLS 1.2.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // The TLS 1.2-only spec goes first in the list, ahead of ConnectionSpec.COMPATIBLE_TLS and
                // ConnectionSpec.CLEARTEXT.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                // Replaces the builder's default connection specs with this list.
                builder.connectionSpecs(specs);
            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }
        return builder;
    }

    /**
     * Asynchronous requests through the shared singleton. Their callbacks fire on the main thread.
     */
    public static class ChatRequests {

        public static void clearChatSession(Context context, int sessionId, ResponseCallback<Data> callback) {
            final Data data = ConfigCrypto.loadCredentials(context);
            data.request = 1009;
            data.subRequest = 1123;
            // The session id goes in chatSession.id; the callback receives the raw reply.
            data.chatSession = new ChatSessionData();
            data.chatSession.id = sessionId;

            ApiClient.dispatchRequest(ApiClient.getInstance(), data, Data.class, callback);
        }

        public static void loadPlayerStatus(Context context, int playerID, ResponseCallback<Data> callback) {
            final Data data = ConfigCrypto.loadCredentials(context);
            data.request = 1009;
            data.subRequest = 1120;
            // The target player goes in player.id; openChatSession below builds the same shape
            // under another subRequest.
            data.player = new AccountData();
            data.player.id = playerID;

            ApiClient.dispatchRequest(ApiClient.getInstance(), data, Data.class, callback);
        }

        public static void openChatSession(Context context, int playerID, ResponseCallback<Data> callback) {
            final Data data = ConfigCrypto.loadCredentials(context);
            data.request = 1009;
            data.subRequest = 1119;
            data.player = new AccountData();
            data.player.id = playerID;

            ApiClient.dispatchRequest(ApiClient.getInstance(), data, Data.class, callback);
        }

        public static void loadChatSessionDetails(Context context, int sessionId, ResponseCallback<Data> callback) {
            final Data data = ConfigCrypto.loadCredentials(context);
            data.request = 1009;
            data.subRequest = 1122;
            data.chatSession = new ChatSessionData();
            data.chatSession.id = sessionId;

            ApiClient.dispatchRequest(ApiClient.getInstance(), data, Data.class, callback);
        }

        public static void sendChatMessageTo(Context context, int sessionId, String message, ResponseCallback<Data> callback) {
            final Data data = ConfigCrypto.loadCredentials(context);
            data.request = 1009;
            data.subRequest = 1121;
            data.chatSession = new ChatSessionData();
            data.chatSession.id = sessionId;
            // Both the session id and the message text are sent, and the reply reaches the
            // callback on the main thread.
            data.chatMessage = new ChatMessageData();
            data.chatMessage.message = message;

            ApiClient.dispatchRequest(ApiClient.getInstance(), data, Data.class, callback);
        }
    }

    public static class ConfigRequests {

        public static void requestConfig(ResponseCallback<Data> callback) {
            // Anonymous: only the request code is sent, with no credentials.
            final Data data = new Data();
            data.request = 30000;

            ApiClient.dispatchRequest(ApiClient.getInstance(), data, Data.class, callback);
        }
    }

    /**
     * Goes straight out over the TCP connection, not HTTP. The same text is set on the room and on
     * its newMessage.
     */
    public static void sendChatMessage(String message) {
        // Built as a ChatRoomClass rather than Data, and serialized to bytes for the TCP
        // connection.
        ChatRoomClass roomData = new ChatRoomClass();
        roomData.gameRequest = 100;
        roomData.message = message;
        roomData.newMessage = new MessageClass();
        roomData.newMessage.message = message;
        TcpConnectionManager.send(JsonMapper.toBytes(roomData));
    }

    public static class UsernameLookup {

        /**
         * Anonymous lookup that loads no credentials.
         */
        public static void requestAccountByUsername(String username, ResponseCallback<Data> callback) {
            final Data data = new Data();
            data.request = 1003;
            data.account = new AccountData();
            // The username goes in account.username of a fresh AccountData, the only account field
            // set.
            data.account.username = username;

            ApiClient.dispatchRequest(ApiClient.getInstance(), data, Data.class, callback);
        }
    }

    public static class ServerStatusRequests {

        public static void requestServerStatus(ResponseCallback<Data> callback) {
            // Anonymous status request; a missing or unparsable reply reaches the callback as
            // onFailure.
            final Data data = new Data();
            data.request = 1126;

            ApiClient.dispatchRequest(ApiClient.getInstance(), data, Data.class, callback);
        }
    }

}
