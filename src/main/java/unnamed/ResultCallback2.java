/*
 * Single-method callback interface handed a CommentListResult through onResult.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(CommentListResult result);
}
