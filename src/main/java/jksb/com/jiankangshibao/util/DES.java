/*
 * Encrypts text with DES in CBC mode and returns it as Base64; LoginActivity uses it for the phone
 * number.
 */
package jksb.com.jiankangshibao.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {

    /**
     * The IV is a constant, so the same text and key always give the same output.
     */
    private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};

    // DES/CBC/PKCS5Padding，密钥取key的前8个字节，结果Base64；失败返回""
    public static String encryptDES(String plain, String key) {
        // A key shorter than 8 bytes or a null text throws inside this block and ends in the empty
        // result.
        try {
            DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec),
                    new IvParameterSpec(IV));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
