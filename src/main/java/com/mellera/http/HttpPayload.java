/*
 * Holds one untyped data object given at construction.
 */
package com.mellera.http;

public class HttpPayload {
    private Object data;


    public HttpPayload(String code, String msg, String time, Object data) {
        this.data = data;
    }
}
