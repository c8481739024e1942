/*
 * Checks MediaHelper's text formatting and its slide-in animation. Each test runs with the default
 * locale and time zone pinned to US and UTC, and the old defaults are put back afterwards. The
 * slide test drives the animation by hand at chosen times and reads the vertical offset from its
 * matrix.
 */
package com.Evtezo.PhotoVFX.image;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {
    private final MediaHelper helper = MediaHelper.getInstance();
    private Locale locale;
    /**
     * Hold the defaults found before each test so restoreLocale can put them back.
     */
    private TimeZone timeZone;

    // formatFileSize follows the default locale and the dates the default zone; pin both.
    @Before
    public void pinLocale() {
        locale = Locale.getDefault();
        timeZone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreLocale() {
        // JVM defaults are shared by every test in the run, so leaving them pinned would change
        // the results of others.
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void fileSizeUsesBinaryUnits() {
        // Below 1024 the value stays in bytes; at 1024 it switches to KB, and all units keep one
        // decimal.
        assertEquals("1023.0 B", helper.formatFileSize(1023));
        assertEquals("1.0 KB", helper.formatFileSize(1024));
        assertEquals("1.5 KB", helper.formatFileSize(1536));
        // 5 * 512 * 1024 is 2,621,440 bytes, which is 2.5 times 1024 * 1024.
        assertEquals("2.5 MB", helper.formatFileSize(5L * 512 * 1024));
        assertEquals("3.0 GB", helper.formatFileSize(3L * 1024 * 1024 * 1024));
    }

    @Test
    public void durationCarriesWholeMinutesAndHours() {
        assertEquals("00:05", helper.formatDurationMs(5000));
        // Under an hour only minutes and seconds are shown.
        assertEquals("01:00", helper.formatDurationMs(60000));
        // 3,725,000 ms is 3725 s, that is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", helper.formatDurationMs(3725000));
        assertEquals("01:00:00", helper.formatDurationMs(3600000));
    }

    @Test
    public void datesShowAHashForZero() {
        assertEquals("#", helper.formatDate(0));
        assertEquals("#", helper.formatDateTime(0));
        // formatTimestampSeconds takes seconds while formatDateTime below takes milliseconds of
        // the same moment; the date-time form has two spaces before the time.
        assertEquals("Mar 04,2021", helper.formatTimestampSeconds(1614866709L));
        // hh is the 12-hour field: 14:05:09 shows as 02.
        assertEquals("Mar 04,2021  02:05:09", helper.formatDateTime(1614866709000L));
    }

    @Test
    public void colorToHexDropsAlpha() {
        // Alpha 0x80 is dropped; the red, green and blue bytes stay, in lower case.
        assertEquals("#ff8000", helper.colorToHex(0x80FF8000));
    }

    @Test
    public void slideInComesUpFromBelowIntoPlace() {
        View view = new View(RuntimeEnvironment.getApplication());
        // A height of 40 gives the distance the view starts below its place.
        view.layout(0, 0, 10, 40);
        helper.slideInView(view);
        Animation slide = view.getAnimation();
        // The animation is given the view and parent size here because no frame is drawn to do it.
        slide.initialize(10, 40, 10, 40);
        slide.setStartTime(0);
        Transformation transformation = new Transformation();
        float[] values = new float[9];

        slide.getTransformation(0, transformation);
        transformation.getMatrix().getValues(values);
        // At the start the view is shifted down by its full height of 40.
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);
        slide.getTransformation(500, transformation);
        transformation.getMatrix().getValues(values);
        // By 500 ms the shift is back to 0, so the view has reached its place.
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.01f);
    }
}
