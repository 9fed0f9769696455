/* Stand-in for the small cipher library: a key store keeping AES keys in private preferences. */
package j.f.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys are stored Base64-encoded under their alias in a preferences file of their own. The
 * passphrase parameters are unused: keys are stored as they are.
 */
public class f {

    private static final String PREFS_NAME = "keystore";
    private static final String ALGORITHM = "AES";
    private static final int KEY_BITS = 256;

    private final SharedPreferences prefs;

    public f(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Whether a key is stored under alias. */
    public boolean a(String alias) {
        return prefs.contains(alias);
    }

    /** Makes a new AES-256 key, stores it under alias (replacing any old one) and returns it. */
    public SecretKey a(String alias, String passphrase) {
        KeyGenerator generator;
        try {
            generator = KeyGenerator.getInstance(ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("AES is not available", e);
        }
        generator.init(KEY_BITS);
        SecretKey key = generator.generateKey();
        prefs.edit()
                .putString(alias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP))
                .apply();
        return key;
    }

    /** The key stored under alias, or null when there is none. */
    public SecretKey b(String alias, String passphrase) {
        String stored = prefs.getString(alias, null);
        if (stored == null) {
            return null;
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), ALGORITHM);
    }
}
