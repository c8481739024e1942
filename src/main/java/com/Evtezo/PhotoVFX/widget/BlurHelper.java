/*
 * Makes a blurred, smaller copy of a bitmap with RenderScript's intrinsic blur, and frees
 * everything it allocates except the returned bitmap.
 */
package com.Evtezo.PhotoVFX.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {
    private static final float blurRadius = 15.0f;
    private static final float scaleFactor = 0.4f;

    // Downscales the bitmap (recycling the source) and blurs the scaled copy with RenderScript.
    public static Bitmap blurBitmap(Context context, Bitmap bmp) {
        // Each side is scaled to 40 percent, so a 1000 by 750 bitmap becomes 400 by 300. Because
        // the caller's bitmap is recycled just below, the caller must not use it after this call.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, Math.round(((float) bmp.getWidth()) * scaleFactor), Math.round(((float) bmp.getHeight()) * scaleFactor), false);
        if (scaledBitmap != bmp && !bmp.isRecycled()) {
            bmp.recycle();
        }
        // The result is a separate bitmap with the scaled size, and the blur output is copied into
        // it.
        Bitmap result = Bitmap.createBitmap(scaledBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, result);
        // A radius of 15 is within the 0 to 25 range that ScriptIntrinsicBlur accepts.
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(result);
        // Each call makes its own context, script and allocations, so each call frees them.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        // Only the separate result bitmap is returned, so the scaled input can be recycled.
        if (!scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        return result;
    }
}
