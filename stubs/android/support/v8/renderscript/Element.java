// Stand-in for the support library's RenderScript Element: describes a pixel as four 8-bit
// channels, the only layout used here.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
