/*
 * Object-pool contract: offer hands an instance back for reuse, acquire takes one.
 */
package unnamed;

public interface Pool<T> {
 boolean offer(T instance);

 T acquire();
}
