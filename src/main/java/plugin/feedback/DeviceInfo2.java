/*
 * Gathers device and network facts for feedback requests: a device identifier, a carrier label,
 * Wi-Fi state, preferred APN settings and storage paths. getImei resolves the identifier through a
 * chain of sources, then keeps it in the static cachedImei and, encrypted, in Settings.System
 * under "ntes_tech_imei", so later lookups can stop early. Callers reach it through the lazily
 * created getInstance singleton. networkStatus holds the last Wi-Fi check made by
 * getNetworkStatus, which isOffline and isWapProxy build on.
 */
package plugin.feedback;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

public class DeviceInfo2 {
    private static DeviceInfo2 instance = null;
    private static String cachedImei = "";
    private int networkStatus;

    /**
     * Uses mounted external storage when preferExternal is set, otherwise or as a fallback the
     * app's private files directory, and null without a context.
     */
    private String getStoragePath(boolean preferExternal, Context context) {
        String path;
        if(preferExternal) {
            path = getExternalStoragePath();
            if(CommonUtils.isNotEmpty(path)) {
                return path;
            }
        }

        if(context != null) {
            path = context.getFilesDir().getPath();
        } else {
            path = null;
        }

        return path;
    }

    public static DeviceInfo2 getInstance() {
        // Created on the first call and returned unchanged afterwards.
        if(instance == null) {
            instance = new DeviceInfo2();
        }

        return instance;
    }

    // An id is valid when it has at least 10 characters and is not made only of '0' and ':'.
    private boolean isValidId(String id) {
        if(id != null && id.length() >= 10) {
            for(int i = 0; i < id.length(); ++i) {
                // For example, "00:00:00:00:00:00" is long enough but holds only '0' and ':', so
                // it fails, as does any id under 10 characters.
                if(id.charAt(i) != '0' && id.charAt(i) != ':') {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    private String generateRandomId() {
        StringBuffer alphabet = new StringBuffer();
        alphabet.append("0123456789abcdefghijklmnopqrstuvwxyz");
        StringBuffer randomChars = new StringBuffer();
        Random random = new Random();
        int alphabetLength = alphabet.length();

        // The current time and 32 random characters from a 36-symbol alphabet are hashed, giving
        // "r" followed by 32 hex digits, 33 characters in all.
        for(int i = 0; i < 32; ++i) {
            randomChars.append(alphabet.charAt(random.nextInt(alphabetLength)));
        }

        String hash = CommonUtils.md5Hex(System.currentTimeMillis() + randomChars.toString());
        hash = hash.toLowerCase(Locale.CHINA);
        return "r" + hash;
    }

    private String loadImei(Context context) {
        // Falls back to a file named "imei" in the storage path; a missing or empty file is
        // created and filled with a fresh random id.
        File file = new File(this.getStoragePath(true, context) + File.separator + "imei");
        String imei = "";
        byte[] bytes;
        if(!file.exists() || file.length() == 0L) {
            try {
                file.createNewFile();
                imei = this.generateRandomId();
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    bytes = imei.getBytes("utf-8");
                    outputStream.write(bytes);
                } finally {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    // The 33-byte buffer matches the length of an id written by generateRandomId,
                    // and trim drops surrounding whitespace; on a read error the empty string is
                    // returned.
                    bytes = new byte[33];
                    int read = inputStream.read(bytes, 0, bytes.length);
                    imei = new String(bytes, 0, read, "utf-8");
                    imei = imei.trim();
                } finally {
                    inputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
            }
        }

        return imei;
    }

    public String getImei(Context context) {
        String imei;
        // Sources in order: the cached value, the decrypted system setting, the telephony device
        // id, the Wi-Fi MAC address, then the stored file id. Each later source is tried only when
        // the earlier one fails isValidId, and the file id is used without that check.
        if(CommonUtils.isNotEmpty(cachedImei)) {
            imei = cachedImei;
        } else {
            imei = CommonUtils.getSystemSetting(context, "ntes_tech_imei", true);
            if(this.isValidId(imei)) {
                cachedImei = imei;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager != null) {
                    imei = telephonyManager.getDeviceId();
                }

                if(!this.isValidId(imei)) {
                    String macAddress = "";
                    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    if(wifiManager != null) {
                        try {
                            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                            if(connectionInfo != null) {
                                macAddress = connectionInfo.getMacAddress();
                                imei = macAddress;
                            }
                        } catch (Exception e) {
                        }
                    }

                    // This checks the MAC itself, so a valid MAC replaces an invalid telephony id,
                    // while an invalid MAC falls through to the file id.
                    if(!this.isValidId(macAddress)) {
                        imei = this.loadImei(context);
                    }
                }

                // Whichever source won is written back encrypted and cached, so the next call
                // returns at the first step.
                CommonUtils.putSystemSetting(context, "ntes_tech_imei", imei, true);
                cachedImei = imei;
            }
        }

        return imei;
    }

    public String getSimOperatorName(Context context) {
        if(context != null) {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager.getSimOperator();
            // Returns "unkown" for an empty operator code, a fixed label for each recognized
            // prefix, and "" for other codes or a null context.
            if(CommonUtils.isEmpty(simOperator)) {
                return "unkown";
            }

            if(!simOperator.startsWith("46000") && !simOperator.startsWith("46002")) {
                if(simOperator.startsWith("46001")) {
                    return "联通";
                }

                if(simOperator.startsWith("46003")) {
                    return "电信";
                }
            } else {
                return "移动";
            }
        }

        return "";
    }

    // 0 when Wi-Fi is connected or connecting, 1 otherwise.
    public int getNetworkStatus(Context context) {
        if(context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Any Wi-Fi state other than connected or connecting counts as 1. With a null context
            // the last stored value is returned, which is 0 before any check.
            if(networkInfo.getState() != NetworkInfo.State.CONNECTED && networkInfo.getState() != NetworkInfo.State.CONNECTING) {
                this.networkStatus = 1;
            } else {
                this.networkStatus = 0;
            }
        }
        return this.networkStatus;
    }

    public String getExternalStoragePath() {
        String path = null;
        if(isSdCardMounted()) {
            path = Environment.getExternalStorageDirectory().getPath();
        }

        return path;
    }

    public String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    // Despite its name, true when Wi-Fi is connected or connecting (network status 0).
    public boolean isOffline(Context context) {
        return this.getNetworkStatus(context) == 0;
    }

    public ApnInfo getApnInfo(Context context) {
        Cursor cursor = null;
        ApnInfo apnInfo = null;
        try {
            apnInfo = new ApnInfo();
            Uri uri = Uri.parse("content://telephony/carriers/preferapn");
            // Reads the preferred APN row marked current; if several rows match, each overwrites
            // the previous one, so the last row's values remain.
            cursor = context.getContentResolver().query(uri, new String[]{"name", "apn", "proxy ", "port"}, "current=1", null, null);
            if(cursor != null) {
                int count = cursor.getCount();
                cursor.moveToFirst();

                for(int i = 0; i < count; ++i) {
                    apnInfo.setName(cursor.getString(0));
                    apnInfo.setApn(cursor.getString(1));
                    String host = cursor.getString(2);
                    String port = cursor.getString(3);
                    ProxyAddress proxy = new ProxyAddress(host, port);
                    apnInfo.setProxy(proxy);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            // Failures after construction are swallowed, leaving an ApnInfo whose fields may be
            // unset; the cursor is closed whether or not the query succeeded.
            if(cursor != null) {
                cursor.close();
            }

        }

        return apnInfo;
    }

    public boolean isWapProxy(Context context) {
        boolean wifi = this.isOffline(context);

        try {
            // Wi-Fi short-circuits to false. On mobile, an empty APN name counts as a proxy only
            // when a proxy host is set; otherwise any APN name containing "wap" does.
            if(wifi) {
                return false;
            }

            ApnInfo apnInfo = this.getApnInfo(context);
            if(CommonUtils.isEmpty(apnInfo.getApn())) {
                ProxyAddress proxy = apnInfo.getProxy();
                if(proxy != null && !CommonUtils.isEmpty(proxy.getHost())) {
                    return true;
                }
            } else if(apnInfo.getApn().contains("wap")) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }
}
