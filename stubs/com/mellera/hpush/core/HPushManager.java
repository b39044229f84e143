// Stand-in for the push library's manager of HPushManager listeners.
package com.mellera.hpush.core;

import com.mellera.hpush.core.listener.HPushListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HPushManager {
    private static final HPushManager INSTANCE = new HPushManager();
    final List<HPushListener> listeners = new CopyOnWriteArrayList<>();

    public static HPushManager getInstance() {
        return INSTANCE;
    }

    public void addListener(HPushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HPushListener listener) {
        listeners.remove(listener);
    }
}
