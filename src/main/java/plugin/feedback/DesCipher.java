/*
 * Byte-level encryption helpers. cipher runs any JCE algorithm in ECB mode with PKCS5 padding, and
 * encryptDes applies it with DES and the class's fixed defaultKey. xorWithKey mixes a 24-byte
 * block with a repeated string key without any JCE call.
 */
package plugin.feedback;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    private static byte[] defaultKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

    public static byte[] encryptDes(byte[] data) {
        return cipher(data, defaultKey, "DES");
    }

    // Repeats the key to 24 bytes and combines it with the data using AND, OR and XOR in turn.
    public static byte[] xorWithKey(byte[] data, String key) {
        byte[] result = null;
        if(data != null) {
            byte[] expandedKey = new byte[24];
            byte[] keyBytes = key.getBytes();
            int dataLength = data.length;
            int keyLength = keyBytes.length;
            // Only a 24-byte block and a key of 8 to 20 bytes in the platform charset are
            // accepted; anything else returns null.
            if(dataLength != 24 || keyLength < 8 || keyLength > 20) {
                return result;
            }

            int remaining = dataLength - keyLength;

            int index;
            for(index = 0; index < keyBytes.length; ++index) {
                expandedKey[index] = keyBytes[index];
            }

            index = 1;

            // Fills the rest of the 24 bytes with further copies of the key, the last one cut
            // short; a 10-byte key lands at 0–9, then 10–19, then its first 4 bytes at 20–23.
            for(int left = remaining; left > 0; left -= keyLength) {
                if(left > keyLength) {
                    for(int j = 0; j < keyLength; ++j) {
                        expandedKey[keyLength * index + j] = keyBytes[j];
                    }

                    ++index;
                } else {
                    for(int j = 0; j < left; ++j) {
                        expandedKey[keyLength * index + j] = keyBytes[j];
                    }
                }
            }

            result = new byte[24];
            index = 0;

            while(index < dataLength) {
                // Position 0 uses AND, 1 uses OR and 2 uses XOR, then the pattern repeats; the OR
                // case reaches default for its increment.
                switch((index + 1) % 3) {
                    case 0:
                        result[index] = (byte)(data[index] ^ expandedKey[index]);
                        ++index;
                        break;
                    case 1:
                        result[index] = (byte)(data[index] & expandedKey[index]);
                        ++index;
                        break;
                    case 2:
                        result[index] = (byte)(data[index] | expandedKey[index]);
                    default:
                        ++index;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    public static byte[] cipher(byte[] data, byte[] key, String algorithm) {
        byte[] result = null;
        if(data != null && key != null) {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
                // The data is padded to whole cipher blocks, so 10 bytes under DES's 8-byte blocks
                // encrypt to 16; a key of the wrong length or any other failure yields null.
                String transformation = String.format("%s/%s/%s", algorithm, "ECB", "PKCS5Padding");
                Cipher cipher = Cipher.getInstance(transformation);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                result = cipher.doFinal(data);
            } catch (Exception e) {
            }
        }

        return result;
    }
}
