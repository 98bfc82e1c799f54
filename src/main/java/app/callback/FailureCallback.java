/*
 * Single-method callback interface that is handed one Failure object.
 */
package app.callback;

import failure.Failure;

public interface FailureCallback {
    void onFailure(Failure failure);
}
