/*
 * Describes one frame layout, with its aspect ratio, category, image sources and list of elements,
 * and sizes and loads its background image for display. loadBitmap decodes the background lazily
 * and caches it, getDrawable wraps that cached bitmap, and recycle frees it along with each
 * element's bitmap, preview bitmap and pending load task. computeDisplaySize and centerParams use
 * the same height limit, so a view sized by the first and passed to the second is centered within
 * that limit. The cached images are transient, so a deserialized frame decodes them again on first
 * use.
 */
package com.Evtezo.PhotoVFX.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.Evtezo.PhotoVFX.image.MediaHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Frame implements Serializable{
    public Float aspectWidth, aspectHeight;
    public Integer id, categoryIndex;
    public boolean premium;
    public Orientation orientation;
    public String source, thumbnailSource;
    public boolean selected;
    public int frameType;
    public List<String> keywords = new ArrayList<>();
    /**
     * Transient, so serialization skips it: a frame read back from storage starts with null here
     * and loadBitmap decodes again.
     */
    private transient Bitmap cachedBitmap;
    private transient Drawable cachedDrawable;

    String uriPrefix = "drawable://";
    public List<FrameElement> elements = new ArrayList<>();

    /**
     * Both constructors run through here, and orientation is computed from the aspect ratio before
     * the public constructor assigns the sources.
     */
    private Frame(int id, @NonNull ArrayList<FrameElement> elements, float width, float height, int category) {
        this.id = id;
        this.elements = elements;
        aspectWidth = width;
        aspectHeight = height;
        this.categoryIndex = category;
        updateOrientation();
    }

    public Frame(int id, @NonNull ArrayList<FrameElement> elements, String source, @NonNull String thumbnailSource, float width, float height, int category) {
        this(id, elements, width, height, category);
        this.source = source;
        this.thumbnailSource = thumbnailSource;
    }

    /**
     * Fits the aspect ratio to the screen width, then shrinks it if the height exceeds the room
     * left after three action bar heights and BaseActivity.requestCode. Example: a 4:3 frame on a
     * 1080-pixel-wide screen gives 1080x810, and if that room were 700 the result would be
     * 933x700. The int casts truncate any fractions.
     */
    public Point computeDisplaySize(Context context) {

        MediaHelper mediaHelper = MediaHelper.getInstance();
        DisplayMetrics metrics = mediaHelper.getDisplayMetrics(context);
        int actionBarHeight = mediaHelper.getActionBarHeight(context);

        float ratio = aspectWidth / aspectHeight;
        float imageWidth = metrics.widthPixels;
        float imageHeight = imageWidth / ratio;

        float maxHeight = metrics.heightPixels - (3 * actionBarHeight) - BaseActivity.requestCode;
        if (imageHeight > maxHeight) {
            imageHeight = maxHeight;
            imageWidth = imageHeight * ratio;
        }

        return new Point((int)imageWidth, (int)imageHeight);
    }

    /**
     * Builds the drawable once from loadBitmap and then reuses it. If decoding fails, nothing is
     * cached and null is returned, so the next call tries again.
     */
    public Drawable getDrawable(Resources resources) {
        if (cachedDrawable == null) {
            Bitmap bitmap = loadBitmap(resources);
            if (bitmap != null)
                cachedDrawable = new BitmapDrawable(resources, bitmap);
        }
        return cachedDrawable;
    }

    /**
     * A ratio of exactly 1 is SQUARE, above 1 is LANDSCAPE and below 1 is PORTRAIT. For example,
     * 16:9 gives about 1.78 and so LANDSCAPE.
     */
    public void updateOrientation() {
        orientation = aspectWidth / aspectHeight == 1 ? Orientation.SQUARE
                : aspectWidth / aspectHeight > 1 ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * Sets the left and top margins so the view sits centered, horizontally within the screen
     * width and vertically within the same height limit that computeDisplaySize uses. Example: an
     * 800-pixel-wide view on a 1080-pixel screen gets a left margin of 140. A side that reaches or
     * exceeds its limit gets a margin of 0.
     */
    public void centerParams(Context context, RelativeLayout.LayoutParams layoutParams) {

        MediaHelper mediaHelper = MediaHelper.getInstance();
        DisplayMetrics metrics = mediaHelper.getDisplayMetrics(context);
        int centerX = 0;
        if (layoutParams.width < metrics.widthPixels)
            centerX = (metrics.widthPixels - layoutParams.width) / 2;

        int centerY = 0;
        float maxHeight = metrics.heightPixels - (3 * mediaHelper.getActionBarHeight(context)) - BaseActivity.requestCode;
        if (layoutParams.height < maxHeight)
            centerY = (int) ((maxHeight - layoutParams.height) / 2.0f);

        layoutParams.setMargins(centerX, centerY, 0, 0);
    }

    /**
     * Sets the view's width to the given value and derives its height from the frame's ratio, so a
     * 3:2 frame at width 900 becomes 900x600.
     */
    private void layoutByWidth(Frame frame, int width, ImageView bgView) {
        float ratio = frame.aspectWidth / frame.aspectHeight;
        if (frame.orientation == null)
            updateOrientation();

        bgView.getLayoutParams().width  = width;
        bgView.getLayoutParams().height = (int) (bgView.getLayoutParams().width / ratio);
    }

    /**
     * Puts size on the longer side: the width for landscape, the height for portrait, and both for
     * square, with the other side derived from the ratio. Example: a 2:3 portrait frame with size
     * 900 becomes 600x900.
     */
    private void layoutByOrientation(Frame frame, int size, ImageView bgView) {
        float ratio = frame.aspectWidth / frame.aspectHeight;
        if (frame.orientation == null)
            updateOrientation();

        if (frame.orientation == Orientation.LANDSCAPE) {
            bgView.getLayoutParams().width = size;
            bgView.getLayoutParams().height = (int) (bgView.getLayoutParams().width / ratio);
        }
        else if (frame.orientation == Orientation.PORTRAIT) {
            bgView.getLayoutParams().height = size;
            bgView.getLayoutParams().width = (int) (bgView.getLayoutParams().height * ratio);
        }
        else if (frame.orientation == Orientation.SQUARE) {
            bgView.getLayoutParams().width = size;
            bgView.getLayoutParams().height = size;
        }
    }

    /**
     * Only a digits-only thumbnail source is loaded, as a resource id, through Glide with the
     * R.color.graydark placeholder. Any other source leaves the view unchanged.
     */
    public void loadThumbnail(ImageView imageView, Context mContext, int size) {
        if (TextUtils.isDigitsOnly(thumbnailSource)) {
            Glide.with(mContext)
                    .load(Integer.parseInt(thumbnailSource))
                    .apply(new RequestOptions().placeholder(R.color.graydark))
                    .into(imageView);
        }

    }

    /**
     * Copies the sources, selection, type and the element list by reference, so both frames share
     * one list afterwards. The id, aspect ratio, category and orientation of this frame are kept.
     */
    public void copyFrom(Frame frame) {
        source = frame.source;
        thumbnailSource = frame.thumbnailSource;
        selected = frame.selected;
        frameType = frame.frameType;
        elements = frame.elements;
    }

    /**
     * Recycles and clears the cached bitmap. A drawable wrapping it can no longer be drawn, which
     * is why recycle also drops cachedDrawable.
     */
    private void releaseBitmap() {
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * A digits-only source is decoded as a resource id. Anything else is a file path for
     * decodeFile. The result is cached, and a failed decode returns null and is retried on
     * the next call.
     */
    public Bitmap loadBitmap(Resources resources) {
        if (source == null)
            return null;

        if (cachedBitmap == null) {
            if (TextUtils.isDigitsOnly(source)) {
                int resourceId =  Integer.parseInt(source);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // inScaled false keeps the resource's pixel size instead of scaling it for the
                // screen density.
                options.inScaled = false;
                cachedBitmap = BitmapFactory.decodeResource(resources, resourceId, options);
            }
            else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                cachedBitmap = BitmapFactory.decodeFile(source, options);
            }
        }

        return cachedBitmap;
    }

    /**
     * Frees the cached images and the element images and cancels pending element loads. After this
     * call, getDrawable and loadBitmap decode the source again.
     */
    public void recycle() {
        releaseBitmap();

        if (cachedDrawable != null)
            cachedDrawable = null;

        for (int i = 0; i < elements.size(); i++) {
            FrameElement element = elements.get(i);
            if (element.bitmap != null && !element.bitmap.isRecycled()) {
                element.bitmap.recycle();
                element.bitmap = null;
            }
            if (element.previewBitmap != null && !element.previewBitmap.isRecycled()) {
                element.previewBitmap.recycle();
                element.previewBitmap = null;
            }
            if (element.loadTask != null) {
                // cancel(true) also interrupts a task that is already running.
                element.loadTask.cancel(true);
                element.loadTask = null;
            }
        }
    }

    public enum Orientation {
        PORTRAIT, SQUARE, LANDSCAPE
    }
}
