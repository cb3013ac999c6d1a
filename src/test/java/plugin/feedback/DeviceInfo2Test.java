/*
 * Robolectric tests of the DeviceInfo2 singleton. They cover the generated device id and its
 * encrypted copy in system settings, the carrier name picked from the SIM operator code, WAP-proxy
 * detection from the preferred APN row, and the storage and SDK values. The WAP test registers its
 * own content provider under the telephony authority, so DeviceInfo2's APN query reads whatever
 * row the test has placed in Apns.row.
 */
package plugin.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfo2Test {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * getInstance gives one shared object, so every test here works on the same DeviceInfo2.
     */
    private final DeviceInfo2 info = DeviceInfo2.getInstance();

    @Test
    public void generatedDeviceIdIsStableAndStoredEncrypted() throws Exception {
        // An empty file named imei already exists in the files folder, yet a valid id must still
        // come back. assertTrue also needs the file to be new, so the folder must start empty.
        assertTrue(new File(context.getFilesDir(), "imei").createNewFile());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("00:00:00:00:00:00");
        // The Wi-Fi manager is given a connection with a fixed MAC address.
        shadowOf((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        String id = info.getImei(context);
        // The id is "r" followed by 32 lowercase hex digits, the same shape as md5Hex output.
        assertTrue(id, id.matches("r[0-9a-f]{32}"));
        // A second call must return the same id, not generate a new one.
        assertEquals(id, info.getImei(context));
        // The setting ntes_tech_imei holds the id in encrypted form: the raw value differs from
        // it, and an encrypted read gives it back.
        assertNotEquals(id, Settings.System.getString(context.getContentResolver(), "ntes_tech_imei"));
        assertEquals(id, CommonUtils.getSystemSetting(context, "ntes_tech_imei", true));
    }

    @Test
    public void carrierNameFromOperatorCode() {
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM operator set, the name is the literal "unkown", spelled that way.
        assertEquals("unkown", info.getSimOperatorName(context));
        // Codes 46000 and 46002 map to one name, and 46001 and 46003 each map to another. The
        // unknown code 31026 gives the empty string, not "unkown". The code is the first element
        // of each pair, so it also serves as the assertion message.
        String[][] names = {{"46000", "移动"}, {"46002", "移动"}, {"46001", "联通"}, {"46003", "电信"}, {"31026", ""}};
        for(String[] name : names) {
            shadowOf(telephony).setSimOperator(name[0]);
            assertEquals(name[0], name[1], info.getSimOperatorName(context));
        }
    }

    @Test
    public void wapProxyFromPreferredApnUnlessOnWifi() {
        // Registers Apns under the authority "telephony", so DeviceInfo2's preferred-APN query
        // reaches it.
        Robolectric.buildContentProvider(Apns.class).create("telephony");
        // The four values fill the columns DeviceInfo2 asks for, in its order: name, APN, proxy
        // host, port.
        Apns.row = new String[]{"China Mobile", "cmwap", "", ""};
        // The APN "cmwap" alone counts as a WAP proxy.
        assertTrue(info.isWapProxy(context));
        Apns.row = new String[]{"Proxy", "", "proxy.local", "80"};
        // A proxy host counts even when the APN is empty.
        assertTrue(info.isWapProxy(context));
        Apns.row = new String[]{"China Mobile", "cmnet", "", ""};
        // "cmnet" with no proxy does not count.
        assertFalse(info.isWapProxy(context));

        Apns.row = new String[]{"China Mobile", "cmwap", "", ""};
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network overrides the APN row: status becomes 0 and isWapProxy is
        // false, even with "cmwap".
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, info.getNetworkStatus(context));
        assertFalse(info.isWapProxy(context));
    }

    @Test
    public void storageAndPlatform() {
        // In this test the external storage state starts as not mounted.
        assertFalse(DeviceInfo2.isSdCardMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(DeviceInfo2.isSdCardMounted());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), info.getExternalStoragePath());
        // Ties the test to the SDK level Robolectric runs with.
        assertEquals("35", info.getSdkVersion());
    }

    /**
     * The query ignores the URI, selection, arguments and order, and always returns a cursor
     * holding the one row in row.
     */
    public static class Apns extends ContentProvider {
        /**
         * Static, so the test can set the row on the instance Robolectric builds without holding a
         * reference to it.
         */
        static String[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // MatrixCursor throws if the row's length differs from the projection's column count,
            // so row must have as many values as DeviceInfo2 queries.
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
