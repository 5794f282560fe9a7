/*
 * Holds two values. equals compares both elements with null-safe equality. hashCode XORs the two
 * element hashes, with null counting as 0, so (a, b) and (b, a) hash alike.
 */
package unnamed;

import androidx.core.util.ObjectsCompat;

public class Pair<F, S> {

    public final F first;

    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) return false;
        Pair<?, ?> pair = (Pair<?, ?>) o;
        return ObjectsCompat.equals(pair.first, first) && ObjectsCompat.equals(pair.second, second);
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
