/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The two ciphers the app shares with the gateway: SM4/ECB/PKCS7 of whole messages as lower-case
 * hex, and AES/ECB/PKCS5 of single fields as Base64. Keys come from config.json.
 */
final class Crypto {
    private final byte[] sm4Key;
    private final SecretKeySpec aesKey;

    Crypto(String sm4KeyHex, String aesKey) {
        this.sm4Key = Hex.decode(sm4KeyHex);
        this.aesKey = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
    }

    String sm4Encrypt(String plain) {
        return Hex.toHexString(sm4(true, plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Accepts hex in either case; throws on bad input. */
    String sm4Decrypt(String hex) {
        return new String(sm4(false, Hex.decode(hex.trim())), StandardCharsets.UTF_8);
    }

    private byte[] sm4(boolean encrypt, byte[] in) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(sm4Key));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        try {
            n += cipher.doFinal(out, n);
        } catch (Exception e) {
            throw new IllegalArgumentException("SM4: " + e.getMessage(), e);
        }
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    /** The AES text of a field, or the value itself when it is not AES text. */
    String aesField(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }
}
