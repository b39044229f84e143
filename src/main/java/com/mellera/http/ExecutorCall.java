package com.mellera.http;

import java.util.concurrent.Executor;

final class ExecutorCall<T> implements ApiCall<T> {
    private final Executor callbackExecutor;
    private final k.d_2<T> delegate;

    ExecutorCall(Executor callbackExecutor, k.d_2<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public ApiCall<T> clone() {
        return new ExecutorCall<>(callbackExecutor, delegate.clone());
    }

}
