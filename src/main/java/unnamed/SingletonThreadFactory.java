/*
 * Single shared ThreadFactory, reachable only through getInstance, that hands each Runnable to
 * ThreadPoolHelper.access$900 to create its thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class SingletonThreadFactory implements ThreadFactory {
    private static final SingletonThreadFactory INSTANCE = new SingletonThreadFactory();

    private SingletonThreadFactory() {
    }

    public static ThreadFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return ThreadPoolHelper.access$900(runnable);
    }
}
