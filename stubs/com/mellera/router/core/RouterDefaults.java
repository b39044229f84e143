// Stand-in for the router library's default object factory.
package com.mellera.router.core;

import com.mellera.router.service.ObjectFactory;
import com.mellera.router.service.SingletonFactory;

public class RouterDefaults {
    public static ObjectFactory defaultFactory() {
        return SingletonFactory.INSTANCE;
    }
}
