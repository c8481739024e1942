/*
 * MediaHelper gathers stateless Android helpers behind one lazily created instance: intents that
 * view, pick, share or edit media, unit and text formatting, file checks, and folders under
 * external storage. Most intent helpers build one Intent, start it, and print or log a failed
 * start instead of throwing. File shares go through FileProvider with the authority
 * "<package>.fileProvider", which needs a provider registered under that name. Picker and capture
 * calls return through the calling activity's onActivityResult with the REQUEST_* codes. Each
 * shareToX method checks isAppInstalled and then hands off to shareFileWithType with a fixed
 * package.
 */
package com.Evtezo.PhotoVFX.image;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.Evtezo.PhotoVFX.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MediaHelper {

    /**
     * Request codes handed back to onActivityResult; their distinct values let the activity tell
     * which picker or capture answered.
     */
    public static final int REQUEST_VIDEO_PICK = 201;
    public static final int REQUEST_CAPTURE_IMAGE = 202;
    public static final int REQUEST_PHOTO_PICK = 203;
    public static final int REQUEST_AUDIO_PICK = 204;

    /**
     * Subfolder names that getOrCreateDir puts under "<external storage>/<app_name>/".
     */
    public final String photosFolder = "Photos";
    public final String videosFolder = "Videos";
    public final String musicFolder = "Music";
    public final String appsFolder = "Apps";
    public final String filesFolder = "Files";
    /**
     * The single instance, created on the first getInstance call; the private constructor below
     * stops other code from making more.
     */
    private static MediaHelper instance;

    private MediaHelper() {

    }

    public static MediaHelper getInstance() {
        if (instance == null) {
            instance = new MediaHelper();
        }
        return instance;
    }

    /**
     * Counts every entry directly inside dir, files and subfolders alike, without recursing; gives
     * 0 when dir is null or list() returns null, as it does for a non-directory or an I/O error.
     */
    private int countFiles(File dir) {
        int fileCount = 0;
        if (dir != null) {
            String[] list = dir.list();
            if (list != null) {
                fileCount = list.length;
            }
        }
        return fileCount;
    }

    /**
     * Left-pads single digits only: 5 gives "05" and 12 stays "12"; 125 passes through as "125",
     * so a long hour count is not cut.
     */
    private String twoDigits(long time) {
        String result = String.valueOf(time);
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    // Newer Facebook app versions open pages through the faceweb modal link.
    private String buildFacebookUrl(Context context, String profileId) {
        PackageManager packageManager = context.getPackageManager();
        // The web URL is the default and stays when the app package is missing
        // (NameNotFoundException). An installed version below the threshold gets the page scheme
        // with the bare id instead.
        String result = "https://m.facebook.com/" + profileId;
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                result = "fb://facewebmodal/f?href=" + result;
            } else {
                result = "fb://page/" + profileId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            result = "https://m.facebook.com/" + profileId;
        }
        return result;
    }

    /**
     * Both ends are inclusive: min 3, max 5 gives nextInt(3), so 0..2, plus 3, so 3..5. If max is
     * below min the bound is 0 or less and nextInt throws IllegalArgumentException. A new Random
     * is made on each call.
     */
    public int randomInt(int min, int max) {
        Random rand = new Random();
        int val = rand.nextInt((max - min) + 1) + min;
        return val;
    }

    /**
     * applyDimension scales dp by the display density, and the result is rounded: 16 dp at density
     * 2.0 gives 32 px.
     */
    public int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        r.getDisplayMetrics()));
    }

    /**
     * Alpha is dropped and the digits are lowercase: 0xFF3366CC gives "#3366cc".
     */
    public String colorToHex(int color) {
        String hex = String.format("#%02x%02x%02x",
                Color.red(color),
                Color.green(color),
                Color.blue(color));
        return hex;
    }

    /**
     * Converts seconds to milliseconds for formatDate, so 0 still gives "#".
     */
    public String formatTimestampSeconds(long value) {
        return formatDate(value * 1000);
    }

    public String getAndroidId(Context c) {
        return Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Asks the input method to show the soft keyboard for editText with the implicit flag.
     */
    public void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void openImage(Context context, String imagePath) {
        Intent photoViewerIntent = new Intent();
        photoViewerIntent.setAction(Intent.ACTION_VIEW);
        photoViewerIntent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        try {
            context.startActivity(photoViewerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The content URI and the read grant let the receiving app open a file inside this app's
     * storage. A non-null packageName sends straight to that app; null shows a chooser. Only
     * ActivityNotFoundException is caught.
     */
    public void sharePdf(Context context, String url, String packageName) {
        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("application/pdf");
            File imageFileToShare = new File(url);
            Uri fileUri = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext()
                            .getPackageName() + ".fileProvider", imageFileToShare);
            // setFlags replaces every flag on the intent, leaving the read grant as the only one.
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_STREAM,
                    fileUri);
            if (packageName != null) {
                i.setPackage(packageName);
                context.startActivity(i);
            } else {
                context.startActivity(Intent.createChooser(i, context.getString(R.string.share_using)));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as sharePdf, but the caller gives the MIME type and the app name goes along as
     * text; every shareToX method goes through here.
     */
    public void shareFileWithType(Context context, String url, String mimetype, String packageName) {
        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType(mimetype);
            File imageFileToShare = new File(url);
            Uri fileUri = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext()
                            .getPackageName() + ".fileProvider", imageFileToShare);
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.putExtra(Intent.EXTRA_STREAM,
                    fileUri);
            i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
            if (packageName != null) {
                i.setPackage(packageName);
                context.startActivity(i);
            } else {
                context.startActivity(Intent.createChooser(i, context.getString(R.string.share_using)));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the targets to email handlers; the chooser takes the
     * caller's title.
     */
    public void sendEmail(Context context, String subject, String text, String to, String title) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(emailIntent, title));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the view up into its place from its own height below over 500 ms. fillAfter holds the
     * drawn position at the end, which is the layout position. Visibility is set right after the
     * animation starts.
     */
    public void slideInView(View view) {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());
        slide.setDuration(500);
        slide.setFillAfter(true);
        view.startAnimation(slide);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A null view is ignored without notice, so no Snackbar appears.
     */
    public void showSnackbar(View v, String text) {
        if (v != null) {
            Snackbar snackbar = Snackbar.make(v, text, Snackbar.LENGTH_SHORT);
            snackbar.show();

        }
    }

    /**
     * Long duration, plus one action button that runs listener.
     */
    public void showSnackbarAction(View v, String text, String actionText, View.OnClickListener listener) {
        if (v != null) {
            Snackbar snackbar = Snackbar.make(v, text, Snackbar.LENGTH_LONG)
                    .setAction(actionText, listener);
            snackbar.show();
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the bar up until it is dismissed, for example by tapping "ok"; the
     * listener also hides the view it is given.
     */
    public void showSnackbarOk(View v, String text) {
        if (v != null) {
            Snackbar snackbar = Snackbar.make(v, text, Snackbar.LENGTH_INDEFINITE)
                    .setAction("ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.setVisibility(View.GONE);
                        }
                    });
            snackbar.show();
        }
    }

    /**
     * Google Photos is preferred when installed; otherwise any picker may answer. The context must
     * be an AppCompatActivity, and a failed cast is caught along with any start failure.
     */
    public void pickImages(Context context) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Lets the picker return several images; the result arrives under REQUEST_PHOTO_PICK.
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (isAppInstalled(context, "com.google.android.apps.photos")) {
            photoPickerIntent.setPackage("com.google.android.apps.photos");
        }
        try {
            ((AppCompatActivity) context).startActivityForResult(photoPickerIntent, REQUEST_PHOTO_PICK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cast and catch-all as pickImages, with one audio item returned under
     * REQUEST_AUDIO_PICK.
     */
    public void pickAudio(Context context) {
        Intent audioPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        try {
            ((AppCompatActivity) context).startActivityForResult(audioPickerIntent, REQUEST_AUDIO_PICK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video counterpart of pickAudio; the result arrives under REQUEST_VIDEO_PICK.
     */
    public void pickVideo(Context context) {
        Intent videoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        try {
            ((AppCompatActivity) context).startActivityForResult(videoPickerIntent, REQUEST_VIDEO_PICK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL serves as both the clip label and its text.
     */
    public void copyToClipboard(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText(url, url);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * ACTION_ATTACH_DATA offers the image to apps that can use it, for example as wallpaper,
     * through a chooser titled set_as. Any exception, including one from FileProvider, is printed
     * and swallowed.
     */
    public void setAsWallpaper(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            File imageFileToShare = new File(path);
            Uri fileUri = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext()
                            .getPackageName() + ".fileProvider", imageFileToShare);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "image/*");
            intent.putExtra("jpg", "image/*");

            context.startActivity(Intent.createChooser(intent, context.getString(R.string.set_as)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends plain text with the app name as subject; only ActivityNotFoundException is caught.
     */
    public void shareText(Context context, String text) {
        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(i, context.getString(R.string.share_using)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void editImage(Context context, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_EDIT);
            Uri fileUri = null;
            File imageFileToShare = new File(url);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(imageFileToShare);
            } else {
                fileUri = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext()
                                .getPackageName() + ".fileProvider", imageFileToShare);
            }
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(fileUri, "image/*");
            context.startActivity(Intent.createChooser(i, context.getString(R.string.editWith)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the installed APK, found through ApplicationInfo.sourceDir, only to the Bluetooth
     * package; failures are logged with their message.
     */
    public void shareApp(Context context) {
        try {
            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            File orginalApk = new File(appinfo.sourceDir);
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("application/vnd.android.package-archive");
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(orginalApk));
            i.setPackage("com.android.bluetooth");
            context.startActivity(i);
        } catch (Exception ex) {
            Log.e("ShareApp", ex.getMessage());
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the installer start even when context is not an activity.
     */
    public void installApk(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(url)),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null url, a missing file or a failed delete; true only when the delete
     * succeeds.
     */
    public boolean deleteFileIfExists(String url) {
        boolean deleted = false;
        if (url != null) {
            File file = new File(url);
            if (file.exists()) {
                deleted = file.delete();
            }
        }
        return deleted;
    }

    /**
     * Tries the market: scheme first. With no store app, ActivityNotFoundException falls back to
     * the web page, and that second start is not guarded.
     */
    public void rateApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context
                            .getPackageName())));
        }
    }

    public void openDeveloperPage(Context context, String id) {
        // The store app first, as in rateApp; the web page is the fallback.
        Uri uri = Uri.parse("market://dev?id=" + id);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + id)));
        }
    }

    /**
     * Reads actionBarSize from the current theme, or 0 if it is unset. recycle() hands the
     * TypedArray back once read.
     */
    public int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedArray actionBarStyle = context.getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarHeight = (int) actionBarStyle.getDimension(0, 0);
        actionBarStyle.recycle();
        return actionBarHeight;
    }

    /**
     * Shows the no_network toast using the view's context; a null view does nothing.
     */
    public void showNoNetworkToast(View view) {
        if (view != null) {
            Context context = view.getContext();
            int message = R.string.no_network;

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        return displaymetrics;
    }

    /**
     * Hiding needs the window token of the text box; HIDE_NOT_ALWAYS leaves a keyboard the user
     * opened on purpose.
     */
    public void hideKeyboard(Context context, EditText textBox) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textBox.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Debug aid that logs the package and label of each activity that accepts an image/jpeg
     * ACTION_SEND.
     */
    public void logShareTargets(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.setType("image/jpeg");
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

        for (ResolveInfo rInfo : list) {
            Log.d("PackageName: ", rInfo.activityInfo.applicationInfo.packageName);
            Log.d("Name: ", rInfo.activityInfo.applicationInfo.loadLabel(pm).toString());
        }
    }

    /**
     * Like each shareToX below, returns true once the share is handed to the app, not when it
     * succeeds. It returns false, after a Snackbar, when the package is missing.
     */
    public boolean shareToGooglePlus(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.google.android.apps.plus")) {
            shareFileWithType(context, url, mimetype, "com.google.android.apps.plus");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.googlePlus_not_installed));
        }
        return false;
    }

    /**
     * Same installed-check, share and Snackbar pattern as shareToGooglePlus, with its own package
     * and message.
     */
    public boolean shareToFacebook(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.facebook.katana")) {
            shareFileWithType(context, url, mimetype, "com.facebook.katana");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.facebook_not_installed));
        }
        return false;
    }

    public boolean shareToTwitter(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.twitter.android")) {
            shareFileWithType(context, url, mimetype, "com.twitter.android");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.twitter_not_installed));
        }
        return false;
    }

    /**
     * Same pattern; a false return means only that the package is missing.
     */
    public boolean shareToWhatsapp(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.whatsapp")) {
            shareFileWithType(context, url, mimetype, "com.whatsapp");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.whatsapp_not_installed));
        }
        return false;
    }

    public boolean shareToPinterest(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.pinterest")) {
            shareFileWithType(context, url, mimetype, "com.pinterest");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.pinterest_not_installed));
        }
        return false;
    }

    public boolean shareToSnapchat(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.snapchat.android")) {
            shareFileWithType(context, url, mimetype, "com.snapchat.android");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.snapchat_not_installed));
        }
        return false;
    }

    /**
     * Same pattern as the other shareToX methods.
     */
    public boolean shareToInstagram(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.instagram.android")) {
            shareFileWithType(context, url, mimetype, "com.instagram.android");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.instagram_not_installed));
        }
        return false;
    }

    public boolean shareToLine(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "jp.naver.line.android")) {
            shareFileWithType(context, url, mimetype, "jp.naver.line.android");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.line_not_installed));
        }
        return false;
    }

    /**
     * Same pattern as the other shareToX methods.
     */
    public boolean shareToWeChat(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.tencent.mm")) {
            shareFileWithType(context, url, mimetype, "com.tencent.mm");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.weChat_not_installed));
        }
        return false;
    }

    public boolean shareToAllo(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.google.android.apps.fireball")) {
            shareFileWithType(context, url, mimetype, "com.google.android.apps.fireball");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.allo_not_installed));
        }
        return false;
    }

    /**
     * Tries two messaging packages in order and uses the first one installed; the Snackbar shows
     * only when neither is present.
     */
    public boolean shareToMms(Context context, String url, String mimetype, View snackBarView) {
        if (isAppInstalled(context, "com.android.mms")) {
            shareFileWithType(context, url, mimetype, "com.android.mms");
            return true;
        } else if (isAppInstalled(context, "com.google.android.apps.messaging")) {
            shareFileWithType(context, url, mimetype, "com.google.android.apps.messaging");
            return true;
        } else {
            showSnackbar(snackBarView, context.getString(R.string.mms_not_installed));
        }
        return false;
    }

    /**
     * Copies in 1 KB chunks, creating or overwriting outputPath. Only a complete copy reaches the
     * media scan and returns true; any exception closes both streams and returns false, and a
     * partial output file may stay on disk.
     */
    public boolean copyFile(Context context, String inputPath, String outputPath) {
        try (InputStream in = new FileInputStream(inputPath);
             OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, and only the bytes read are written: 2500 bytes go
            // out as 1024, 1024 and 452.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();
            // The media scan comes only after out is flushed and closed, so it sees the whole
            // file.
            ImageUtils.getInstance().scanMediaFile(context, outputPath);
            return true;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return false;
        }
    }

    /**
     * A NameNotFoundException means the package is not installed, which gives false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Unlike deleteFileIfExists this takes a File, which must not be null; false when it is
     * missing or not deleted.
     */
    public boolean deleteFile(File file) {
        boolean deleted = false;
        if (file.exists()) {
            deleted = file.delete();
        }
        return deleted;
    }

    /**
     * Suffix match is case-sensitive, so "a.JPG" gives false; a null url throws.
     */
    public boolean isImageFile(String url) {
        return url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".gif") || url.endsWith
                (".jpeg");
    }

    /**
     * Same case-sensitive suffix test as isImageFile, for audio extensions.
     */
    public boolean isAudioFile(String url) {
        return url.endsWith(".mp3") || url.endsWith(".mp2") || url.endsWith(".wav") || url.endsWith
                (".aac");
    }

    /**
     * densityDpi / 160 is the density factor: at 480 dpi it is 3.0, so 90 px gives 30 dp.
     */
    public int pxToDp(Context context, float px) {
        return Math.round(px / (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
    }

    /**
     * Each unit starts at a power of 1024, with one decimal: 1023 gives "1023.0 B" and 1536 gives
     * "1.5 KB". String.format uses the default locale, so the decimal mark can be a comma.
     */
    public String formatFileSize(long size) {
        String hrSize;

        if (size < 1024) {
            hrSize = String.format("%1$.1f B", (double) size);
        } else if (size < Math.pow(1024, 2)) {
            hrSize = String.format("%1$.1f KB", size / 1024.0);
        } else if (size < Math.pow(1024, 3)) {
            hrSize = String.format("%1$.1f MB", (double) size / Math.pow(1024, 2));
        } else {
            hrSize = String.format("%1$.1f GB", (double) size / Math.pow(1024, 3));
        }
        return hrSize;

    }

    /**
     * Drops leftover milliseconds, then carries into minutes and hours: 3725000 ms is 3725 s, then
     * 62 min 5 s, then 1 h 2 min, giving "01:02:05". 65000 gives "01:05", because zero hours are
     * left out.
     */
    public String formatDurationMs(int duration) {

        int seconds = duration / 1000;
        int minutes = 0;
        int hours = 0;

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }

        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        StringBuffer strb = new StringBuffer();

        if (hours != 0) {

            strb.append(twoDigits(hours));
            strb.append(":");
        }
        strb.append(twoDigits(minutes)).append(":").append(twoDigits(seconds));

        return new String(strb);

    }

    /**
     * 0 returns "#". hh is a 12-hour clock with no AM/PM marker; months are English (Locale.US)
     * and the default time zone applies.
     */
    public String formatDateTime(long timeInMilliseconds) {
        String result = "#";
        if (timeInMilliseconds == 0) return result;

        SimpleDateFormat sdf = null;
        Date netDate = (new Date(timeInMilliseconds));
        sdf = new SimpleDateFormat("MMM dd,yyyy  hh:mm:ss", Locale.US);
        return sdf.format(netDate);
    }

    /**
     * Date-only form of formatDateTime, such as "Mar 05,2020", with the same "#" for 0.
     */
    public String formatDate(long timeInMilliseconds) {
        String result = "#";
        if (timeInMilliseconds == 0) return result;

        SimpleDateFormat sdf = null;
        Date netDate = (new Date(timeInMilliseconds));
        sdf = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        return sdf.format(netDate);
    }

    /**
     * False for a null context, no active network, or any exception while querying.
     */
    public boolean isNetworkAvailable(final Context context) {

        boolean flag = false;
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                flag = networkInfo != null && networkInfo.isConnected();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return flag;
    }

    public void openAudio(Context context, String url) {

        Intent audioViewerIntent = new Intent();
        audioViewerIntent.setAction(Intent.ACTION_VIEW);
        audioViewerIntent.setDataAndType(Uri.fromFile(new File(url)), "audio/*");
        try {
            context.startActivity(audioViewerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openVideo(Context context, String url) {
        Intent videoViewerIntent = new Intent();
        videoViewerIntent.setAction(Intent.ACTION_VIEW);
        videoViewerIntent.setDataAndType(Uri.fromFile(new File(url)), "video/*");
        try {
            context.startActivity(videoViewerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The argument is used as the path on the mobile web host; only ActivityNotFoundException is
     * caught.
     */
    public void openFacebookProfile(Context context, String url) {
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setData(Uri.parse("https://m.facebook.com/" + url));
        try {
            context.startActivity(in);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches set the same URI; setting the package when the app is installed makes it open
     * there, otherwise any handler such as a browser may take it.
     */
    public void openInstagramProfile(Context context, String userName) {
        Uri uri = Uri.parse("http://instagram.com/_u/" + userName);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (isAppInstalled(context, "com.instagram.android")) {
            intent.setData(uri);
            intent.setPackage("com.instagram.android");
        } else {
            intent.setData(uri);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * May return null when the folder cannot be created; see getOrCreateDir.
     */
    public File getPhotosDir(Context context) {
        return getOrCreateDir(context, photosFolder);
    }

    public File getVideosDir(Context context) {
        return getOrCreateDir(context, videosFolder);
    }

    public File getMusicDir(Context context) {
        return getOrCreateDir(context, musicFolder);
    }

    public File getAppsDir(Context context) {
        return getOrCreateDir(context, appsFolder);
    }

    /**
     * Path is "<external storage>/<app_name>/<subFolder>"; mkdirs also makes missing parents. An
     * existing path is returned as is, and null means creation failed.
     */
    public File getOrCreateDir(Context context, String subFolder) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), context
                .getString(R.string.app_name) + File.separator + subFolder);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        return mediaStorageDir;
    }

    /**
     * getPhotosDir may give null, which countFiles turns into 0; the other count methods work the
     * same way.
     */
    public int countPhotos(Context context) {
        File f = getPhotosDir(context);
        return countFiles(f);
    }

    public int countVideos(Context context) {
        File f = getVideosDir(context);
        return countFiles(f);
    }

    public int countMusic(Context context) {
        File f = getMusicDir(context);
        return countFiles(f);
    }

    public int countApps(Context context) {
        File f = getAppsDir(context);
        return countFiles(f);
    }

    /**
     * Inserting a MediaStore row first gives a content URI for the camera app to write into
     * through EXTRA_OUTPUT. The URI is returned so the caller can keep it until the
     * REQUEST_CAPTURE_IMAGE result arrives; it is null when no camera activity exists.
     */
    public Uri captureImage(Context context) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New_Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, context.getString(R.string
                .app_name));
        Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The context must be an AppCompatActivity. Only ActivityNotFoundException is
        // caught here, so a failed cast reaches the caller.
        try {
            ((AppCompatActivity) context).startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return imageUri;
    }

    /**
     * Case-sensitive suffix test for three video extensions; a null url throws.
     */
    public boolean isVideoFile(String url) {
        return url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith(".mkv");
    }

    // True when the EXIF orientation is rotated by 90 or 270 degrees.
    public boolean isRotatedImage(String url) {
        try {
            // An unreadable file or a missing tag ends as false, since the tag defaults to
            // ORIENTATION_NORMAL; 180 degrees breaks out to false too.
            ExifInterface exif = new ExifInterface(url);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                    .ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return true;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
