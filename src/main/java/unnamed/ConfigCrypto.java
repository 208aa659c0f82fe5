/*
 * AES storage for two payloads under a key rebuilt by getKey from the PublicKey preference: a
 * remote config string on external storage and a credentials Data object in app-private storage.
 * Every read and write calls getKey, so a file can only be read back while that preference holds
 * the same value it had when the file was written. Crypto failures are logged and become null or a
 * skipped write rather than exceptions. loadCredentials also accepts an older format without an IV
 * and rewrites it in the CBC format.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.taldeza.dataClasses.Data;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigCrypto {

    /**
     * Reads the whole file and decrypts it with AES/CBC, zero-byte padding and an IV of 16 zero
     * bytes, matching both encrypt overloads. Returns null when the file is missing or unreadable,
     * or when the cipher fails, for example when the key is not 16, 24 or 32 bytes.
     */
    public static byte[] decrypt(String key, File inputFile) {
        byte[] crypted = null;
        if (AppUtils.fileExists(inputFile)) {
            crypted = AppUtils.readBytes(inputFile);
        }
        if (crypted != null) {
            try {
                SecretKeySpec skey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
                IvParameterSpec iv = new IvParameterSpec(new byte[16]);

                final Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
                cipher.init(Cipher.DECRYPT_MODE, skey, iv);
                return cipher.doFinal(crypted);
            } catch (final Exception e) {
                ErrorLogger.logException(e);
            }
        }
        return null;
    }

    /**
     * Uses the provider's default AES transformation with no IV. loadCredentials uses it to read
     * the legacy credentials format.
     */
    public static byte[] decryptNoIv(String key, File inputFile) {
        byte[] crypted = null;
        if (AppUtils.fileExists(inputFile)) {
            crypted = AppUtils.readBytes(inputFile);
        }
        if (crypted != null) {
            try {
                SecretKeySpec skey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

                final Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skey);
                return cipher.doFinal(crypted);
            } catch (final Exception e) {
                ErrorLogger.logException(e);
            }
        }
        return null;
    }

    /**
     * The file is written only after doFinal succeeds, so a failure leaves any existing file as it
     * was and is only logged.
     */
    public static void encrypt(String key, byte[] clear, File outPutFile) {
        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            IvParameterSpec iv = new IvParameterSpec(new byte[16]);

            final Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
            byte[] encrypted = cipher.doFinal(clear);
            AppUtils.writeBytes(outPutFile, encrypted);
        } catch (final Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public static byte[] encrypt(String key, byte[] clear) {
        try {
            // Unlike the other methods, the key bytes here come from the platform default charset
            // rather than UTF-8. Returns null on failure.
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(new byte[16]);
            final Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
            return cipher.doFinal(clear);
        } catch (final Exception e) {
            ErrorLogger.logException(e);
        }
        return null;
    }


    // Derives the AES key by reshuffling substrings of the stored public key
    public static String getKey(Context context) {
        // The stored value must be at least 16 characters long, because part1 has length n-12 and
        // must reach index 4. Shorter values throw StringIndexOutOfBoundsException, and only
        // saveCredentials catches it. Whatever n is, part4 has 12 characters, part5 has 13 and the
        // result has 16, so a single-byte UTF-8 value gives a 16-byte AES-128 key.
        String id = PrefsProvider.getPrefs(context).getString("PublicKey", "REPLACE_WITH_KEY");
        String part1 = id.substring(14) + id.substring(5, 7);
        String part2 = part1.substring(4) + part1.substring(2, 4) + id.substring(5, 10);
        String part3 = "5t5" + part2 + id.substring(7, 10);
        String part4 = part3.substring(4, 8) + "2" + part3.substring(7, 9) + "!" + part3.substring(1, 5);
        String part5 = (id.substring(2, 6) + part4).substring(3);
        String part6 = part5.substring(9) + id.substring(2, 5) + part5.substring(0, 9);
        return part6.substring(12) + part6.substring(0, 3) + part6.substring(3, 5) + part6.substring(5, 12);
    }


// Config Crypto


    public static String readRemoteConfig(Context context) {
        // Both readable and writable storage are required, even though this method only reads. It
        // returns null when either check fails, when the file is absent or when decryption fails.
        if (AppUtils.isExternalStorageReadable() && AppUtils.isExternalStorageWritable()) {
            String dirPath = Environment.getExternalStorageDirectory() + "/Config/Files/";
            File file = new File(dirPath, "RemoteConfig.TR");
            if (!file.exists()) {
                return null;
            }
            byte[] out = decrypt(getKey(context), file);
            if (out != null) {
                // Decodes with the default charset, the same charset data.getBytes() uses in
                // saveRemoteConfig.
                return new String(out);
            }
        }
        return null;
    }

    public static void saveRemoteConfig(Context context, String data) {
        if (AppUtils.isExternalStorageReadable() && AppUtils.isExternalStorageWritable()) {
            // Uses the two-argument encrypt, so the key bytes come from the default charset.
            AppUtils.writeToFile(Environment.getExternalStorageDirectory(), "Config/Files/", "RemoteConfig.TR", encrypt(getKey(context), data.getBytes()));
        }
    }


// Credentials


    public static Data loadCredentials(Context context) {
        // The class lock makes concurrent loads run one at a time, including the legacy path,
        // which deletes and rewrites the file.
        synchronized (ConfigCrypto.class) {
            Data data = new Data();
            File file = new File(context.getFilesDir(), "Credentials.TR");
            String key = getKey(context);
            byte[] decrypted = decrypt(key, file);
            // A missing file or a failed decryption removes the file and yields an empty Data.
            if (decrypted == null) {
                file.delete();
                return data;
            }
            try {
                data = JsonMapper.fromJson(new String(decrypted), Data.class);
            } catch (Exception e) {
                ErrorLogger.logException(e);
                data = null;
            }
            // A JSON parse failure is taken to mean the file holds the legacy no-IV format.
            if (data == null) {
                // Fall back to the legacy format and re-encrypt it in the current one
                byte[] legacyData = decryptNoIv(key, file);
                // The file is deleted before it is re-encrypted. If legacy decryption also fails,
                // the file stays deleted and an empty Data is returned.
                file.delete();
                if (legacyData != null) {
                    encrypt(key, legacyData, file);

                    try {
                        data = JsonMapper.fromJson(new String(legacyData), Data.class);
                    } catch (Exception e2) {
                        ErrorLogger.logException(e2);
                    }
                }
            } else {
                // setData runs only for a current-format load, not on the legacy path.
                data.setData();
            }
            // Never returns null.
            return data == null ? new Data() : data;
        }
    }

    public static void saveCredentials(Context context, Object obj) {
        try {
            // The sequence is serialize to JSON, delete any existing file, then write the
            // encrypted bytes. Exceptions from serialization or from getKey are logged instead of
            // being thrown.
            String data = JsonMapper.toJson(obj);
            File file = new File(context.getFilesDir(), "Credentials.TR");
            if (file.exists()) {
                file.delete();
            }
            encrypt(getKey(context), data.getBytes(), file);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
