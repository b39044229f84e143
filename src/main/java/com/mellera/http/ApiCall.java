package com.mellera.http;

/**
 * Call type produced by {@link DefaultCallAdapterFactory}.
 */
public interface ApiCall<T> extends Cloneable {

}
