/*
 * Runs a subclass's onInit body until it succeeds once, however many threads call init. A volatile
 * flag gives a lock-free fast path, and a synchronized block on the instance rechecks it, so
 * concurrent callers wait for the first run to finish.
 */
package com.mellera.router.registry;

import android.os.SystemClock;

import com.mellera.router.log.RouterLog;

/**
 * 按需加载的延迟初始化器，保证只执行一次
 */
public abstract class LazyInitializer {

    /**
     * 初始化标志
     */
    private volatile boolean initialized = false;

    /**
     * 名字
     */
    private final String name;

    /**
     * 构造器
     *
     * @param name 初始化器的名字
     */
    public LazyInitializer(String name) {
        this.name = name;
    }

    /**
     * 只初始化一次
     */
    private void initOnce() {
        // 已经初始化
        if (initialized) {
            return;
        }
        synchronized (this) {
            if (!initialized) {
                // 记录启动时间
                long start = 0;
                // Timing is measured only when logging was enabled on entry.
                boolean debugEnabled = RouterLog.isEnabled();
                if (debugEnabled) {
                    start = SystemClock.uptimeMillis();
                }
                // Failures from onInit are logged, not rethrown, and leave the flag false, so the
                // next init call tries again.
                try {
                    onInit();
                    initialized = true;
                } catch (Throwable throwable) {
                    RouterLog.error(throwable);
                }
                if (debugEnabled) {
                    RouterLog.debug("%s init cost %s ms", name, SystemClock.uptimeMillis() - start);
                }
            }
        }
    }

    /**
     * 确保初始化完成
     */
    public void init() {
        initOnce();
    }

    /**
     * 初始化操作！
     */
    protected abstract void onInit();

}
