package com.Evtezo.PhotoVFX.widget;

import android.graphics.PointF;

public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    public Vector2D(float x, float y) {
        super(x, y);
    }

    // Signed angle in degrees from v1 to v2; both vectors are normalized in place.
    public static float angleBetween(Vector2D v1, Vector2D v2) {
        v1.normalize();
        v2.normalize();

        // The result is not wrapped and lies in (-360, 360). For example, 170° to -170° gives
        // -340.
        return (float) ((Math.atan2(v2.y, v2.x)
                - Math.atan2(v1.y, v1.x)) * (180 / Math.PI));
    }

    /**
     * Scales to unit length in place; a zero vector gets NaN components because the magnitude is
     * zero.
     */
    public void normalize() {
        float magnitude = (float) Math.sqrt(x * x + y * y);
        x /= magnitude;
        y /= magnitude;
    }
}
