/*
 * Both check methods return without throwing, so any chain handed to them is accepted;
 * getAcceptedIssuers reports an empty array rather than null.
 */
package com.mellera.http.ssl;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/** Trusts every server certificate (the platform serves self-signed ones). */
public class TrustAllManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
