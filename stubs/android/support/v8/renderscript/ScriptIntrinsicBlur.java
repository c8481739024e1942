// Stand-in for the support library's ScriptIntrinsicBlur: a separable box blur over each ARGB
// channel in plain Java, with edge pixels repeated past the border.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation out) {
        if (input == null) {
            throw new IllegalStateException("No input set");
        }
        if (out.width != input.width || out.height != input.height) {
            throw new IllegalArgumentException("Output size differs from input size");
        }
        int w = input.width;
        int h = input.height;
        int r = Math.max(0, Math.round(radius));
        int[] temp = new int[w * h];
        // Horizontal pass: input -> temp, then vertical pass: temp -> out.
        for (int y = 0; y < h; y++) {
            blurLine(input.pixels, temp, y * w, 1, w, r);
        }
        for (int x = 0; x < w; x++) {
            blurLine(temp, out.pixels, x, w, h, r);
        }
    }

    // Averages each pixel of one row or column with the r pixels on either side, clamping
    // positions outside the line to its first or last pixel.
    private static void blurLine(int[] src, int[] dst, int start, int step, int length, int r) {
        int window = 2 * r + 1;
        long a = 0;
        long red = 0;
        long green = 0;
        long blue = 0;
        for (int k = -r; k <= r; k++) {
            int p = src[start + clamp(k, length) * step];
            a += p >>> 24;
            red += (p >> 16) & 0xFF;
            green += (p >> 8) & 0xFF;
            blue += p & 0xFF;
        }
        for (int i = 0; i < length; i++) {
            dst[start + i * step] = (int) (((a + r) / window) << 24
                    | ((red + r) / window) << 16
                    | ((green + r) / window) << 8
                    | ((blue + r) / window));
            int leaving = src[start + clamp(i - r, length) * step];
            int entering = src[start + clamp(i + r + 1, length) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            red += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
            green += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
            blue += (entering & 0xFF) - (leaving & 0xFF);
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    public void destroy() {
        input = null;
    }
}
