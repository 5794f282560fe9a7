/*
 * Contract for objects that can be returned to their initial state.
 */
package unnamed;

public interface Resettable {
    void reset();
}
