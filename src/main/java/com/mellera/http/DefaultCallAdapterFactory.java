package com.mellera.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import k.u;
import k.w;

public final class DefaultCallAdapterFactory extends k.e_2.a {
    private static final String TAG = ApiCall.class.getSimpleName();
    public static final k.e_2.a INSTANCE = new DefaultCallAdapterFactory();

    private DefaultCallAdapterFactory() {
    }

    public static Class<?> getRawType(Type type) {
        return k.e_2.a.c(type);
    }

    @Override
    public k.e_2<?, ?> a(Type returnType, Annotation[] annotations, u retrofit) {
        // Annotation[] annotations -> 定义接口所有的注解
        Class<?> rawType = getRawType(returnType);
        if (rawType != ApiCall.class) {
            return null;     // 不处理的类型返回为null
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(String.format("%s return type must be parameterized "
                    + "as %s<Foo> or %s<? extends Foo>", TAG, TAG, TAG));
        }
        // 在第一步获取返回值的真正类型（范型）
        final Type rType = b(0, (ParameterizedType) returnType);

        // Methods annotated with w skip the callback executor
        boolean callbackThroughExecutor = !Utils.containsAnnotation(annotations, w.class);
        final Executor callbackExecutor = callbackThroughExecutor ? retrofit.b() : null;

        return new k.e_2<Object, ApiCall<?>>() {
            @Override
            public Type a() {
                return rType;
            }

            @Override
            public ApiCall<Object> b(k.d_2<Object> call) {
                return callbackExecutor != null
                        ? new ExecutorCall<>(callbackExecutor, call)
                        : new ExecutorCall<>(ImmediateExecutor.getInstance(), call);
            }
        };
    }
}
