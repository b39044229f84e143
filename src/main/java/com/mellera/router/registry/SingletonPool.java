/*
 * Caches one object per requested class in a static map and creates it through an ObjectFactory on
 * first request. getInstance fills in the default factory when none is given and casts the cached
 * object to the caller's type. Creation is double-checked: a lookup outside the lock, then a
 * recheck and create inside a lock on the map.
 */
package com.mellera.router.registry;

import androidx.annotation.NonNull;

import com.mellera.router.core.RouterDefaults;
import com.mellera.router.log.RouterLog;
import com.mellera.router.service.ObjectFactory;

import java.util.HashMap;
import java.util.Map;

public class SingletonPool {

    /**
     * 缓存的单例
     */
    private static final Map<Class, Object> instances = new HashMap<>();

    /**
     * 获得实例
     *
     * @param clazz   类
     * @param factory 构造对象的工厂
     * @param <T>     类型
     * @return 实例或者null
     */
    public static <I, T extends I> T getInstance(Class<I> clazz, ObjectFactory factory) throws Exception {
        if (clazz == null) {
            return null;
        }
        if (factory == null) {
            factory = RouterDefaults.defaultFactory(); // 使用默认的
        }
        // 单例池直接工作
        Object instance = createInstance(clazz, factory);
        RouterLog.debug("[SingletonPool]   get instance of class = %s, result = %s", clazz, instance);
        return (T) instance;
    }

    /**
     * 以单例池方式创建实例
     *
     * @param clazz   Class
     * @param factory 工厂
     * @return 实例或者null
     */
    @NonNull
    private static Object createInstance(@NonNull final Class clazz, @NonNull ObjectFactory factory) throws Exception {
        // Keys are the requested class, so asking by an interface and by its implementation caches
        // separate objects.
        Object instance = instances.get(clazz);
        if (instance != null) {
            return instance;
        }
        // 第一次检查
        synchronized (instances) {
            // 第二次检查
            instance = instances.get(clazz);
            if (instance == null) {
                RouterLog.debug("[SingletonPool] >>> create instance: %s", clazz);
                instance = factory.create(clazz);
                // A null result is not cached, so the next call asks the factory again; factory
                // exceptions propagate to getInstance's caller.
                if (instance != null) {
                    // 添加到缓存
                    instances.put(clazz, instance);
                }
            }
            return instance;
        }
    }
}
