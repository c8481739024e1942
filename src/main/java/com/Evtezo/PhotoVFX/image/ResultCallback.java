/*
 * Single-method callback that receives one untyped result object.
 */
package com.Evtezo.PhotoVFX.image;

public interface ResultCallback {
    void onResult(Object result);
}
