/*
 * Map keyed by hash codes kept in a sorted int array, with keys and values stored side by side in
 * a second array, so lookup is a binary search over hashes and then a scan over neighbouring equal
 * hashes. Entry i lives at array[2i] as key and array[2i+1] as value, and count says how many
 * entries are live. Growing and shrinking reallocate and copy both arrays, and arrays for
 * capacities 4 and 8 are kept in static pools shared by all instances. Mutators compare count
 * before and after copying and throw ConcurrentModificationException when it changed underneath
 * them.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class SimpleArrayMap<K, V> {
    /**
     * Head of a chain of freed key/value arrays sized for capacity 4; guarded by the class lock
     * like the other three pool fields.
     */
    static Object[] baseCache;
    static int baseCacheSize;
    /**
     * Same kind of chain for capacity 8; each pool holds at most 10 arrays.
     */
    static Object[] twiceBaseCache;
    static int twiceBaseCacheSize;
    /**
     * Key hash codes in ascending order, with null keys counted as 0; its length is the capacity.
     */
    int[] hashes;
    Object[] array;
    int count;

    public SimpleArrayMap() {
        this.hashes = ContainerHelpers.EMPTY_INTS;
        this.array = ContainerHelpers.EMPTY_OBJECTS;
        this.count = 0;
    }

    private void allocArrays(int size) {
        // Only capacities 8 and 4 can come from a pool. A pooled array is unlinked by following
        // slot 0 to the next chain element, and its hash array is taken from slot 1. The reused
        // hashes keep old values, which count hides because only the first count entries are read.
        if (size == 8) {
            synchronized (SimpleArrayMap.class) {
                if (twiceBaseCache != null) {
                    Object[] original = twiceBaseCache;
                    this.array = original;
                    Object next = original[0];
                    twiceBaseCache = (Object[]) next;
                    this.hashes = (int[]) original[1];
                    original[1] = null;
                    original[0] = null;
                    twiceBaseCacheSize--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (SimpleArrayMap.class) {
                if (baseCache != null) {
                    Object[] original = baseCache;
                    this.array = original;
                    Object next = original[0];
                    baseCache = (Object[]) next;
                    this.hashes = (int[]) original[1];
                    original[1] = null;
                    original[0] = null;
                    baseCacheSize--;
                    return;
                }
            }
        }
        // Any other size, or an empty pool, gets fresh arrays, with the object array twice the
        // capacity.
        this.hashes = new int[size];
        this.array = new Object[size << 1];
    }

    private static int binarySearchHashes(int[] hashes, int size, int hash) {
        try {
            // A concurrent shrink can leave size beyond the hash array, so an index error here is
            // reported as a concurrent modification.
            return ContainerHelpers.binarySearch(hashes, size, hash);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
    }

    // Cached arrays are chained: slot 0 points to the next cached array, slot 1 holds its hash array.
    private static void freeArrays(int[] hashes, Object[] array, int size) {
        // Pooling is decided by capacity, not size: an array is cached only while its pool holds
        // fewer than 10, and otherwise it is simply dropped. Slots from 2 up to the last used one
        // are nulled so the pool keeps no references to old keys or values.
        if (hashes.length == 8) {
            synchronized (SimpleArrayMap.class) {
                if (twiceBaseCacheSize < 10) {
                    array[0] = twiceBaseCache;
                    array[1] = hashes;
                    for (int length = (size << 1) - 1; length >= 2; length--) {
                        array[length] = null;
                    }
                    twiceBaseCache = array;
                    twiceBaseCacheSize++;
                }
            }
            return;
        }
        if (hashes.length == 4) {
            synchronized (SimpleArrayMap.class) {
                if (baseCacheSize < 10) {
                    array[0] = baseCache;
                    array[1] = hashes;
                    for (int length = (size << 1) - 1; length >= 2; length--) {
                        array[length] = null;
                    }
                    baseCache = array;
                    baseCacheSize++;
                }
            }
        }
    }

    public void ensureCapacity(int minimumCapacity) {
        int oldSize = this.count;
        int[] oldHashes = this.hashes;
        // Arrays are only ever grown here, to exactly minimumCapacity; live entries are copied and
        // the old arrays are offered back to the pools.
        if (oldHashes.length < minimumCapacity) {
            Object[] oldArray = this.array;
            allocArrays(minimumCapacity);
            if (this.count > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, oldSize);
                System.arraycopy(oldArray, 0, this.array, 0, oldSize << 1);
            }
            freeArrays(oldHashes, oldArray, oldSize);
        }
        if (this.count != oldSize) {
            throw new ConcurrentModificationException();
        }
    }

    public void clear() {
        int size = this.count;
        if (size > 0) {
            int[] oldHashes = this.hashes;
            Object[] oldArray = this.array;
            // The fields are emptied before the old arrays go to the pool, so this map never
            // points at an array another map may reuse.
            this.hashes = ContainerHelpers.EMPTY_INTS;
            this.array = ContainerHelpers.EMPTY_OBJECTS;
            this.count = 0;
            freeArrays(oldHashes, oldArray, size);
        }
        if (this.count > 0) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    int indexOf(Object key, int hash) {
        int size = this.count;
        if (size == 0) {
            return -1;
        }
        // A negative search result is passed straight back, and put decodes it with ~ as an
        // insertion point. If hash 7 sits at indexes 2 to 4 with no matching key, the forward scan
        // stops at end 5 and ~5 is returned, meaning insertion at index 5, after the equal hashes.
        int index = binarySearchHashes(this.hashes, size, hash);
        if (index < 0) {
            return index;
        }
        if (key.equals(this.array[index << 1])) {
            return index;
        }
        int end = index + 1;
        while (end < size && this.hashes[end] == hash) {
            if (key.equals(this.array[end << 1])) {
                return end;
            }
            end++;
        }
        // Equal hashes may also sit before the one the search landed on, so those are checked
        // after the forward run.
        int back = index - 1;
        while (back >= 0 && this.hashes[back] == hash) {
            if (key.equals(this.array[back << 1])) {
                return back;
            }
            back--;
        }
        return ~end;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality compares entries, not order or storage, and accepts both another SimpleArrayMap
        // and any java.util.Map. A null value matches only when the other side holds the key with
        // a null value, and a NullPointerException or ClassCastException from the other map's
        // lookup counts as unequal.
        if (obj instanceof SimpleArrayMap) {
            SimpleArrayMap other = (SimpleArrayMap) obj;
            if (size() != other.size()) {
                return false;
            }
            int i = 0;
            while (i < this.count) {
                try {
                    Object key = keyAt(i);
                    Object value = valueAt(i);
                    Object otherValue = other.get(key);
                    if (value == null) {
                        if (otherValue != null || !other.containsKey(key)) {
                            return false;
                        }
                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                    i++;
                } catch (NullPointerException | ClassCastException e) {
                    return false;
                }
            }
            return true;
        }
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (size() != map.size()) {
            return false;
        }
        int i = 0;
        while (i < this.count) {
            try {
                Object key = keyAt(i);
                Object value = valueAt(i);
                Object otherValue = map.get(key);
                if (value == null) {
                    if (otherValue != null || !map.containsKey(key)) {
                        return false;
                    }
                } else if (!value.equals(otherValue)) {
                    return false;
                }
                i++;
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return true;
    }

    public int indexOfKey(Object key) {
        return key == null ? indexOfNull() : indexOf(key, key.hashCode());
    }

    int indexOfNull() {
        int end;
        int size = this.count;
        if (size == 0) {
            return -1;
        }
        // Null keys are stored under hash 0, so they are searched for there and matched by
        // comparison with null rather than with equals.
        int index = binarySearchHashes(this.hashes, size, 0);
        if (index < 0) {
            return index;
        }
        if (this.array[index << 1] == null) {
            return index;
        }
        for (end = index + 1; end < size && this.hashes[end] == 0; end++) {
            if (this.array[end << 1] == null) {
                return end;
            }
        }
        for (int back = index - 1; back >= 0 && this.hashes[back] == 0; back--) {
            if (this.array[back << 1] == null) {
                return back;
            }
        }
        return ~end;
    }

    public V get(Object key) {
        return getOrDefault(key, null);
    }

    public V getOrDefault(Object key, V defaultValue) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) this.array[(index << 1) + 1] : defaultValue;
    }

    int indexOfValue(Object value) {
        // Values are found by a linear scan over the odd slots; the slot number is halved to give
        // the entry index.
        int length = this.count * 2;
        Object[] array = this.array;
        if (value == null) {
            for (int i = 1; i < length; i += 2) {
                if (array[i] == null) {
                    return i >> 1;
                }
            }
            return -1;
        }
        int i = 1;
        while (i < length) {
            if (value.equals(array[i])) {
                return i >> 1;
            }
            i += 2;
        }
        return -1;
    }

    @Override
    public int hashCode() {
        int[] hashes = this.hashes;
        Object[] array = this.array;
        int size = this.count;
        int result = 0;
        int index = 0;
        // Each entry adds its key hash XOR its value hash, with null as 0, which is the
        // java.util.Map hashCode formula, so entry order does not matter.
        for (int valueIndex = 1; index < size; valueIndex += 2) {
            Object value = array[valueIndex];
            result += (value != null ? value.hashCode() : 0) ^ hashes[index];
            index++;
        }
        return result;
    }

    public K keyAt(int index) {
        return (K) this.array[index << 1];
    }

    public boolean isEmpty() {
        return this.count <= 0;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        int otherSize = map.count;
        ensureCapacity(this.count + otherSize);
        int size = this.count;
        int index = 0;
        // A non-empty map merges entry by entry through put to keep hashes sorted; an empty one
        // takes the other map's already sorted arrays as a block copy.
        if (size != 0) {
            while (index < otherSize) {
                put(map.keyAt(index), map.valueAt(index));
                index++;
            }
            return;
        }
        if (otherSize > 0) {
            System.arraycopy(map.hashes, 0, this.hashes, 0, otherSize);
            System.arraycopy(map.array, 0, this.array, 0, otherSize << 1);
            this.count = otherSize;
        }
    }

    public V removeAt(int index) {
        Object[] oldArray = this.array;
        int keyIndex = index << 1;
        V value = (V) oldArray[keyIndex + 1];
        int oldSize = this.count;
        int newSize = 0;
        // Removing the last entry returns both arrays to the pools and falls back to the shared
        // empty arrays.
        if (oldSize <= 1) {
            freeArrays(this.hashes, oldArray, oldSize);
            this.hashes = ContainerHelpers.EMPTY_INTS;
            this.array = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            newSize = oldSize - 1;
            int[] oldHashes = this.hashes;
            // Arrays are kept unless capacity exceeds 8 and fewer than a third of it is used.
            // Example: capacity 30 holding 9 entries gives 9 < 10, so the map is copied into a new
            // capacity of 9 + 4 = 13; with 8 entries or fewer the new capacity is 8.
            if (oldHashes.length <= 8 || oldSize >= oldHashes.length / 3) {
                if (index < newSize) {
                    int next = index + 1;
                    int[] hashes = this.hashes;
                    System.arraycopy(oldHashes, next, hashes, index, newSize - index);
                    Object[] array = this.array;
                    System.arraycopy(array, next << 1, array, keyIndex, (newSize - index) << 1);
                }
                Object[] array = this.array;
                // After the shift the final pair is a leftover copy, so it is nulled to stop the
                // map holding those objects.
                int lastIndex = newSize << 1;
                array[lastIndex] = null;
                array[lastIndex + 1] = null;
            } else {
                int newCapacity;
                if (oldSize > 8) {
                    newCapacity = oldSize + (oldSize >> 1);
                } else {
                    newCapacity = 8;
                }
                allocArrays(newCapacity);
                if (oldSize != this.count) {
                    throw new ConcurrentModificationException();
                }
                if (index > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, index);
                    System.arraycopy(oldArray, 0, this.array, 0, keyIndex);
                }
                if (index < newSize) {
                    int next = index + 1;
                    int[] hashes = this.hashes;
                    System.arraycopy(oldHashes, next, hashes, index, newSize - index);
                    Object[] array = this.array;
                    System.arraycopy(oldArray, next << 1, array, keyIndex, (newSize - index) << 1);
                }
            }
        }
        if (oldSize != this.count) {
            throw new ConcurrentModificationException();
        }
        this.count = newSize;
        return value;
    }

    public V setValueAt(int index, V v) {
        int valueIndex = (index << 1) + 1;
        Object[] array = this.array;
        V oldValue = (V) array[valueIndex];
        array[valueIndex] = v;
        return oldValue;
    }

    public V valueAt(int index) {
        return (V) this.array[(index << 1) + 1];
    }

    public V put(K k, V v) {
        int index;
        int hash;
        int oldSize = this.count;
        if (k == null) {
            index = indexOfNull();
            hash = 0;
        } else {
            hash = k.hashCode();
            index = indexOf(k, hash);
        }
        if (index >= 0) {
            int valueIndex = (index << 1) + 1;
            Object[] array = this.array;
            V oldValue = (V) array[valueIndex];
            array[valueIndex] = v;
            return oldValue;
        }
        int insertIndex = ~index;
        int[] oldHashes = this.hashes;
        // Growth happens only when full: capacity 0 goes to 4, 4 to 8, and 8 or more to one and a
        // half times, so 12 entries grow to 18. The old arrays are copied whole and then offered
        // to the pools.
        if (oldSize >= oldHashes.length) {
            int newCapacity = 4;
            if (oldSize >= 8) {
                newCapacity = oldSize + (oldSize >> 1);
            } else if (oldSize >= 4) {
                newCapacity = 8;
            }
            Object[] oldArray = this.array;
            allocArrays(newCapacity);
            if (oldSize != this.count) {
                throw new ConcurrentModificationException();
            }
            int[] newHashes = this.hashes;
            if (newHashes.length > 0) {
                System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
                System.arraycopy(oldArray, 0, this.array, 0, oldArray.length);
            }
            freeArrays(oldHashes, oldArray, oldSize);
        }
        // Entries from the insertion point onward shift one place right to open a slot while
        // keeping hashes sorted.
        if (insertIndex < oldSize) {
            int[] hashes = this.hashes;
            System.arraycopy(hashes, insertIndex, hashes, insertIndex + 1, oldSize - insertIndex);
            Object[] array = this.array;
            System.arraycopy(array, insertIndex << 1, array, (insertIndex + 1) << 1, (this.count - insertIndex) << 1);
        }
        int size = this.count;
        // The write only happens if count is unchanged and the slot fits; anything else means the
        // map changed during the call, and an exception is thrown instead.
        if (oldSize == size) {
            int[] hashes = this.hashes;
            if (insertIndex < hashes.length) {
                hashes[insertIndex] = hash;
                Object[] array = this.array;
                int keyIndex = insertIndex << 1;
                array[keyIndex] = k;
                array[keyIndex + 1] = v;
                this.count = size + 1;
                return null;
            }
        }
        throw new ConcurrentModificationException();
    }

    public V putIfAbsent(K k, V v) {
        // A key mapped to null is treated as absent, so its value is overwritten.
        V existing = get(k);
        return existing == null ? put(k, v) : existing;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return removeAt(index);
        }
        return null;
    }

    public V replace(K k, V v) {
        int index = indexOfKey(k);
        return index >= 0 ? setValueAt(index, v) : null;
    }

    public int size() {
        return this.count;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // Initial capacity guesses 28 characters per entry. A key or value that is this map prints
        // as "(this Map)" so a self-reference does not recurse forever.
        StringBuilder sb = new StringBuilder(this.count * 28);
        sb.append('{');
        for (int i = 0; i < this.count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object key = keyAt(i);
            if (key != this) {
                sb.append(key);
            } else {
                sb.append("(this Map)");
            }
            sb.append('=');
            Object value = valueAt(i);
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public boolean remove(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            V currentValue = valueAt(index);
            // Here and in the three-argument replace, the current value must match by identity or
            // equals, so null matches only a stored null.
            if (value == currentValue || (value != null && value.equals(currentValue))) {
                removeAt(index);
                return true;
            }
        }
        return false;
    }

    public boolean replace(K k, V v, V v2) {
        int index = indexOfKey(k);
        if (index >= 0) {
            V currentValue = valueAt(index);
            if (currentValue == v || (v != null && v.equals(currentValue))) {
                setValueAt(index, v2);
                return true;
            }
        }
        return false;
    }

    public SimpleArrayMap(int capacity) {
        // A non-zero capacity goes through allocArrays, so 4 or 8 may reuse pooled arrays.
        if (capacity == 0) {
            this.hashes = ContainerHelpers.EMPTY_INTS;
            this.array = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            allocArrays(capacity);
        }
        this.count = 0;
    }

    public SimpleArrayMap(SimpleArrayMap<K, V> map) {
        this();
        // A null source gives an empty map.
        if (map != null) {
            putAll(map);
        }
    }
}
