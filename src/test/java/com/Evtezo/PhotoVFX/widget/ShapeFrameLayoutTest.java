/*
 * Tests that ShapeFrameLayout outlines an element from path data that PathParser can read, and
 * otherwise puts a GradientDrawable border in its foreground. Each case first parses the path
 * directly. It then builds a layout for a 50x40 element, highlights it and draws it once into a
 * 220x120 bitmap canvas. The canvas is kept in a field so its state can be checked after the draw.
 */
package com.Evtezo.PhotoVFX.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import com.Evtezo.PhotoVFX.image.PathParser;
import com.Evtezo.PhotoVFX.model.FrameElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ShapeFrameLayoutTest {
    /**
     * Its points span x 0 to 50 and y 0 to 40, so its bounds match the element's 50x40 size
     * exactly.
     */
    private static final String TRIANGLE = "M0,0 L50,0 L25,40 Z";
    /**
     * Same as TRIANGLE except that the last coordinate is "4e", an exponent with no digits, which
     * the parser must reject.
     */
    private static final String BAD = "M0,0 L50,0 L25,4e Z";

    /**
     * Canvas of the most recent draw, kept so a test can check its save count afterwards.
     */
    private Canvas canvas;

    // The element's rotation and alpha carry the shape's own width and height (50x40).
    private ShapeFrameLayout highlightedAndDrawn(String pathData) {
        FrameElement item = new FrameElement(0, 0, 50, 40, false, null, pathData);
        ShapeFrameLayout layout = new ShapeFrameLayout(item, RuntimeEnvironment.getApplication());
        layout.layout(0, 0, 220, 120);
        // Highlighting comes before the draw, so the choice between the outline and the border is
        // made in the draw checked below.
        layout.setHighlighted(true);
        canvas = new Canvas(Bitmap.createBitmap(220, 120, Bitmap.Config.ARGB_8888));
        layout.draw(canvas);
        return layout;
    }

    @Test
    public void validPathDataGivesTheShape() throws Exception {
        Path path = new PathParser().parsePath(TRIANGLE);
        RectF bounds = new RectF();
        // Passing true asks for exact bounds of the path; for straight segments these equal the
        // corner points.
        path.computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 50, 40), bounds);

        // The shape draws its own red outline, so no rectangle border is put in the foreground.
        assertNull(highlightedAndDrawn(TRIANGLE).getForeground());
        // Nothing is left saved or translated, so children draw where they were laid out.
        assertEquals(1, canvas.getSaveCount());
    }

    @Test
    public void badPathDataFallsBackToTheRoundedRectangle() {
        try {
            new PathParser().parsePath(BAD);
            fail("bad path data parsed");
        } catch (ParseException expected) {
            // The parser is expected to put the whole input string in the exception message.
            assertEquals(BAD, expected.getMessage());
        }
        assertTrue(highlightedAndDrawn(BAD).getForeground() instanceof GradientDrawable);
    }
}
