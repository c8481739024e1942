package com.Example.gallery;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Example.gallery.model.MediaItem;
import com.Example.gallery.ui.GalleryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the picker: a MediaStore over real JPEG files, the storage grant, and
 * the main looper the loader thread posts to.
 */
public class GalleryHost {

    /** MediaStore for authority "media": rows come back in the order added, sorted by bucket. */
    public static class MediaProvider extends ContentProvider {
        private final List<Map<String, Object>> rows = new ArrayList<>();

        /** Writes a real JPEG into the app's (per-test) cache and adds its row. */
        public String addPhoto(String bucket, int bucketId) throws IOException {
            File dir = new File(getContext().getCacheDir(), "photos");
            dir.mkdirs();
            File file = new File(dir, "IMG_" + rows.size() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.Media.DATE_TAKEN, 1000L * rows.size());
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
            row.put(MediaStore.Images.Media.SIZE, file.length());
            row.put(MediaStore.Images.Media.WIDTH, 8);
            row.put(MediaStore.Images.Media.HEIGHT, 8);
            row.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
            rows.add(row);
            return file.getAbsolutePath();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, rows.size() + 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    public static MediaProvider registerMediaStore() {
        return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Builds the picker with storage granted and waits until its albums are attached. */
    public static GalleryActivity open(Intent intent) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        settle();
        RecyclerView grid = grid(gallery);
        // The loader runs on its own thread and posts to the main looper when done.
        for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            settle();
        }
        return gallery;
    }

    public static RecyclerView grid(GalleryActivity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recyclerView);
    }

    /** A user's tap on a cell lands on its frame view, which carries the bound item. */
    public static void tap(RecyclerView grid, int position) {
        settle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame).performClick();
        settle();
    }

    public static MediaItem photoAt(RecyclerView grid, int position) {
        return (MediaItem) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame).getTag();
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Snackbars are added to the content view, so a walk of the window finds their text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
