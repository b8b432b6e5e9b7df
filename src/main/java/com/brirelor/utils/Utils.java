/*
 * Static helpers for the screens: network checks, resolving picked uris to paths, simple
 * statistics, dp conversion, file names, dates and text checks, image resizing and drawing, QR
 * codes, opening documents, store lookups in ConfigsDataHelper, and task alarms. Most stand alone.
 * Both image entry points call one private resize with different limits. The alarm helpers
 * schedule through AlarmManager and record each scheduled task id in a private preferences set,
 * which the cancel-all helper later walks.
 */
package com.brirelor.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.brirelor.objects.crm.Doc;
import com.brirelor.objects.crm.Task;
import com.brirelor.receivers.IntentReceiver;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers shared by the screens: network state, files and images, dates, statistics and task
 * alarms.
 */
public class Utils {

    private static final int TOURNEE_IMAGE_MAX_SIZE = 1024;
    private static final int IMAGE_MAX_SIZE = 1280;
    /**
     * Preferences file whose "ids" string set holds the task ids with a scheduled alarm; only the
     * alarm helpers read and write it.
     */
    private static final String ALARM_PREFS = "task_alarms";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The file path behind a content or file uri picked from the gallery, or null.
     */
    public static String getPathFromGallery(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Only this app's FileProvider uris with a root segment and a name are mapped by hand; any
        // other uri goes to the MediaStore query.
        if (Configs.FILE_PROVIDER_AUTHORITY.equals(uri.getAuthority()) && uri.getPathSegments().size() > 1) {
            // The app's own file (the drawing screens return it so): its first segment names a root of res/xml/infra_file_paths.xml.
            String name = uri.getPathSegments().get(0);
            // An unknown root name gives null and falls through to the MediaStore query.
            File root = "files".equals(name) ? context.getFilesDir() : "cache".equals(name) ? context.getCacheDir()
                    : "external".equals(name) ? android.os.Environment.getExternalStorageDirectory()
                    : "external_files".equals(name) ? context.getExternalFilesDir(null)
                    : "external_cache".equals(name) ? context.getExternalCacheDir() : null;
            if (root != null) {
                // Drops the leading "/", the root name and the next "/", e.g. "/cache/img/a.png"
                // becomes img/a.png under the cache dir.
                return new File(root, uri.getPath().substring(name.length() + 2)).getPath();
            }
        }
        // Asks the provider for MediaStore's DATA path column; a provider without it throws in
        // getColumnIndexOrThrow, which is printed and gives null.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the cursor is closed after the early return too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static float average(List<Float> values) {
        if (values == null || values.isEmpty()) {
            // A null or empty list gives 0 instead of dividing by zero.
            return 0;
        }
        float sum = 0;
        for (Float value : values) {
            sum += value;
        }
        // E.g. [1, 2, 6] sums to 9 and gives 3.
        return sum / values.size();
    }

    /**
     * Population standard deviation of the values.
     */
    public static double standardDeviation(List<Float> values) {
        if (values == null || values.isEmpty()) {
            return 0;
        }
        float mean = average(values);
        double sum = 0;
        for (Float value : values) {
            sum += (value - mean) * (value - mean);
        }
        // Divides by n, not n - 1, e.g. [1, 3] has mean 2 and squares 1 and 1, giving sqrt(2 / 2)
        // = 1.
        return Math.sqrt(sum / values.size());
    }

    public static float min(float... values) {
        // With no arguments, Float.MAX_VALUE is returned.
        float min = Float.MAX_VALUE;
        for (float value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The scale is densityDpi over 160 (DENSITY_DEFAULT), e.g. 10 dp on a 480 dpi screen gives
        // 30 px.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The inverse of convertDpToPixel, e.g. 30 px at 480 dpi gives 10 dp.
        return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * A button background in the given colour, darker while pressed.
     */
    public static StateListDrawable generateStalistButton(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only value (brightness) drops to 80% for the pressed colour, e.g. 0.5 becomes 0.4; hue,
        // saturation and alpha stay.
        hsv[2] *= 0.8f;
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.HSVToColor(Color.alpha(color), hsv)));
        // The empty state set matches every state, so it must follow the pressed entry, because
        // StateListDrawable takes the first match.
        drawable.addState(new int[]{}, new ColorDrawable(color));
        return drawable;
    }

    /**
     * The extension without its dot, lower case ("pdf"), or "" when there is none.
     */
    public static String getFileExtension(String path) {
        String ext = fileExt(path);
        // Drops the dot that fileExt keeps.
        return ext == null ? "" : ext.substring(1).toLowerCase();
    }

    /**
     * The extension with its dot (".pdf"), or null when the name has none.
     */
    public static String fileExt(String path) {
        if (path == null) {
            return null;
        }
        // The query string is cut first, so "a.pdf?v=2" gives ".pdf".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, so "dir.v1/file" has no extension; a
        // trailing dot gives "." here and "" from getFileExtension.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        return path.substring(dot);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no slash, lastIndexOf gives -1 and the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isSameDate(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares calendar days in the default time zone, so two times a minute apart across
        // midnight differ.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole days from time1 to time2, negative when time2 is earlier.
     */
    public static long getDifferenceDays(long time1, long time2) {
        // Integer division truncates toward zero, so 47 hours gives 1 and -47 hours gives -1.
        return (time2 - time1) / (24L * 60 * 60 * 1000);
    }

    public static String removeAccent(String text) {
        if (text == null) {
            return null;
        }
        // NFD splits accented letters into a base letter and a combining mark; removing the marks
        // turns "é" into "e".
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * True when the text is only a street number or postcode, such as "12" or "12-14".
     */
    public static boolean isValidArea(String text) {
        // Digits, spaces, hyphens and slashes, then at most one letter: "12b" and "3/5" match,
        // "b12" and "" do not.
        return text != null && text.matches("[0-9 \\-/]+[a-zA-Z]?");
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The last known position (also kept in Commons.currentLocation), or (0, 0) when none is known.
     */
    @SuppressLint("MissingPermission")
    public static LatLng getCurrentLocation(Context context) {
        // Either permission is enough; with neither, only the cached location is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            if (lm != null) {
                // Takes the newest fix by time across all enabled providers, whatever its
                // accuracy.
                for (String provider : lm.getProviders(true)) {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
            // With no fix, the earlier cached value stays, so the result can predate this call.
            if (best != null) {
                Commons.currentLocation = new LatLng(best.getLatitude(), best.getLongitude());
            }
        }
        return Commons.currentLocation != null ? Commons.currentLocation : new LatLng(0, 0);
    }

    public static void copyFileUsingFileStreams(File source, File dest) throws IOException {
        InputStream input = new FileInputStream(source);
        try {
            OutputStream output = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                int read;
                // Copies 8 KB at a time until read reports the end of the file.
                while ((read = input.read(buf)) > 0) {
                    output.write(buf, 0, read);
                }
            } finally {
                output.close();
            }
        } finally {
            // The nested finally blocks close the output and then the input even when a write
            // fails, and the input is closed when dest cannot be opened.
            input.close();
        }
    }

    /**
     * Scales the image file down in place so its longer side is at most 1280 pixels.
     */
    public static void resizeImage(Context context, File file) {
        resize(file, IMAGE_MAX_SIZE);
    }

    /**
     * Scales the image file down in place so its longer side is at most 1024 pixels.
     */
    public static void resizeTourneeImage(Context context, File file) {
        resize(file, TOURNEE_IMAGE_MAX_SIZE);
    }

    private static void resize(File file, int maxSize) {
        if (file == null || !file.exists()) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds decoding reads only the header; an unreadable file gives -1 sizes and is left
        // untouched by the check below.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= maxSize) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles inSampleSize while halving again would still leave at least maxSize, e.g. 5000
        // px with limit 1280 stops at 2 (2500 px), since 5000 / 4 = 1250.
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return;
        }
        // The exact factor to the limit, e.g. 1280 / 2500 = 0.512 brings the longer side to 1280.
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // PNG names stay PNG; every other file is written as JPEG at quality 85, whatever its
        // name.
        boolean png = file.getName().toLowerCase().endsWith(".png");
        try {
            // Overwrites the source file in place.
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycled even after a failed write; the unscaled bitmap was already recycled when
            // scaling happened.
            bitmap.recycle();
        }
    }

    /**
     * The image drawn over its shadow, offset by (dx, dy) and blurred by size.
     */
    public static Bitmap createImageWithShadow(Bitmap image, int height, int width, int shadowColor,
                                               int size, float dx, float dy) {
        // Drawing into an alpha-only bitmap keeps only the image's shape, which the shadow paint
        // then colours.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.drawBitmap(image, 0, 0, null);

        // Grows by the blur size and the offset on each axis, so neither the shadow nor the image
        // is cut off.
        Bitmap result = Bitmap.createBitmap(width + size + (int) Math.abs(dx),
                height + size + (int) Math.abs(dy), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setMaskFilter(new BlurMaskFilter(size / 2f, BlurMaskFilter.Blur.NORMAL));
        // The shadow starts at max(dx, 0) + size/2 and the image at max(-dx, 0), e.g. dx = 6 and
        // size = 4 put the shadow at 8 and the image at 0.
        canvas.drawBitmap(mask, Math.max(dx, 0) + size / 2f, Math.max(dy, 0) + size / 2f, shadowPaint);
        canvas.drawBitmap(image, Math.max(-dx, 0), Math.max(-dy, 0), null);
        mask.recycle();
        return result;
    }

    /**
     * Writes a size x size PNG QR code of text into file.
     */
    public static void generateQRCode(File file, String text, int size) throws Exception {
        // An encoding failure is thrown to the caller, which the throws clause allows.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Each matrix cell becomes one black or white pixel; the matrix is encoded at the
                // requested size.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Runs even when compress throws, so the stream is closed and the bitmap recycled.
            out.close();
            bitmap.recycle();
        }
    }

    /**
     * Opens a document: an app document from its local copy (downloaded first when missing by the
     * caller's flow), any other by its url.
     */
    public static void openDoc(Activity activity, Doc doc) {
        // A local copy must be set and exist; otherwise the remote link is opened.
        if (!TextUtils.isEmpty(doc.getFilePath()) && new File(doc.getFilePath()).exists()) {
            String ext = getFileExtension(doc.getFilePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The viewer gets a FileProvider content uri with a read grant instead of a raw file
            // path.
            Uri uri = FileProvider.getUriForFile(activity, Configs.FILE_PROVIDER_AUTHORITY, new File(doc.getFilePath()));
            // An unknown extension gives a null type.
            intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Having no viewer for the type only shows a toast.
                Toast.makeText(activity, "No handler for this type of file.", Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // The same toast covers a uri that no installed app can open.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(doc.getFile())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No handler for this type of file.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The id of store n (1 to 10) when that store is a shop with a cart (type 10 or 11), else 0.
     */
    public static long getStoreId(Context context, int n) {
        ConfigsDataHelper configs = ConfigsDataHelper.getInstance(context);
        try {
            // Reads keys suffixed with n, e.g. "MagasinTypeId3" and "StoreId3"; a missing key
            // defaults to "0".
            int type = Integer.parseInt(configs.getConfig("MagasinTypeId" + n, "0"));
            if (type == 10 || type == 11) {
                return Long.parseLong(configs.getConfig("StoreId" + n, "0"));
            }
        } catch (NumberFormatException e) {
            // A non-numeric config value counts as no store.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * storeId when one of the ten stores has this id and a cart, else 0.
     */
    public static long isShowCart(Context context, long storeId) {
        for (int n = 1; n <= 10; n++) {
            // storeId 0 never matches, which matters because getStoreId also returns 0 for stores
            // without a cart.
            if (storeId != 0 && getStoreId(context, n) == storeId) {
                return storeId;
            }
        }
        return 0;
    }

    /**
     * Schedules a reminder at the task's begin time; IntentReceiver shows it.
     */
    public static void addScheduleAlarm(Context context, Task task) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // RTC_WAKEUP fires at the wall-clock begin time even while the device sleeps; a time
        // already past fires right away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, task.getBeginDate(),
                getAlarmIntent(context, task.getId(), task.getAction()));
        SharedPreferences prefs = context.getSharedPreferences(ALARM_PREFS, Context.MODE_PRIVATE);
        // Copied because the set getStringSet returns must not be modified.
        Set<String> ids = new HashSet<>(prefs.getStringSet("ids", new HashSet<String>()));
        ids.add(String.valueOf(task.getId()));
        prefs.edit().putStringSet("ids", ids).apply();
    }

    public static void clearScheduleAlarm(Context context, long taskId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The cancel intent matches the scheduled one by target, action and request code;
            // extras are not compared, so a null message still cancels it.
            alarmManager.cancel(getAlarmIntent(context, taskId, null));
        }
        SharedPreferences prefs = context.getSharedPreferences(ALARM_PREFS, Context.MODE_PRIVATE);
        Set<String> ids = new HashSet<>(prefs.getStringSet("ids", new HashSet<String>()));
        ids.remove(String.valueOf(taskId));
        prefs.edit().putStringSet("ids", ids).apply();
    }

    /**
     * Cancels every task reminder scheduled for the signed-in user.
     */
    public static void clearScheduleAlarm(Context context, String userId) {
        SharedPreferences prefs = context.getSharedPreferences(ALARM_PREFS, Context.MODE_PRIVATE);
        // Iterates over a copy, because each cancel rewrites the stored set.
        for (String id : new HashSet<>(prefs.getStringSet("ids", new HashSet<String>()))) {
            clearScheduleAlarm(context, Long.parseLong(id));
        }
    }

    private static PendingIntent getAlarmIntent(Context context, long taskId, String message) {
        Intent intent = new Intent(context, IntentReceiver.class);
        intent.setAction(IntentReceiver.ACTION_TASK_ALARM);
        intent.putExtra(IntentReceiver.EXTRA_MESSAGE, message);
        // The request code is the task id cast to int, so each task gets its own alarm; with
        // FLAG_UPDATE_CURRENT, scheduling a task again updates its message, and set moves its
        // time.
        return PendingIntent.getBroadcast(context, (int) taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
