package com.Example.gallery;

import com.Example.gallery.listener.FormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {
    private final FormatUtils format = FormatUtils.getInstance();

    @Test
    public void durationCarriesSecondsIntoMinutesAndHours() {
        // Under a second rounds down to zero, shown as unknown.
        assertEquals("--:--:--", format.formatDuration(999));
        assertEquals("00:01:05", format.formatDuration(65000));
        assertEquals("01:02:05", format.formatDuration(3725000));
    }

    @Test
    public void sizeStepsUpBy1024() {
        // Robolectric's locale is en-US, so the separator is a dot.
        assertEquals("1023.0 B", format.formatSize(1023));
        assertEquals("1.5 KB", format.formatSize(1536));
        assertEquals("1.0 MB", format.formatSize(1024 * 1024));
        assertEquals("2.5 GB", format.formatSize(5L * 512 * 1024 * 1024));
    }
}
