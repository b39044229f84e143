package com.mellera.http;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that executes tasks on the current thread immediately, without yielding.
 */
final class ImmediateExecutor implements Executor {
    private static final ImmediateExecutor INSTANCE = new ImmediateExecutor();

    private ImmediateExecutor() {
    }

    /**
     * Returns the singleton instance of this class.
     */
    static ImmediateExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        command.run();
    }
}
