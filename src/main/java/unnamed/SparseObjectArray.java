/*
 * Maps int keys to objects using two parallel arrays kept sorted by key, so lookups binary-search
 * the first size entries through ContainerHelpers. A value equal to the DELETED marker counts as
 * absent. When mGarbage is set, compact squeezes such entries out before any index-based access
 * (keyAt, valueAt, indexOfValue, size) so that indices stay dense. put appends directly when keys
 * arrive in increasing order and otherwise defers to insertInternal, which searches, reuses a
 * deleted slot or shifts entries. Both paths grow the arrays to
 * ContainerHelpers.idealIntArraySize(size + 1).
 */
package unnamed;

public class SparseObjectArray<E> implements Cloneable{
    /**
     * A private identity marker compared with ==; get and getOrDefault never return it.
     */
    private static final Object DELETED = new Object();
    private boolean mGarbage = false;
    private int[] keys;
    private Object[] values;
    private int size;
    public SparseObjectArray() {
        this(10);
    }

    /**
     * A capacity of 0 shares the ContainerHelpers empty arrays, so the first put must grow them;
     * any other capacity is rounded by idealIntArraySize.
     */
    public SparseObjectArray(int initialCapacity) {
        if (initialCapacity == 0) {
            this.keys = ContainerHelpers.EMPTY_INTS;
            this.values = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ContainerHelpers.idealIntArraySize(initialCapacity);
            this.keys = new int[initialCapacity];
            this.values = new Object[initialCapacity];
        }

    }

    /**
     * o is the write position. Live entries move down in order and vacated value slots are nulled
     * so they stop holding references. For example, values [A, DELETED, B] with size 3 become [A,
     * B, null] with size 2.
     */
    private void compact() {
        int n = this.size;
        int[] keyArray = this.keys;
        Object[] valuesArray = this.values;
        int o = 0;

        for(int i = 0; i < n; ++i) {
            Object val = valuesArray[i];
            if (val != DELETED) {
                if (i != o) {
                    keyArray[o] = keyArray[i];
                    valuesArray[o] = val;
                    valuesArray[i] = null;
                }

                ++o;
            }
        }

        this.mGarbage = false;
        this.size = o;
    }

    /**
     * Fast path: in an empty map, or for a key above the current last key, the entry is appended
     * without a search. For example, with keys [3, 7], put(9) appends, while put(5) or put(7) goes
     * to insertInternal.
     */
    public void put(int key, E value) {
        int n = this.size;
        if (n != 0 && key <= this.keys[n - 1]) {
            this.insertInternal(key, value);
        } else {
            if (this.mGarbage && n >= this.keys.length) {
                this.compact();
            }

            n = this.size;
            if (n >= this.keys.length) {
                // The whole old arrays are copied, then the new entry is written at index n.
                int newCapacity = ContainerHelpers.idealIntArraySize(n + 1);
                int[] newKeys = new int[newCapacity];
                Object[] newValues = new Object[newCapacity];
                int[] oldKeys = this.keys;
                System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
                Object[] oldValues = this.values;
                System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                this.keys = newKeys;
                this.values = newValues;
            }

            this.keys[n] = key;
            this.values[n] = value;
            this.size = n + 1;
        }
    }

    /**
     * Only values are nulled. The keys and the capacity stay as they are, and size 0 hides the
     * stale keys.
     */
    public void clear() {
        int num = this.size;
        Object[] arr = this.values;

        for(int i = 0; i < num; ++i) {
            arr[i] = null;
        }

        this.size = 0;
        this.mGarbage = false;
    }

    /**
     * The key and value arrays are copied, so later puts on either map do not affect the other,
     * but both maps share the same value objects.
     */
    public SparseObjectArray<E> clone() {
        SparseObjectArray copy = null;

        try {
            copy = (SparseObjectArray)super.clone();
            copy.keys = (int[])this.keys.clone();
            copy.values = (Object[])this.values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public E get(int key) {
        return this.getOrDefault(key, null);
    }

    /**
     * Searches only the first size keys and does not compact, so a DELETED slot found here returns
     * the default.
     */
    public E getOrDefault(int key, E valueIfKeyNotFound) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        return i >= 0 && this.values[i] != DELETED ? (E)this.values[i] : valueIfKeyNotFound;
    }

    /**
     * Matches by identity (==), not equals, and returns an index that is valid after compaction.
     */
    public int indexOfValue(E value) {
        if (this.mGarbage) {
            this.compact();
        }

        for(int i = 0; i < this.size; ++i) {
            if (this.values[i] == value) {
                return i;
            }
        }

        return -1;
    }

    public int keyAt(int index) {
        if (this.mGarbage) {
            this.compact();
        }

        return this.keys[index];
    }

    /**
     * An existing key is overwritten in place. Otherwise ~i is the insertion point: a deleted slot
     * there is reused, or else the map compacts if it is full (recomputing the point), grows, and
     * shifts the tail right by one. For example, inserting 6 into keys [2, 5, 8] gives point 2, so
     * 8 moves to index 3 and 6 lands at index 2.
     */
    public void insertInternal(int key, E value) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            this.values[i] = value;
        } else {
            i = ~i;
            if (i < this.size && this.values[i] == DELETED) {
                this.keys[i] = key;
                this.values[i] = value;
            } else {
                if (this.mGarbage && this.size >= this.keys.length) {
                    this.compact();
                    i = ~ContainerHelpers.binarySearch(this.keys, this.size, key);
                }

                if (this.size >= this.keys.length) {
                    int n = ContainerHelpers.idealIntArraySize(this.size + 1);
                    int nkeys[] = new int[n];
                    Object[] nvalues = new Object[n];
                    int[] oldKeys = this.keys;
                    System.arraycopy(oldKeys, 0, nkeys, 0, oldKeys.length);
                    Object[] oldValues = this.values;
                    System.arraycopy(oldValues, 0, nvalues, 0, oldValues.length);
                    this.keys = nkeys;
                    this.values = nvalues;
                }

                if (this.size - i != 0) {
                    int[] keyArray = this.keys;
                    System.arraycopy(keyArray, i, keyArray, i + 1, this.size - i);
                    Object[] valueArray = this.values;
                    System.arraycopy(valueArray, i, valueArray, i + 1, this.size - i);
                }

                this.keys[i] = key;
                this.values[i] = value;
                ++this.size;
            }
        }
    }

    /**
     * Compacts first, so the count excludes deleted entries.
     */
    public int size() {
        if (this.mGarbage) {
            this.compact();
        }

        return this.size;
    }

    public E valueAt(int index) {
        if (this.mGarbage) {
            this.compact();
        }

        return (E)this.values[index];
    }

    /**
     * Each entry is printed as key=value, e.g. {1=a, 4=b}. A value that is this map itself is
     * written as "(this Map)" so printing does not recurse forever. The buffer is presized at 28
     * characters per entry.
     */
    public String toString() {
        if (this.size() <= 0) {
            return "{}";
        } else {
            StringBuilder sb = new StringBuilder(this.size * 28);
            sb.append('{');

            for(int i = 0; i < this.size; ++i) {
                if (i > 0) {
                    sb.append(", ");
                }

                int key = this.keyAt(i);
                sb.append(key);
                sb.append('=');
                Object value = this.valueAt(i);
                if (value != this) {
                    sb.append(value);
                } else {
                    sb.append("(this Map)");
                }
            }

            sb.append('}');
            return sb.toString();
        }
    }
}
