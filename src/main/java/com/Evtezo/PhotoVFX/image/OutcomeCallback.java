/*
 * Callback with separate paths for a success value and an error value.
 */
package com.Evtezo.PhotoVFX.image;

public interface OutcomeCallback {
    void onSuccess(Object success);
    void onFailure(Object error);
}
