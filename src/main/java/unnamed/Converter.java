/*
 * Declares one operation that turns a Result into another Result.
 */
package unnamed;

public interface Converter {
    Result convert(Result request);
}
