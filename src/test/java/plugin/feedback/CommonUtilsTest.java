/*
 * Robolectric tests of CommonUtils: a setting written to system settings and read back, with and
 * without encryption, then its small text and number helpers.
 */
package plugin.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Test
    public void encryptedSettingIsStoredAsHexAndReadsBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CommonUtils.putSystemSetting(context, "k", "secret value", true));
        String stored = Settings.System.getString(context.getContentResolver(), "k");
        // The regex accepts only whole groups of 32 uppercase hex digits, which is 16 bytes each;
        // the 12-byte "secret value" pads to one block, giving 32 digits.
        assertTrue(stored, stored.matches("([0-9A-F]{32})+"));
        assertEquals("secret value", CommonUtils.getSystemSetting(context, "k", true));

        CommonUtils.putSystemSetting(context, "k", "plain", false);
        assertEquals("plain", CommonUtils.getSystemSetting(context, "k", false));
        // Reading a plain value as encrypted gives null here, neither the raw text nor an
        // exception.
        assertNull(CommonUtils.getSystemSetting(context, "k", true));
    }

    @Test
    public void textAndNumberHelpers() {
        // A whole number loses its ".0" unless the second argument is true; 2.5 keeps its fraction
        // either way.
        assertEquals("3", CommonUtils.floatToString(3.0f, false));
        assertEquals("3.0", CommonUtils.floatToString(3.0f, true));
        assertEquals("2.5", CommonUtils.floatToString(2.5f, false));
        // Full-width brackets, parentheses and marks become their ASCII forms; both 、 and ， become
        // a comma, and null becomes the empty string.
        assertEquals("[a](b)!,,.;\\/:", CommonUtils.normalizePunctuation("【a】（b）！、，。；＼／："));
        assertEquals("", CommonUtils.normalizePunctuation(null));
        assertEquals(42, CommonUtils.parseIntSafe("42"));
        // Input that does not parse gives 0 rather than an exception.
        assertEquals(0, CommonUtils.parseIntSafe("4x"));
        // md5Hex writes lowercase hex, unlike the uppercase hex of stored encrypted settings.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtils.md5Hex("abc"));
        assertTrue(CommonUtils.isNotEmpty("a"));
        assertFalse(CommonUtils.isNotEmpty(""));
    }
}
