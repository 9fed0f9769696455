/* Stand-in for the small cipher library: encrypts and decrypts text with a SecretKey. */
package j.f.a;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Output format: Base64 (NO_WRAP) of the random IV followed by the ciphertext. Failures (a bad
 * key, bad Base64, tampered data) throw unchecked exceptions.
 */
public class a {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final e spec;

    public a(e spec) {
        this.spec = spec;
    }

    /** Encrypts UTF-8 text under a fresh random IV. */
    public String b(String text, SecretKey key) {
        try {
            Cipher cipher = Cipher.getInstance(spec.transformation);
            byte[] iv = new byte[cipher.getBlockSize()];
            RANDOM.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts what b() produced. */
    public String a(String text, SecretKey key) {
        try {
            Cipher cipher = Cipher.getInstance(spec.transformation);
            byte[] all = Base64.decode(text, Base64.NO_WRAP);
            int ivLength = cipher.getBlockSize();
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, ivLength));
            return new String(cipher.doFinal(all, ivLength, all.length - ivLength), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
