// Host stand-in for Android's "AndroidCAStore" KeyStore, which a JVM does not have. It is a
// read-only store of the JVM's trusted CA certificates (the default TrustManagerFactory's accepted
// issuers), under Android-style aliases "system:<subject hash>.0". Registered by HostSecurityPlugin.
package com.mibevo.stubs.shadows;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Registers the KeyStore type "AndroidCAStore" against Spi, which fills an insertion-ordered map
 * on load; lookups read that map, key, chain and date queries give null, and every write throws.
 */
public final class AndroidCAStoreProvider extends Provider {

    public AndroidCAStoreProvider() {
        super("HostAndroidCAStore", "1.0", "The JVM's CA certificates as AndroidCAStore");
        put("KeyStore.AndroidCAStore", Spi.class.getName());
    }

    public static final class Spi extends KeyStoreSpi {
        private final Map<String, X509Certificate> certificates = new LinkedHashMap<>();

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            certificates.clear();
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        for (X509Certificate cert : ((X509TrustManager) manager).getAcceptedIssuers()) {
                            // The hash is the hex of Java's X500Principal hashCode, not the
                            // OpenSSL subject-name hash Android's store uses, so aliases differ
                            // from a device's; equal hashes take suffixes .0, .1 and so on.
                            String hash = Integer.toHexString(cert.getSubjectX500Principal().hashCode());
                            int index = 0;
                            while (certificates.containsKey("system:" + hash + "." + index)) {
                                index++;
                            }
                            certificates.put("system:" + hash + "." + index, cert);
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(certificates.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return certificates.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return certificates.size();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return certificates.get(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return certificates.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, X509Certificate> e : certificates.entrySet()) {
                if (e.getValue().equals(cert)) {
                    return e.getKey();
                }
            }
            return null;
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("read-only store");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("read-only store");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("read-only store");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            throw new UnsupportedOperationException("read-only store");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("read-only store");
        }
    }
}
