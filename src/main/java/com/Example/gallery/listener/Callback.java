/*
 * Single-method callback that delivers a result of any type as Object.
 */
package com.Example.gallery.listener;

public interface Callback {
    void onResult(Object obj);
}
