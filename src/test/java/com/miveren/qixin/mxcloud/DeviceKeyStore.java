/*
 * Registers a JCA provider named "AndroidKeyStore" that offers a KeyStore service backed by Store
 * and an RSA KeyPairGenerator backed by Generator. Both work on the static KEYS map, so a pair
 * made by any Generator is found by every Store, even after install swaps the provider. The caller
 * initializes the generator with a KeyPairGeneratorSpec, generates the pair, and then reads the
 * private key and public key back by alias through KeyStore.getInstance("AndroidKeyStore").
 */
package com.miveren.qixin.mxcloud;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's "AndroidKeyStore" (Robolectric has none): RSA pairs generated for a
 * KeyPairGeneratorSpec alias, kept for the process; the store gives the private key and a
 * certificate with the public key. RuixinSecurityUtils keeps the saved password with it.
 */
public final class DeviceKeyStore extends Provider {

    /**
     * Static, so entries outlive provider and Store instances; only engineDeleteEntry removes one.
     */
    private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "device key store");
        // JCA builds Store and Generator by reflection from these class names, which is why both
        // are public static classes with no-argument constructors.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null));
        putService(new Service(this, "KeyPairGenerator", "RSA", Generator.class.getName(), null, null));
    }

    /** Puts this process's key store in place of an earlier one. */
    public static void install() {
        // Security.addProvider does nothing and returns -1 while a provider of the same name is
        // installed, so the old one is removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new DeviceKeyStore());
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;

        /**
         * The key size is ignored; generateKeyPair always makes 2048-bit keys.
         */
        @Override
        public void initialize(int keysize, SecureRandom random) {
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other spec type throws ClassCastException. Without this call alias stays null,
            // and the put below throws, surfacing as IllegalStateException.
            alias = ((KeyPairGeneratorSpec) params).getKeystoreAlias();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // Asks the JDK's RSA provider by name, so generation never resolves to this
                // provider's own RSA service.
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(2048);
                // A second generation for the same alias replaces the earlier pair.
                KEYS.put(alias, rsa.generateKeyPair());
                return KEYS.get(alias);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.containsKey(alias) ? KEYS.get(alias).getPrivate() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            if (!KEYS.containsKey(alias)) return null;
            PublicKey key = KEYS.get(alias).getPublic();
            // getEncoded gives only the public key's encoding, not an X.509 structure, and both
            // verify methods accept any key.
            return new Certificate("X.509") {
                @Override public byte[] getEncoded() { return key.getEncoded(); }
                @Override public void verify(PublicKey other) { }
                @Override public void verify(PublicKey other, String provider) { }
                @Override public String toString() { return "device key"; }
                @Override public PublicKey getPublicKey() { return key; }
            };
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // The chain holds just the one certificate built from the stored public key.
            return KEYS.containsKey(alias) ? new Certificate[]{engineGetCertificate(alias)} : null;
        }

        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        /**
         * Creation dates are not kept; certificate-only entries and lookups by certificate are not
         * supported.
         */
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Entries come only from Generator, so these setters, store and load do nothing; load
         * still lets KeyStore.load(null) succeed, which KeyStore needs before any other call.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
