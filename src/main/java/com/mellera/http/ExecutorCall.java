/*
 * Pairs a Retrofit Call with the executor chosen by DefaultCallAdapterFactory. clone() returns a
 * fresh wrapper over a cloned delegate, because a Retrofit Call can run only once.
 */
package com.mellera.http;

import java.util.concurrent.Executor;

final class ExecutorCall<T> implements ApiCall<T> {
    private final Executor callbackExecutor;
    private final retrofit2.Call<T> delegate;

    ExecutorCall(Executor callbackExecutor, retrofit2.Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public ApiCall<T> clone() {
        return new ExecutorCall<>(callbackExecutor, delegate.clone());
    }

}
