/*
 * Retrofit call-adapter factory that claims service methods returning ApiCall<T>. For such a
 * method it takes T as the response type and wraps each Retrofit Call in an ExecutorCall. It pairs
 * the call with Retrofit's callback executor, or with ImmediateExecutor when the method is
 * annotated @SkipCallbackExecutor.
 */
package com.mellera.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.SkipCallbackExecutor;

public final class DefaultCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Simple name of ApiCall, used in the error message, e.g. "ApiCall return type must be
     * parameterized as ApiCall<Foo> or ApiCall<? extends Foo>".
     */
    private static final String TAG = ApiCall.class.getSimpleName();
    public static final CallAdapter.Factory INSTANCE = new DefaultCallAdapterFactory();

    private DefaultCallAdapterFactory() {
    }

    public static Class<?> getRawType(Type type) {
        return CallAdapter.Factory.getRawType(type);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Annotation[] annotations -> 定义接口所有的注解
        Class<?> rawType = getRawType(returnType);
        if (rawType != ApiCall.class) {
            return null;     // 不处理的类型返回为null
        }
        // A raw ApiCall gives no element type to convert to, so it is rejected.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(String.format("%s return type must be parameterized "
                    + "as %s<Foo> or %s<? extends Foo>", TAG, TAG, TAG));
        }
        // 在第一步获取返回值的真正类型（范型）
        final Type rType = getParameterUpperBound(0, (ParameterizedType) returnType);

        // Methods annotated with SkipCallbackExecutor skip the callback executor
        boolean callbackThroughExecutor = !Utils.containsAnnotation(annotations, SkipCallbackExecutor.class);
        // Null here makes adapt() fall back to ImmediateExecutor, which runs tasks on the calling
        // thread.
        final Executor callbackExecutor = callbackThroughExecutor ? retrofit.callbackExecutor() : null;

        return new CallAdapter<Object, ApiCall<?>>() {
            @Override
            public Type responseType() {
                // For ApiCall<ApiResponse<User>> this is ApiResponse<User>, the type the
                // converters must produce; ApiCall<? extends Foo> yields Foo.
                return rType;
            }

            @Override
            public ApiCall<Object> adapt(Call<Object> call) {
                return callbackExecutor != null
                        ? new ExecutorCall<>(callbackExecutor, call)
                        : new ExecutorCall<>(ImmediateExecutor.getInstance(), call);
            }
        };
    }
}
