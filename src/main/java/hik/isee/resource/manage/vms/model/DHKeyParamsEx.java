/*
 * Builds a DHKeyParams that also carries an encryptToken, taking its four key fields from an
 * existing instance.
 */
package hik.isee.resource.manage.vms.model;

import hik.common.isms.security.DHKeyParams;

/**
 * DHKeyParams Extend
 */
public class DHKeyParamsEx extends DHKeyParams {

    public String encryptToken;

    public DHKeyParamsEx(String encryptToken, DHKeyParams paramsEx) {
        this.encryptToken = encryptToken;

        // paramsEx must be non-null, or reading its fields throws a NullPointerException.
        this.privateKey = paramsEx.privateKey;
        this.publicKey = paramsEx.publicKey;
        this.p = paramsEx.p;
        this.g = paramsEx.g;
    }
}
