package com.Evtezo.PhotoVFX.constants;

import com.Evtezo.PhotoVFX.R;

/**
 * Fixed lists of the effect editor. patterns follows WerbleApp.effectNames, one icon per effect.
 */
public class Constants {
    public static final int[] patterns = {
            R.drawable.ic_bokeh, R.drawable.ic_xmas, R.drawable.ic_line, R.drawable.ic_fireworks,
            R.drawable.ic_fire, R.drawable.ic_glass, R.drawable.ic_air, R.drawable.ic_glitter,
            R.drawable.ic_sky, R.drawable.ic_snow, R.drawable.ic_smoky, R.drawable.ic_star,
            R.drawable.ic_glow};

    // Row 0 is the first layer, row 1 the second.
    public static final String[] layers = {"Layer 1", "Layer 2"};

    /**
     * GIF frame names; the files are sorted case-insensitively before encoding, so these must sort
     * in index order. One name per frame of the longest effect.
     */
    public static final String[] frameNumbers = {
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l",
            "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x"};
}
