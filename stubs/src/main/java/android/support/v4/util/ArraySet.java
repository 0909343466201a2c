// Stand-in for android.support.v4.util.ArraySet (support library; r7 lacks it, later versions are not served).
// The project only creates one (new ArraySet<>()), adds to it and hands it on as a java.util.Set.
package android.support.v4.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用数组保存元素的集合，元素不重复，按加入的顺序遍历
 */
public final class ArraySet<E> extends AbstractSet<E> {
    private final ArrayList<E> mArray = new ArrayList<E>();

    public ArraySet() {
    }

    @Override
    public boolean add(E e) {
        if (mArray.contains(e)) {
            return false;
        }
        // Keeps insertion order; the library's ArraySet iterates in hash order.
        return mArray.add(e);
    }

    @Override
    public Iterator<E> iterator() {
        return mArray.iterator();
    }

    @Override
    public int size() {
        return mArray.size();
    }
}
