/*
 * Contract for a releasable resource that reports whether it has been disposed.
 */
package unnamed;

public interface Disposable {
     void dispose();
     boolean isDisposed();
}
