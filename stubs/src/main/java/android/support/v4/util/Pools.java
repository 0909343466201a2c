// Stand-in for android.support.v4.util.Pools (support library; r7 lacks it). Fresco 1.13 uses it at run time:
// new Pools.SynchronizedPool(int), acquire(), release(Object) (checked with javap on the imagepipeline and
// imagepipeline-base classes: DefaultDecoder, PlatformDecoderFactory, BitmapUtil).
package android.support.v4.util;

/**
 * 对象池
 */
public final class Pools {

    private Pools() {
    }

    /**
     * 线程安全的定长对象池: 池空时 acquire 返回 null，池满时 release 不收回
     */
    public static class SynchronizedPool<T> {
        private final Object[] mPool;
        private int mPoolSize;
        private final Object mLock = new Object();

        /**
         * @param maxPoolSize 池中最多保留的对象数
         */
        public SynchronizedPool(int maxPoolSize) {
            // A size of 0 or less is not rejected here, unlike the library.
            mPool = new Object[maxPoolSize];
        }

        /**
         * 取出一个对象，池空时返回 null
         */
        @SuppressWarnings("unchecked")
        public T acquire() {
            synchronized (mLock) {
                if (mPoolSize > 0) {
                    final int lastPooledIndex = mPoolSize - 1;
                    T instance = (T) mPool[lastPooledIndex];
                    mPool[lastPooledIndex] = null;
                    mPoolSize--;
                    return instance;
                }
                return null;
            }
        }

        /**
         * 放回一个对象，放回成功返回 true，池已满返回 false
         */
        public boolean release(T instance) {
            synchronized (mLock) {
                // Releasing the same object twice is allowed here, unlike the library.
                if (mPoolSize < mPool.length) {
                    mPool[mPoolSize] = instance;
                    mPoolSize++;
                    return true;
                }
                return false;
            }
        }
    }
}
