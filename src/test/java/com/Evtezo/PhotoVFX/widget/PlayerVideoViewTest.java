/*
 * Unit tests of PlayerVideoView: start and pause report to its PlayPauseListener in call order,
 * and setVolume reaches a MediaPlayer passed in through setMediaPlayer.
 */
package com.Evtezo.PhotoVFX.widget;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerVideoViewTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own view.
     */
    private final PlayerVideoView view = new PlayerVideoView(RuntimeEnvironment.getApplication());

    @Test
    public void startAndPauseTellTheListener() {
        final List<String> calls = new ArrayList<>();
        // The listener records each callback so the call order can be compared.
        view.setPlayPauseListener(new PlayerVideoView.PlayPauseListener() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onPlay() {
                calls.add("play");
            }
        });
        view.start();
        view.pause();
        assertEquals(Arrays.asList("play", "pause"), calls);
    }

    @Test
    public void volumeReachesTheSuppliedPlayer() {
        MediaPlayer player = new MediaPlayer();
        view.setMediaPlayer(player);
        // The single value is applied to both channels and read back exactly, with zero tolerance.
        view.setVolume(0.25f);
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(0.25f, shadow.getLeftVolume(), 0f);
        assertEquals(0.25f, shadow.getRightVolume(), 0f);
    }
}
