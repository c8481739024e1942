// Stand-in for the support library's RenderScript context: plain Java needs no context, so this
// only exists to be passed around.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
        // No native context or threads to end.
    }
}
