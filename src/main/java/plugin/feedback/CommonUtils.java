/*
 * Static helpers for the feedback package: pixel conversion, string checks and cleanup, MD5
 * hashing, hex encoding, and reading or writing Settings.System values that may be stored
 * encrypted. The encrypted path links several helpers. putSystemSetting hashes the setting key
 * with md5Bytes, passes that digest and the value to CipherUtils.encrypt, and stores the result as
 * uppercase hex from bytesToHex. getSystemSetting reverses this with HexCodec.hexToBytes and
 * CipherUtils.decrypt under the same key digest. HEX_DIGITS is filled by the static block during
 * class initialization, before bytesToHex can run.
 */
package plugin.feedback;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtils {
    public static final String TAG = CommonUtils.class.getName();
    private static final char[] HEX_DIGITS;
    static SimpleDateFormat DATE_FORMAT;
    private static double EARTH_RADIUS_KM;

    public CommonUtils() {
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 15 dp at density
        // 1.5 gives 22.5 + 0.5 = 23.
        return (int)(dp * density + 0.5F);
    }

    public static String floatToString(float value, boolean keepDecimal) {
        String text = "" + value;
        int afterDot = text.indexOf(".") + 1;

        try {
            // With keepDecimal false, only a trailing ".0" is cut: 2.0f gives "2", while 2.5f and
            // 1.0E10 are left as they are.
            if(afterDot != -1 && text.length() > afterDot && !keepDecimal && text.endsWith(".0")) {
                text = text.substring(0, text.length() - 2);
            }
        } catch (Exception e) {
        }

        return text;
    }

    public static String getSystemSetting(Context context, String key, boolean encrypted) {
        String value = Settings.System.getString(context.getContentResolver(), key);
        // Encrypted values come back as null when the stored text is empty or decryption throws;
        // plain values are returned as read, possibly null.
        if(encrypted) {
            if(!TextUtils.isEmpty(value)) {
                try {
                    byte[] bytes = md5Bytes(key);
                    bytes = CipherUtils.decrypt(bytes, HexCodec.hexToBytes(value));
                    return new String(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            value = null;
        }

        return value;
    }

    public static String md5Hex(String text) {
        String hex = "";

        try {
            byte[] digest = md5Bytes(text);
            hex = bytesToHex(digest);
            // bytesToHex emits uppercase digits, so lowering them yields 32 lowercase hex
            // characters; if hashing fails, the null digest makes bytesToHex throw and "" is
            // returned.
            hex = hex.toLowerCase(Locale.CHINA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hex;
    }

    public static String stackTraceToString(Throwable throwable) {
        String trace = "";
        String result = null;
        // Returns null for a null throwable; otherwise each frame is followed by a newline.
        if(throwable != null && throwable.getStackTrace() != null) {
            for(StackTraceElement element : throwable.getStackTrace()) {
                trace = trace + element.toString();
                trace = trace + "\n";
            }

            result = trace;
        }

        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);

        for(int i = 0; i < bytes.length; ++i) {
            // Masking before the shift keeps negative bytes in range, so the byte 0xAF gives "A"
            // then "F".
            builder.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            builder.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }

        return builder.toString();
    }

    public static boolean putSystemSetting(Context context, String key, String value, boolean encrypted) {
        boolean success = false;

        try {
            // Empty or null values are stored unencrypted as given; the result is false only if a
            // step throws.
            if(encrypted && !TextUtils.isEmpty(value)) {
                byte[] keyBytes = md5Bytes(key);
                byte[] encryptedBytes = CipherUtils.encrypt(keyBytes, value.getBytes());
                value = bytesToHex(encryptedBytes);
            }

            Settings.System.putString(context.getContentResolver(), key, value);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static byte[] md5Bytes(String text) {
        byte[] digest = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(text.getBytes("UTF-8"));
            digest = md5.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A 16-byte digest of the UTF-8 text, or null if the text is null or hashing fails.
        return digest;
    }

    // Replaces full-width punctuation with its ASCII counterpart.
    public static String normalizePunctuation(String text) {
        if(isEmpty(text)) {
            return "";
        } else {
            text = text.replaceAll("【", "[").replaceAll("】", "]");
            text = text.replaceAll("（", "(").replaceAll("）", ")");
            text = text.replaceAll("！", "!").replaceAll("、", ",");
            text = text.replaceAll("，", ",").replaceAll("。", ".");
            // The second argument is a regex replacement string, so the escaped pair here writes
            // one literal backslash.
            text = text.replaceAll("；", ";").replaceAll("＼", "\\\\");
            text = text.replaceAll("／", "/").replaceAll("：", ":");
            return text;
        }
    }

    public static int parseIntSafe(String text) {
        int value = 0;

        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
        }

        // A return of 0 also covers null, non-numeric and out-of-range input, so it cannot be told
        // apart from a parsed "0".
        return value;
    }

    static {
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        EARTH_RADIUS_KM = 6378.137D;
    }
}
