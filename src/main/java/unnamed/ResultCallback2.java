/*
 * Single-method callback that receives result metadata together with a reason.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(ResultMetadata metadata, ResultReason reason);
}
