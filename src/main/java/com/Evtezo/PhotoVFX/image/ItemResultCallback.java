/*
 * Callback for a result paired with its position index.
 */
package com.Evtezo.PhotoVFX.image;

public interface ItemResultCallback {
    void onItemResult(Object result, int index);
}
