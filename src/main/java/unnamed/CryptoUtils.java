package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the app keeps about the signed-in user (JWT, open id) before they go into
 * SpUtil. AES-GCM with a key made on first use and kept in the app's private storage; the result is
 * Base64 of IV + cipher text. Empty input gives an empty string, and a value that cannot be
 * decrypted gives an empty string as well (the caller then treats the user as signed out).
 */
public class CryptoUtils {
    private static final String KEY_FILE = "community_keys";
    private static final String KEY_NAME = "store_key";
    private static final int IV_LENGTH = 12;
    private static SecretKey key;

    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(128, iv));
            byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("CryptoUtils", "encrypt failed: " + e.getMessage());
            return "";
        }
    }

    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("CryptoUtils", "decrypt failed: " + e.getMessage());
            return "";
        }
    }

    private static synchronized SecretKey getKey() throws Exception {
        if (key == null) {
            Context context = SpUtil.getContext();
            SharedPreferences sp = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
            String stored = sp.getString(KEY_NAME, null);
            if (stored == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                SecretKey made = generator.generateKey();
                sp.edit().putString(KEY_NAME, Base64.encodeToString(made.getEncoded(), Base64.NO_WRAP)).commit();
                key = made;
            } else {
                key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
            }
        }
        return key;
    }
}
