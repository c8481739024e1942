/*
 * Checks that Vector2D.angleBetween returns degrees, positive when turning from the x axis toward
 * the y axis and negative the other way, and that vector lengths do not matter: (1,0) to (2,2)
 * gives 45.
 */
package com.Evtezo.PhotoVFX.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Vector2DTest {
    @Test
    public void angleBetweenIsSignedAndIgnoresLength() {
        assertEquals(90f, Vector2D.angleBetween(new Vector2D(3, 0), new Vector2D(0, 5)), 1e-4f);
        assertEquals(-90f, Vector2D.angleBetween(new Vector2D(0, 5), new Vector2D(3, 0)), 1e-4f);
        assertEquals(45f, Vector2D.angleBetween(new Vector2D(1, 0), new Vector2D(2, 2)), 1e-4f);
    }
}
