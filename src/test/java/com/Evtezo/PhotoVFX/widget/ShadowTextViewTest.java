/*
 * Checks under Robolectric that ShadowTextView.applyStyle carries the values of a TextStyle into
 * the view: text, font path, colour, size, background, shadow, position and start and stop times.
 * It also checks that the view keeps its own copy of the style, and reads the stroke settings and
 * font from that copy.
 */
package com.Evtezo.PhotoVFX.widget;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;

import com.Evtezo.PhotoVFX.model.TextStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class ShadowTextViewTest {
    @Test
    public void applyStyleReachesTheViewAndItsStyle() {
        final List<String> fonts = new ArrayList<>();
        // The app ships no font asset, so the asset load is left out; the path asked for is kept.
        ShadowTextView view = new ShadowTextView(RuntimeEnvironment.getApplication()) {
            // Records each requested font path instead of loading it, so the test can check that
            // applyStyle asked for exactly one font, with the style's path.
            @Override
            public void setTypeface(String path) {
                fonts.add(path);
            }
        };
        TextStyle style = new TextStyle();
        style.typeface = "fonts/title.ttf";
        style.textColor = Color.RED;
        style.textSize = 20;
        style.backgroundColor = Color.BLUE;
        style.shadowColor = Color.GREEN;
        // Blur, offsets and stroke width are all different numbers (3, 4, 5, 2), so a value passed
        // to the wrong setter fails an assertion.
        style.shadowBlur = 3;
        style.shadowX = 4;
        style.shadowY = 5;
        style.strokeColor = Color.YELLOW;
        style.strokeWidth = 2;
        style.positionX = 10;
        style.positionY = 11;
        style.startTime = 100;
        style.stopTime = 900;

        view.applyStyle("Hello", style);

        assertEquals("Hello", view.getText());
        assertEquals(Collections.singletonList("fonts/title.ttf"), fonts);
        assertEquals(Color.RED, view.getCurrentTextColor());
        float density = view.getResources().getDisplayMetrics().density;
        // The size is expected to be multiplied by the display density, so at density 1.5 a size
        // of 20 would read back as 30 pixels; the 0.01 tolerance covers float rounding.
        assertEquals(20 * density, view.getTextSize(), 0.01f);
        // The background is expected to be a ColorDrawable; any other drawable type makes the cast
        // throw.
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(Color.GREEN, view.getShadowColor());
        assertEquals(3f, view.getShadowRadius(), 0f);
        assertEquals(4f, view.getShadowDx(), 0f);
        assertEquals(5f, view.getShadowDy(), 0f);
        assertEquals(new Point(10, 11), view.getPositionXY());
        assertEquals(100, view.getStartTime());
        assertEquals(900, view.getStopTime());
        // The view keeps its own copy, so later edits to the caller's style do not leak in.
        assertNotSame(style, view.style);
        // Stroke settings have no TextView getter, so they are read from the view's copied style.
        assertEquals(Color.YELLOW, view.style.strokeColor);
        assertEquals(2, view.style.strokeWidth);
        assertEquals("fonts/title.ttf", view.style.typeface);
    }
}
