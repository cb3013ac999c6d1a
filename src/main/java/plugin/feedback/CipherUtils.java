package plugin.feedback;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES in ECB mode with PKCS5 padding, keyed by the 16-byte MD5 of a setting's name.
public class CipherUtils {
    private static final String ALGORITHM = "AES";

    public static byte[] encrypt(byte[] key, byte[] data) {
        return DesCipher.cipher(data, key, ALGORITHM);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
        return cipher.doFinal(data);
    }
}
