/*
 * Encrypts and decrypts strings with an RSA key pair held in the Android keystore under a
 * caller-chosen alias, and returns the ciphertext as Base64 text. Both public methods go through
 * the same steps: check the API level and empty input, call initKeyStore (which loads the keystore
 * and creates the key pair only if the alias is missing), run an RSA cipher, and catch every
 * failure. Below API 18 both methods return their input unchanged. The key pair is reused across
 * calls, so text encrypted earlier can still be decrypted later with the same alias.
 */
package com.miveren.qixin.utils;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.miveren.qixin.RuixinApp;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

/**
 * 安全相关辅助类
 */
public class RuixinSecurityUtils {
    /**
     * Shared instance, created lazily by getInstance.
     */
    static RuixinSecurityUtils instance = null;
    private final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private final String SSL_PROVIDER = "AndroidOpenSSL";

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Replaced on every initKeyStore call. If loading fails it keeps its previous value, which is
     * null before the first successful load, and the key lookups in encryptString and
     * decryptString then fail inside their catch blocks.
     */
    private volatile KeyStore keyStore;


    /**
     * The null check and the creation both sit inside the class lock, so callers racing on the
     * first call all get the same instance.
     */
    public static RuixinSecurityUtils getInstance() {
        synchronized (RuixinSecurityUtils.class) {
            if (instance == null) {
                instance = new RuixinSecurityUtils();
            }
        }
        return instance;
    }

    /**
     * load(null) must run before an AndroidKeyStore instance can be queried. A load failure is
     * only printed, and createNewKeys still runs afterwards.
     */
    private void initKeyStore(String alias) {
        try {
            KeyStore loadedKeyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            loadedKeyStore.load(null);
            keyStore = loadedKeyStore;
        } catch (Exception e) {
            e.printStackTrace();
        }
        createNewKeys(alias);
    }

    /**
     * An empty alias is skipped. A key pair is generated only when the alias is absent, so an
     * existing pair, and any ciphertext made with it, stays usable.
     */
    private void createNewKeys(String alias) {
        if(!"".equals(alias)){
            try {
                // Create new key if needed
                if (!keyStore.containsAlias(alias)) {
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    // The self-signed certificate is valid from now until one year from now.
                    end.add(Calendar.YEAR, 1);
                    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(RuixinApp.getContext())
                            .setAlias(alias)
                            .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();
                    // generateKeyPair stores the pair in the keystore under the alias; its return
                    // value is not needed because callers fetch the keys from the keystore by
                    // alias.
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", KEYSTORE_PROVIDER);
                    generator.initialize(spec);
                    generator.generateKeyPair();
                }
            } catch (Exception e) {
                // Generation errors are only printed; the key lookup in the caller then fails and
                // goes down that caller's error path.
                e.printStackTrace();
            }
        }
    }

    /**
     * 加密
     * Encrypt the given string.
     *
     * @param initialText The text to encrypt.
     * @return The encrypted text.
     */
    public String encryptString(String initialText, String alias) {
        // Android 4.3以前无AndroidKeyStore库，直接返回原文
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return initialText;
        }

        // Empty text returns "" whatever the alias is. Empty alias with non-empty text returns the
        // text unencrypted, e.g. ("abc", "") gives "abc".
        if (EmptyUtils.isEmpty(alias) || EmptyUtils.isEmpty(initialText)) {
            if (EmptyUtils.isEmpty(alias)) {
                LogUtils.i("encodeToString  alias 为空");
            }
            if (EmptyUtils.isEmpty(initialText)) {
                LogUtils.i("encodeToString  needEncryptWord 为空");
                return "";
            }
            LogUtils.i("encodeToString  needEncryptWord 不为空");
            return initialText;
        }
        initKeyStore(alias);
        try {


            if (initialText.isEmpty()) {
                return "";
            }

            // PKCS#1 padding with a single RSA block, so the UTF-8 plaintext must fit within the
            // key's byte size less 11 bytes.
            Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // On API 28 and later the public key is read from the alias's certificate; on older
            // levels the entry is cast to PrivateKeyEntry and its certificate is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                input.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(alias).getPublicKey());
            } else {
                input.init(Cipher.ENCRYPT_MODE, ((KeyStore.PrivateKeyEntry)keyStore.getEntry(alias, null)).getCertificate().getPublicKey());
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(
                    outputStream, input);
            cipherOutputStream.write(initialText.getBytes(DEFAULT_CHARSET));
            // close() completes the cipher and writes the final output, so it must come before
            // toByteArray or the result would be empty.
            cipherOutputStream.close();

            byte[] vals = outputStream.toByteArray();

            // Base64.DEFAULT inserts line breaks; decryptString decodes with the same flag.
            return Base64.encodeToString(vals, Base64.DEFAULT);
        } catch (Exception e) {
            // Failures are reported to the crash reporter and logged. The caller gets null here,
            // whereas decryptString returns its input on failure.
            CrashReport.postCatchedException(e);
            LogUtils.e("encryptString 异常：" + e);
            return  null;
        }
    }

    /**
     * 解密
     * Decrypt the given string.
     *
     * @param cipherText The string to decrypt.
     * @return The decrypted string or the cipher text if decryption was not
     * possible.
     */
    public String decryptString(String cipherText, String alias) {

        // Android 4.3以前无AndroidKeyStore库，直接返回原文
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return cipherText;
        }
        // The same empty-input rules as encryptString apply: empty text gives "", and an empty
        // alias returns the text as given.
        if (EmptyUtils.isEmpty(alias) || EmptyUtils.isEmpty(cipherText)) {
            if (EmptyUtils.isEmpty(alias)) {
                LogUtils.i("decryptString  alias 为空");
            }
            if (EmptyUtils.isEmpty(cipherText)) {
                LogUtils.i("decryptString  needDecryptWord 为空");
                return "";
            }
            LogUtils.i("decryptString  needDecryptWord 不为空");
            return cipherText;
        }
        initKeyStore(alias);
        // Starts as the input, so any failure below returns the ciphertext unchanged.
        String result = cipherText;
        try {

            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and later the private key is fetched directly with a null password;
                // older levels go through the PrivateKeyEntry.
                output.init(Cipher.DECRYPT_MODE, keyStore.getKey(alias, null));
            } else {
                output.init(Cipher.DECRYPT_MODE, ((KeyStore.PrivateKeyEntry)keyStore.getEntry(alias, null)).getPrivateKey());
            }
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(cipherText, Base64.DEFAULT)), output);
            // Decrypted bytes are read one at a time into a list of Byte objects, then copied into
            // an array of the same length.
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            byte[] byteArray = new byte[values.size()];
            for (int i = 0; i < byteArray.length; i++) {
                byteArray[i] = values.get(i);
            }

            // Decoded as UTF-8 to match the encoding used by encryptString.
            String finalText = new String(byteArray, 0, byteArray.length, DEFAULT_CHARSET);
            result = finalText;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            LogUtils.e("decryptString 异常：" + e);
        }
        return result;
    }
}
