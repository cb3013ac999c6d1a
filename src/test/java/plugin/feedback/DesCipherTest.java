/*
 * Checks that encryptDes produces ciphertext the JDK's DES/ECB/PKCS5Padding cipher can read back,
 * and pins exactly how xorWithKey mixes data with a key.
 */
package plugin.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class DesCipherTest {
    @Test
    public void desOutputDecryptsWithTheZeroKey() throws Exception {
        byte[] data = "feedback".getBytes("UTF-8");
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[8], "DES"));
        assertArrayEquals(data, des.doFinal(DesCipher.encryptDes(data)));
    }

    @Test
    public void xorWithKeyMixesTwentyFourBytesWithTheRepeatedKey() {
        byte[] data = new byte[24];
        Arrays.fill(data, (byte)0x0F);
        byte[] mixed = DesCipher.xorWithKey(data, "12345678");
        // Byte 0 is ANDed and byte 1 is ORed with the key; the rest are XORed: 0x0F & '1' (0x31)
        // is 0x01, 0x0F | '2' (0x32) is 0x3F, and 0x0F ^ '3' (0x33) is 0x3C.
        assertEquals(0x0F & '1', mixed[0]);
        assertEquals(0x0F | '2', mixed[1]);
        assertEquals(0x0F ^ '3', mixed[2]);
        // The key repeats every 8 bytes, so byte 8 uses '1' again, now with XOR, and byte 23 (23 %
        // 8 = 7) uses '8'.
        assertEquals(0x0F ^ '1', mixed[8]);
        assertEquals(0x0F ^ '8', mixed[23]);
        // A 7-character key or 23 bytes of data gives null rather than an exception.
        assertNull(DesCipher.xorWithKey(data, "1234567"));
        assertNull(DesCipher.xorWithKey(new byte[23], "12345678"));
    }
}
