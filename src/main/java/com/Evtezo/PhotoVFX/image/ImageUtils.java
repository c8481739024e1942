/*
 * Gives the app one shared helper for image and file work. It builds and creates folders under
 * external storage, the public Pictures directory and app-private storage, and turns picked
 * content Uris into readable file paths, copying content into a cache file when no path exists. It
 * decodes images with EXIF rotation and power-of-two subsampling, then resizes, flips, trims,
 * stretches or layers bitmaps and writes them as JPEG. It also copies streams and moves files
 * while keeping MediaStore in step. Two AsyncTasks run loading and byte saving off the main thread
 * and hand results to a ResultCallback. Apart from the lazily made singleton, every field is a
 * constant, so calls can come in any order.
 */
package com.Evtezo.PhotoVFX.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps no mutable state besides the shared instance, so each result depends only on the arguments
 * and on what is on storage at the time.
 */
public class ImageUtils

{

    /**
     * Set by the first getInstance call and reused for the rest of the process.
     */
    private static ImageUtils instance;
    /**
     * Root folder name that every external-storage and Pictures path in this class hangs beneath.
     */
    public static final String appFolder       = "Photo_Animator";
    public static final String tempFolder      = ".Temp";
    public static final String secondTempFolder = ".Temp1";
    public static final String fontFolder      = "TempFont";
    public static final String videosFolder    = "Videos";
    public static final String imagesFolder    = "Images";
    /**
     * Upper bound for both width and height when scaleAndSave shrinks a photo.
     */
    public static final int maxSize = 600;
    /**
     * getRealPathFromUri compares its ext argument against this value to choose a raw byte copy
     * over a bitmap re-encode.
     */
    public final String videoExtension   = ".mp4";
    public final String imageExtension   = ".jpg";
    public final String audioExtension   = ".mp3";


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ImageUtils() {

    }

    /**
     * Lazy creation: the first caller builds the instance, and later callers get that same object.
     */
    public static ImageUtils getInstance() {
        if (instance == null)
            instance = new ImageUtils();
        return instance;
    }

    /**
     * Passes on the null that getAppDirectory returns when the folder cannot be created.
     */
    public String getAppDirectoryPath() {
        File dir = getAppDirectory();
        return dir != null ? dir.getPath() : null;
    }

    /**
     * mkdirs runs only when the path is missing. A path that already exists is returned as it is,
     * and null means creation failed.
     */
    public File getAppDirectory() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), appFolder);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        return mediaStorageDir;
    }

    /**
     * Sits under the app's private files directory, not external storage. Gives the path as a
     * string, or null if it cannot be created.
     */
    public String getImagesDirectory(Context context) {
        File albumDir = new File(context.getFilesDir(), imagesFolder);
        if (!albumDir.exists()) {
            if (!albumDir.mkdirs()) {
                return null;
            }
        }

        return albumDir.toString();
    }

    /**
     * Builds a file-scheme Uri. A null path gives null instead of a Uri.
     */
    public Uri toUri(String path) {
        if (path != null) {
            return Uri.fromFile(new File(path));
        } else {
            return null;
        }
    }

    /**
     * Uri.fromFile percent-encodes the path, and decoding undoes that. A space stored as %20
     * therefore comes back as a space.
     */
    public String getUriString(String path ) {
        Uri uri = toUri(path);
        if (uri != null) {
            return Uri.decode(uri.toString());
        }
        else {
            return null;
        }
    }

    /**
     * Hidden working folder under the app folder (the leading dot hides it by Unix convention).
     * Gives null if it cannot be created.
     */
    public File getTempDirectory() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), appFolder + File.separator +  tempFolder);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        return mediaStorageDir;
    }

    /**
     * Builds only the File object; nothing is created on disk. The name is "temp" + index +
     * suffix, so index 3 with ".png" gives temp3.png, and reusing an index points at the same
     * file.
     */
    public File createTempFile(String suffix, int index) {
        File mediaStorageDir = getTempDirectory();
        return new File(mediaStorageDir.getPath() + File.separator + "temp" + index + suffix);
    }

    /**
     * Same naming as createTempFile, but inside the second hidden temp folder, so the two sets
     * never clash.
     */
    public File createSecondTempFile(String suffix, int index) {
        File mediaStorageDir = getSecondTempDirectory();
        return new File(mediaStorageDir.getPath() + File.separator + "temp" + index + suffix);
    }

    /**
     * Second hidden working folder, kept apart from the first so the two can be cleared on their
     * own.
     */
    public File getSecondTempDirectory() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), appFolder + File.separator +  secondTempFolder);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        return mediaStorageDir;
    }

    /**
     * Folder for font files. Gives null if it cannot be created.
     */
    public File getFontDirectory() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), appFolder + File.separator +  fontFolder);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        return mediaStorageDir;
    }

    /**
     * Deletes only the direct children. File.delete fails on a non-empty subfolder, so nested
     * content stays.
     */
    public void clearFontDirectory() {
        File fontDir = getFontDirectory();
        if (fontDir.isDirectory()) {
            String[] children = fontDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(fontDir, children[i]).delete();
            }
        }
    }

    /**
     * Empties the first temp folder one level deep, in the same way as clearFontDirectory.
     */
    public void clearTempDirectory() {
        File tempDir = getTempDirectory();
        if (tempDir.isDirectory()) {
            String[] children = tempDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(tempDir, children[i]).delete();
            }
        }
    }

    /**
     * Empties the second temp folder one level deep. The first temp folder is left alone.
     */
    public void clearSecondTempDirectory() {
        File tempDir = getSecondTempDirectory();
        if (tempDir.isDirectory()) {
            String[] children = tempDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(tempDir, children[i]).delete();
            }
        }
    }

    /**
     * Maps the EXIF orientation to degrees and decodes through decodeScaledRotated. Mirrored and
     * transposed orientation values match no case, so orientation stays -1 and the method gives
     * null without decoding. An unreadable file also gives null.
     */
    public Bitmap decodeFileOriented(String path, int width, int height) {
        Bitmap bm = null;
        try {
            int orientation = -1;
            ExifInterface exif = new ExifInterface(path);
            // A file with no orientation tag reads as NORMAL, so it decodes with no rotation.
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    orientation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
            if (orientation != -1) {
                bm = decodeScaledRotated(path, width, height, orientation);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Same orientation mapping as decodeFileOriented, but it decodes at full resolution through
     * loadRotatedBitmap. A null path, a mirrored or transposed orientation, or an IOException
     * gives null.
     */
    public Bitmap loadOriented(String path) {
        if (path == null) return null;
        Bitmap bm = null;
        try {
            int orientation = -1;
            ExifInterface exif = new ExifInterface(path);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    orientation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
            Log.i("Exif", "Exif:rotation " + orientation);
            if (orientation != -1) {
                bm = loadRotatedBitmap(path, orientation);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * True only for read-write mounted storage.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isExternalStorageMounted, also accepts storage that is mounted read-only.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Names the file IMG_ plus a date-time stamp down to seconds plus the suffix, in the temp
     * folder. Two calls within the same second give the same File.
     */
    public File createPhotoFile(String suffix) {
        File dir = getTempDirectory();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        String name = "IMG_" + timeStamp + suffix;

        return new File(dir.getPath() + File.separator + name);
    }

    /**
     * With an album, the folder is Pictures/appFolder/albumName. Without one it is
     * Pictures/appFolder. Gives null when the folder cannot be made. A null fileName is replaced
     * by img_ plus a seconds-precision timestamp. The file itself is not created.
     */
    public File createImageFile(String fileName, String albumName, String suffix) {
        File dir;
        if (albumName != null) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appFolder + File.separator + albumName);
        }
        else {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appFolder);
        }
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = 	fileName != null ? fileName + suffix : "img_" + timeStamp + suffix;
        return new File(dir.getPath() + File.separator + imageFileName);
    }

    /**
     * Fixed name in the cache dir, so every call gives the same path and a later write replaces
     * the earlier image.
     */
    public String getCachedImagePath(Context context) {
        File outputDir = context.getCacheDir();
        File imageFile = new File(outputDir, "image.jpg");
        return  imageFile.getAbsolutePath();
    }

    /**
     * The name is the current time in milliseconds, so calls in different milliseconds get
     * different paths. No file is created.
     */
    public String createTempImagePath(Context context) {
        File outputDir = context.getCacheDir();
        File imageFile = new File(outputDir, System.currentTimeMillis() + ".jpg");
        return  imageFile.getAbsolutePath();
    }

    /**
     * Deletes any existing temp.jpg and then writes the bitmap as JPEG at quality 100. Gives the
     * path, or null if any exception occurs.
     */
    public String saveToTempFile(Bitmap image) {
        try {
            File cachedFile = getTempJpegFile();

            if(cachedFile != null && cachedFile.exists()) {

                cachedFile.delete();
            }

            // Asks again for the same fixed path. The delete only cleared the old content.
            cachedFile = getTempJpegFile();

            FileOutputStream fos = new FileOutputStream(cachedFile);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            return cachedFile.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fixed path at the root of external storage, the same one getTempImagePath reports.
     */
    public File getTempJpegFile() {
        File dir = Environment.getExternalStorageDirectory();
        return new File(dir, "temp.jpg");
    }

    public String getTempImagePath(Context context) {
        File outputDir = Environment.getExternalStorageDirectory();
        File imageFile = new File(outputDir, "temp.jpg");
        return  imageFile.getAbsolutePath();
    }

    /**
     * Tries the MediaStore DATA column, then falls back to the Uri's own path. A path that does
     * not exist on disk becomes null, as does a missing Intent or Intent data.
     */
    public String getPathFromIntentData(Context context, Intent data) {
        String path = null;
        if (data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            Cursor cursor = null;
            try{
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // The return value of moveToFirst is not checked. An empty or null cursor makes
                // the next calls throw, and the catch turns that into the fallback below.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                path = cursor.getString(columnIndex);
                cursor.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                if (cursor != null) cursor.close();
            }
            if (path == null) {
                // For a file Uri this is the real path. For a content Uri it rarely names a real
                // file, and the existence check below then clears it.
                path = selectedImage.getPath();
            }

            if (path != null && new File(path).exists() == false) {
                path = null;
            }
        }
        return path;
    }

    /**
     * Runs the same steps as getPathFromIntentData and gives the same results.
     */
    public String getImagePathFromIntent(Context context, Intent data) {
        String path = null;
        if (data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            Cursor cursor = null;
            try{
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                path = cursor.getString(columnIndex);
                cursor.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                if (cursor != null) cursor.close();
            }
            if (path == null) {
                path = selectedImage.getPath();
            }

            if (path != null && new File(path).exists() == false) {
                path = null;
            }
        }
        return path;
    }


    /**
     * Passes the video extension so that getRealPathFromUri copies the bytes instead of trying to
     * decode them as a bitmap.
     */
    public String getVideoPathFromIntent(Context context, Intent data) {
        if (data != null && data.getData() != null) {
            Uri videoURI = data.getData();
            return getRealPathFromUri(context, videoURI, videoExtension);
        } else {
            return null;
        }
    }

    /**
     * Tries the MediaStore DATA column first. If that is null or a remote "http" path, the content
     * is decoded through a file descriptor (a video is copied) and written into a fresh temp file
     * in the external cache dir. File.createTempFile adds a unique part, so repeated calls do not
     * overwrite each other. Any exception is swallowed so the fallbacks below still run.
     */
    public String getRealPathFromUri(Context context, Uri contentUri, String ext) {
        String fileName = null;
        Cursor cursor = null;
        try {
            String[] filePathColumn = { MediaStore.MediaColumns.DATA };
            cursor = context.getContentResolver().query(contentUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            fileName = cursor.getString(columnIndex);
            if (fileName == null || fileName.startsWith("http")) {
                    // The name is "temp", then a unique part, then ext. If the external cache dir
                    // is null, File.createTempFile uses the system default temp directory.
                    File file = File.createTempFile("temp", ext, context.getExternalCacheDir());
                    if (file != null && ext.equals(videoExtension)) {
                        // A video does not decode as a bitmap, so its bytes are copied as they are.
                        fileName = file.getAbsolutePath();
                        try (InputStream in = context.getContentResolver().openInputStream(contentUri);
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                    } else if (file != null) {
                        fileName = file.getAbsolutePath();
                        // Content that is not a video is decoded in full and written again as JPEG
                        // at quality 100, whatever ext says, so source metadata such as EXIF is
                        // not carried over.
                        ParcelFileDescriptor parcelFileDescriptor =
                                context.getContentResolver().openFileDescriptor(contentUri, "r");
                        Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                        parcelFileDescriptor.close();
                        saveBitmapToPath(image, fileName);
                        image.recycle();
                    }
            }
            cursor.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
        }
        // Same fallback as getPathFromIntentData: use the Uri path, then keep it only if the file
        // exists.
        if (fileName == null) {
            fileName = contentUri.getPath();
        }
        if(fileName != null && !(new File(fileName).exists())) {
            fileName = null;
        }
        return fileName;
    }

    /**
     * Copies the bitmap into a mutable ARGB_8888 bitmap before writing it as JPEG at quality 90.
     * If createImageFile gives null, opening the stream throws, and the catch gives null.
     */
    public String saveBitmapAsImage(Bitmap bmp, String fileName, String albumName) {
        try {
            Bitmap backgroundBM = bmp.copy(Bitmap.Config.ARGB_8888, true);
            File imageFile = createImageFile(fileName, albumName, imageExtension);
            FileOutputStream fos = new FileOutputStream(imageFile);
            backgroundBM.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            return imageFile.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the media scanner to index the file so it shows up in gallery apps.
     */
    public void scanMediaFile(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(filePath));
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Takes the bounds already read into options. Example: 4000x3000 asked at 600x600 gives halves
     * of 2000x1500. At sample 1, 2000 > 600, so the sample becomes 2. Then 1000 > 600, so it
     * becomes 4. Then 500 and 375 both fit, so 4 is returned and decodes to 1000x750. At least one
     * side stays larger than requested.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double the power-of-2 sample size until both halved dimensions
            // fit within the requested width and height.
            while ((halfHeight / inSampleSize) > reqHeight
                    || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * inScaled off keeps the file's pixel size instead of scaling for screen density. inMutable
     * lets callers draw onto the result.
     */
    public Bitmap loadResourceBitmap(Resources res, int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inScaled = false;
        options.inMutable = true;

        return  BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Reads OpenableColumns.SIZE. A null cursor gives 0. The first row is read without checking
     * that one exists.
     */
    public long getFileSize(Context context, Uri uri){
        long fileSize = 0;
        ContentResolver content = context.getContentResolver();
        Cursor cursor = content.query(uri, null, null, null, null);
        if(cursor!=null){
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            cursor.moveToFirst();
            fileSize = cursor.getLong(sizeIndex);
            cursor.close();
        }
        return fileSize;
    }

    /**
     * The decode is already subsampled toward the target. Only a bitmap smaller on both sides is
     * enlarged. Example: 300x200 for 600x600 is landscape, so it becomes 600x400. The smaller
     * bitmap is recycled when a new one replaces it.
     */
    public Bitmap loadFittedBitmap(String path, int width, int height) {
        //decoding the file...
        Bitmap source = decodeFileOriented(path, width, height);
        if(source.getHeight() < height && source.getWidth() < width) {
            Bitmap dest = scaleToFit(source, width, height);
            if (dest != source) {
                source.recycle();
            }
            return dest;
        }
        return source;
    }

    /**
     * Reaches resizeBitmap only when both sides are smaller than the target, so with forceResize
     * false the decoded bitmap comes back unchanged.
     */
    public Bitmap loadScaledBitmap(String path, int width, int height, boolean forceResize) {
        //decoding the file...
        Bitmap source = decodeFileOriented(path, width, height);
        if(source.getHeight() < height && source.getWidth() < width) {
            Bitmap dest = resizeBitmap(source, width, height, forceResize);
            if (dest != source) {
                source.recycle();
            }
            return dest;
        }
        return source;
    }

    // Keeps the aspect ratio; a bitmap smaller than the target is returned unchanged unless forceResize is set.
    public  Bitmap resizeBitmap(Bitmap source, int desiredWidth, int desiredHeight, boolean forceResize) {
        if (!forceResize && source.getHeight() < desiredHeight && source.getWidth() < desiredWidth) {
            return source;
        }
        int outWidth;
        int outHeight;
        // Example: 400x800 at 600x600 is portrait, so the height becomes 600 and the width 300. A
        // square takes the else branch, and its width becomes the desired width.
        float aspectRatio = (float)source.getWidth() / (float)source.getHeight();
        if(source.getHeight() > source.getWidth()) {
            outHeight = desiredHeight;
            outWidth = (int)(outHeight * aspectRatio);
        }
        else {
            outWidth = desiredWidth;
            outHeight = (int)(outWidth / aspectRatio);
        }
        return scaleBitmap(source, outWidth, outHeight);
    }

    /**
     * Returns the running task so the caller can cancel it. The path passed to execute is not
     * read, because doInBackground uses the copy stored in the task.
     */
    public AsyncTask<String, Void, Bitmap> loadBitmapAsync(ResultCallback listener, String path, int width, int height) {
        return new LoadBitmapTask(listener, path, width, height).execute(path);
    }

    /**
     * Inner class, so each task holds a reference to the shared instance in order to call its
     * loaders.
     */
    private class LoadBitmapTask extends AsyncTask<String, Void, Bitmap>
    {
        private ResultCallback listener;
        String path;
        int width, height;

        LoadBitmapTask(ResultCallback listener, String path, int width, int height) {
            this.listener = listener;
            this.path = path;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Cancellation is checked only before loading starts. A load already under way runs to
            // the end.
            if (!isCancelled()) {
                // Both sizes zero means a full-size oriented load. Any non-zero size takes the
                // fitted path.
                if (width != 0 || height != 0) {
                    return loadFittedBitmap(path, width, height);
                } else {
                    return loadOriented(path);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            deliverResult(result);
        }

        /**
         * A null listener is tolerated. The result itself can be null when decoding failed.
         */
        protected void deliverResult(Bitmap result) {
            if (listener != null) {
                listener.onResult(result);
            }
        }
    }

    /**
     * Decodes at full size, rotates without filtering, and then copies into a mutable ARGB_8888
     * bitmap. Any IOException goes to the caller.
     */
    private Bitmap loadRotatedBitmap(String path, int angle) throws IOException {

        File in = new File(path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inPurgeable = true;
        FileInputStream stream = new FileInputStream(in);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        stream.close();

        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

            // createBitmap can hand back the same object, as it can for angle 0. The check keeps
            // that object alive for the copy below, and it is recycled once copied.
            if (rotated != bitmap) {
                bitmap.recycle();
            }

            bitmap = rotated.copy(Bitmap.Config.ARGB_8888, true);
            rotated.recycle();
        }

        return bitmap;
    }

    /**
     * Rotates with filtering. An angle of 90 or 270 swaps width and height. The source is not
     * recycled.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * Mirrors top to bottom into a new bitmap of the same size. The source is left as it is.
     */
    public Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * Mirrors left to right into a new bitmap. The source is left as it is.
     */
    public Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale( -1, 1 );
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * Draws the source centred on the new bitmap's midpoint and scales about that point. Example:
     * 300x200 to 600x400 puts the pivot at (300,200) and draws at (150,100). A scale of 2 then
     * maps x 150 to 0 and x 450 to 600.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {

        float scaleX = newWidth / (float) bitmap.getWidth();
        float scaleY = newHeight / (float) bitmap.getHeight();
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float pivotX = newWidth / 2f , pivotY = newHeight / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, pivotX - bitmap.getWidth() / 2, pivotY - bitmap.getHeight() / 2,new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * The output takes the top image's size and config. The bottom is drawn shifted left by offset
     * pixels, so its leftmost offset columns are cut off, and the top covers it wherever the top
     * is opaque.
     */
    public Bitmap combineBitmaps(Bitmap bottom, Bitmap top, int offset) {
        // Create the output image
        Bitmap output = Bitmap.createBitmap(top.getWidth(), top.getHeight(), top.getConfig());
        Canvas canvas = new Canvas(output);

        // Draw the bottom image shifted left, then the top image over it
        canvas.drawBitmap(bottom, -offset, 0, null);
        canvas.drawBitmap(top, 0, 0, null);
        return output;
    }

    /**
     * Compares each pixel with Color.TRANSPARENT, which is 0. A pixel with zero alpha but a colour
     * value counts as content. Each getPixel call visits one pixel, so large bitmaps take time.
     */
    public static Bitmap trimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();
        int smallX=0, largeX=0;
        int smallY=0, largeY=0;

        // Getting smallest x coordinate; the scan stops at the first column found, column 0 too
        findSmallX:
        for(int i=0; i<imgWidth; i++) {
            for(int j=0; j<imgHeight; j++) {
                if(bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    smallX = i;
                    break findSmallX;
                }
            }
        }

        // Getting largest x coordinate
        for(int i=imgWidth-1; i>=0; i--) {
            if(largeX != 0) break;
            for(int j=0; j<imgHeight; j++) {
                if(bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    largeX = i;
                    break;
                }
            }
        }

        // Getting smallest y coordinate, likewise stopping at row 0
        findSmallY:
        for(int i=0; i<imgHeight; i++) {
            for(int j=0; j<imgWidth; j++) {
                if(bmp.getPixel(j, i) != Color.TRANSPARENT) {
                    smallY = i;
                    break findSmallY;
                }
            }
        }

        // Getting largest y coordinate
        for(int i=imgHeight-1; i>=0; i--) {
            if(largeY != 0) break;
            for(int j=0; j<imgWidth; j++) {
                if(bmp.getPixel(j, i) != Color.TRANSPARENT) {
                    largeY = i;
                    break;
                }
            }
        }

        // The bounds are inclusive, so a bitmap with no opaque pixel keeps its top-left pixel.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX-smallX+1, largeY-smallY+1);
    }

    // Crops to the bounds of pixels with non-zero alpha; null if there are none.
    public Bitmap trimTransparent(Bitmap bitmap) {
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The shift keeps the sign bit, so the mask is needed. For 0x80FF0000, >> 24 gives
                // a negative number, and & 0xff gives 128.
                if ((bitmap.getPixel(x, y) >> 24 & 0xff) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // A bitmap with no visible pixel keeps minX at the width and maxX at -1, so this test
        // fails and null is returned.
        if (maxX >= minX && maxY >= minY) {
            return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
        }
        return null;
    }

    /**
     * Uses the layout params' width and height as pixel sizes. MATCH_PARENT and WRAP_CONTENT are
     * negative constants, and createBitmap throws for them, so the view needs exact sizes. The
     * drawing is then trimmed with trimBitmap.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Draw the view on the canvas
        view.draw(canvas);
        // return the bitmap
        return trimBitmap(returnedBitmap);
    }

    /**
     * Draws the view at its laid-out size into a new bitmap, untrimmed.
     */
    public Bitmap captureView(View view) {
        // A view that has not been laid out has a width or height of 0, and createBitmap throws
        // for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A BitmapDrawable is scaled and centre-cropped to exactly width x height. Any other drawable
     * is drawn stretched to fill that size.
     */
    public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if(drawable instanceof BitmapDrawable){
            return ThumbnailUtils.extractThumbnail(((BitmapDrawable)drawable).getBitmap(),
                    width , height );
        } else {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Two decodes are needed. The first reads only the bounds, so the sample size can be chosen
     * before any pixels are allocated. Each decode opens its own FileInputStream, because the
     * first pass consumes its stream. Returns null if the file is missing or does not decode.
     */
    public Bitmap decodeScaledRotated(String path, int width, int height, int angle) {
        Bitmap bm = null;
        try {
            File f = new File(path);
            //decode image size
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = false;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // With this flag set, the decode returns no pixels and only fills outWidth and
            // outHeight for the sample-size choice.
            opts.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            BitmapFactory.decodeStream(boundsStream, null, opts);
            boundsStream.close();

            //create bitmap & apply bitmap options...
            //Find the correct scale value. It should be the power of 2.
            int scale = calculateInSampleSize(opts, width, height);
            //decode image options
            BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
            decodeOpts.inSampleSize = scale;
            decodeOpts.inPurgeable = true;
            decodeOpts.inJustDecodeBounds = false;
            decodeOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Mutable, so callers can draw on the unrotated result. The rotated path builds a new
            // bitmap through createBitmap instead.
            decodeOpts.inMutable = true;
            FileInputStream stream = new FileInputStream(f);
            if (angle != 0) {
                Bitmap decoded = BitmapFactory.decodeStream(stream, null, decodeOpts);
                // A file that does not decode gives null, as it does unrotated.
                if (decoded != null) {
                    Matrix m = new Matrix();
                    // Rotates with filtering enabled. An angle of 90 or 270 swaps the decoded
                    // width and height.
                    m.preRotate(angle);
                    bm = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), m, true);
                    if (decoded != bm) {
                        decoded.recycle();
                    }
                }
            } else {
                bm = BitmapFactory.decodeStream(stream, null, decodeOpts);
            }
            stream.close();
        } catch (IOException fe) {
            fe.printStackTrace();
        }
        return bm;
    }

    /**
     * Follows the same steps as calculateInSampleSize but records the size at each step under
     * "width" and "height". Example: 4000x3000 at 600 records 2000x1500, then 1000x750, then stops
     * because 500 and 375 fit. A bitmap already within bounds keeps its own size.
     */
    public Bundle getScaledSize(Bitmap bitmap, int width, int height) {
        int inSampleSize = 1;
        int outHeight = bitmap.getHeight();
        int outWidth = bitmap.getWidth();
        Bundle bundle = new Bundle();
        bundle.putInt("width", outWidth);
        bundle.putInt("height", outHeight);
        if (outWidth > width || outHeight > height) {
            final int halfHeight = outHeight / 2;
            final int halfWidth = outWidth / 2;
            // Records the halved size for each power-of-2 step that still exceeds the requested size.
            while ((halfHeight / inSampleSize) > height
                    || (halfWidth / inSampleSize) > width) {
                bundle.putInt("width", halfWidth / inSampleSize);
                bundle.putInt("height", halfHeight / inSampleSize);
                inSampleSize *= 2;
            }
        }
        return bundle;
    }

    /**
     * Loads the photo at full size with rotation, shrinks it to the getScaledSize result with
     * filtering, and saves a time-stamped JPEG in Pictures/appFolder/Images. Gives the saved path,
     * or null if the save fails.
     */
    public String scaleAndSave(String mCurrentPhotoPath) {
        Bitmap bmp = loadOriented(mCurrentPhotoPath);
        Bundle bundle = getScaledSize(bmp, maxSize, maxSize);
        int scaledWidth = bundle.getInt("width");
        int scaledHeight = bundle.getInt("height");
        Bitmap scaledBMP = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true);
        return saveBitmapToAlbum(scaledBMP, imagesFolder);
    }

    /**
     * JPEG at quality 100 under a time-stamped name. A null file from createImageFile makes the
     * stream throw, and the catch gives null.
     */
    public String saveBitmapToAlbum(Bitmap bitmap, String albumName) {
        try {
            File imageFile = createImageFile(null, albumName, imageExtension);
            FileOutputStream fos = new FileOutputStream(imageFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return imageFile.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites any file at the path. Writes JPEG whatever the path's extension is.
     */
    public String saveBitmapToPath(Bitmap bitmap, String path) {
        try {
            File imageFile = new File(path);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return imageFile.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names the file Vid_ plus a timestamp plus ext in the app folder. The English locale keeps
     * the name the same whatever the device language is.
     */
    public File createVideoFile(Context context, String ext) {
        File dir = new File(getAppDirectoryPath());
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String videoFileName = "Vid_" + timeStamp + ext;
        return new File(dir.getPath() + File.separator + videoFileName);
    }

    /**
     * Fixed name, so every call with the same ext points at the same file.
     */
    public File createTempVideoFile(String ext) {
        File dir = getTempDirectory();
        return new File(dir.getPath(), "TempVideo" + ext);
    }

    /**
     * False for a null path, a missing file, or a failed delete.
     */
    public boolean deleteFileAtPath(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * The download counts as a success only if the byte count equals Content-Length. An unknown
     * length reports -1, which never matches, so null is returned.
     */
    private String downloadFile(String url, String fileName) {
        String filePath = null;

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.connect();

            File file = getOutputFile(fileName);
            FileOutputStream fout = new FileOutputStream(file);
            InputStream in = connection.getInputStream();
            int totalSize = connection.getContentLength();

            byte[] buffer = new byte[1024];
            int downloadedSize = 0;
            int bufferLength = 0;
            while ((bufferLength = in.read(buffer)) > 0) {
                fout.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
                Log.i("Progress:","downloadedSize:"+downloadedSize+"totalSize:"+ totalSize) ;
            }
            fout.close();
            // Example: 10240 bytes read against a Content-Length of 10240 gives the path. 9000
            // bytes against that length gives null, though the partial file stays.
            if(downloadedSize == totalSize) filePath =  file.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("filepath:", " " + filePath);
        return filePath;
    }

    /**
     * totalSize must be the exact byte count, or null comes back even after writing. The input
     * stream is read to the end but not closed here, so the caller still owns it.
     */
    public String saveStream( InputStream in, String fileName, long totalSize) {
        String filePath = null;

        try {
            int bufferLength = 0;
            long downloadedSize = 0;
            byte[] buffer = new byte[1024];

            File file = getOutputFile(fileName);
            if (file == null) {
                return null;
            }

            FileOutputStream fout = new FileOutputStream(file);

            while ((bufferLength = in.read(buffer)) > 0) {
                fout.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
                Log.i("Progress:","downloadedSize:"+downloadedSize+"totalSize:"+ totalSize) ;
            }
            fout.close();
            if(downloadedSize == totalSize) filePath =  file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Pictures/appFolder/Images/fileName. Gives null if the folder cannot be made.
     */
    private File getOutputFile(String fileName) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), appFolder + File.separator + imagesFolder);

        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    /**
     * Removes the MediaStore row whose DATA column matches the file. It tries the canonical path
     * first, which resolves symbolic links. If no row matched and the absolute path differs, it
     * tries that path as well.
     */
    public void deleteMediaRecord(ContentResolver contentResolver, File file) {
        String absolutePath;
        try {
            absolutePath = file.getCanonicalPath();
        } catch (IOException e) {
            absolutePath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[] {absolutePath});
        if (result == 0) {
            final String absolutePathToTest = file.getAbsolutePath();
            if (!absolutePathToTest.equals(absolutePath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[] {absolutePathToTest});
            }
        }
    }

    /**
     * The path argument is passed on as the album name for createImageFile, so it names a folder
     * under Pictures/appFolder, not a file.
     */
    public void saveBytesAsync(byte[] imageData, ResultCallback listener, String path) {
        new SaveBytesTask(listener, path).execute(imageData);
    }

    /**
     * Writes raw bytes, such as encoded JPEG data, without decoding them, then reports the saved
     * path.
     */
    private class SaveBytesTask extends AsyncTask<byte[], Void, File>
    {
        private ResultCallback listener;
        private String path;

        SaveBytesTask(ResultCallback listener, String path) {
            this.listener = listener;
            this.path = path;
        }

        /**
         * Only the first byte array is written. A failed write gives null, as a file that could
         * not be made does.
         */
        protected  File writeToFile(byte[]... imageData) {
            File outputFile = createImageFile(null, path, imageExtension);
            if (outputFile != null) {
                try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                    fos.write(imageData[0]);
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile = null;
                }
            }
            return outputFile;
        }

        @Override
        protected File doInBackground(byte[]... imageData) {
            return writeToFile(imageData);
        }

        @Override
        protected void onPostExecute(File result) {
            deliverResult(result);
        }

        /**
         * String.valueOf turns a null File into the text "null", so on failure the listener gets
         * that string, not null.
         */
        protected void deliverResult(File result) {
            super.onPostExecute(result);
            if (listener != null) {
                listener.onResult(String.valueOf(result));
            }
        }
    }

    /**
     * Move the file in the given destination.
     *
     * @return true if the file is moved successfully.
     */
    public boolean moveFile(Context activity, String inputPath, String fileName, String outputPath) {
        if (!outputPath.endsWith(File.separator)) {
            outputPath += File.separator;
        }
        if (!inputPath.endsWith(File.separator)) {
            inputPath += File.separator;
        }
        inputPath += fileName;
        String newPath = outputPath + fileName;

        InputStream in = null;
        OutputStream out = null;

        try {
            //create output directory if it doesn't exist
            File dir = new File (outputPath);
            if (!dir.exists()) {
                // The mkdirs result is ignored. If the folder still does not exist, opening the
                // output stream throws and the method gives false.
                dir.mkdirs();
            }

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(newPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();


            // delete the original file
            File fileToDelete = new File(inputPath);

            deleteFile(fileToDelete);
            deleteMediaRecord(activity.getContentResolver(), fileToDelete);

            scanMediaFile(activity, newPath);
        }
        catch (Exception e) {
            Log.e("tag", e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * False if the file is missing or could not be deleted.
     */
    public boolean deleteFile(File fileToDelete) {
        boolean ret  = false;
        // Delete the physical file, if it exists
        if (fileToDelete.exists()) {
            ret = fileToDelete.delete();
        }
        return ret;
    }

    /**
     * Makes the bitmap 1.5 times taller by stretching only the middle third. Example: height 300
     * gives 450. Rows 0 to 100 stay at 0 to 100, rows 100 to 200 fill 100 to 350, and rows 200 to
     * 300 move to 350 to 450. With a height of 100, the thirds are 33 rows and the last strip
     * takes the 34 rows left over.
     */
    public Bitmap splitIntoStrips(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int finalHeight = height + (height / 2);
        Bitmap resultBitmap = Bitmap.createBitmap(width, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        int yOffset = 0;
        Rect srcRect = new Rect(0, 0, width, height / 3);
        Rect dstRect = new Rect(0, yOffset, width, yOffset + height / 3);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);

        yOffset += height / 3;

        // The middle third is stretched by half the source height
        srcRect = new Rect(0, yOffset, width, yOffset + height / 3);
        dstRect = new Rect(0, yOffset, width, yOffset + (height / 3) + (height /2));
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);

        yOffset += height / 3;

        srcRect = new Rect(0, yOffset, width, height);
        dstRect = new Rect(0, yOffset + (height /2), width, finalHeight);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        return resultBitmap;
    }

    /**
     * Same sizing as resizeBitmap without the early return, so it scales up or down. Example:
     * 300x600 at 600x600 is portrait and becomes 300x600, while 800x400 becomes 600x300.
     */
    public Bitmap scaleToFit(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        int outWidth;
        int outHeight;
        float aspectRatio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
        if(bitmap.getHeight() > bitmap.getWidth()) {
            outHeight = desiredHeight;
            outWidth = (int)(outHeight * aspectRatio);
        }
        else {
            outWidth = desiredWidth;
            outHeight = (int)(outWidth / aspectRatio);
        }
        return scaleBitmap(bitmap, outWidth, outHeight);
    }
}
