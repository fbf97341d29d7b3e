package com.melriza.gggjj.Common.Gm;

import com.melriza.gggjj.Common.Base.BaseApp;
import com.melriza.gggjj.R;

import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * SM4 (ECB, PKCS7) of the gateway's messages, as lower-case hex, with the key in the app's
 * settings (R.string.sm4_key).
 */
public class YBMAPSM4 {
    /**
     * The key is read from the settings as hex when the object is built. SM4 needs 16 bytes, which
     * is 32 hex digits.
     */
    private final byte[] key = Hex.decode(BaseApp.getInstance().getString(R.string.sm4_key));

    public String encrypt(String plain) {
        return Hex.toHexString(run(true, plain.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String hex) {
        return new String(run(false, Hex.decode(hex)), StandardCharsets.UTF_8);
    }

    /**
     * A new cipher is made per call, so an instance keeps no state between messages. The output is
     * sized for the worst case and then trimmed to the bytes written; 5 bytes of plain text
     * encrypt to 16.
     */
    private byte[] run(boolean encrypt, byte[] in) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        try {
            n += cipher.doFinal(out, n);
        } catch (Exception e) {
            // Bad padding, or decrypt input that is not a whole number of blocks, ends here.
            throw new IllegalArgumentException("SM4: " + e.getMessage(), e);
        }
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }
}
