/*
 * Collects static helpers used across the app: toasts, device naming, cache deletion, MediaStore
 * URI lookup, connectivity and screen-size checks, SharedPreferences storage, and duration and
 * relative-date text. The preference helpers share the static settings and editor fields, and each
 * call reassigns them before use, so the calls need no particular order. Most methods work only
 * from the Context or Activity the caller passes in. The exception is getDateCurrentTimeZone1,
 * which also reads the static serverDate as its reference time.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.copied;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyUtils {

    public static final String PREFS_NAME = "";
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;
    public static TimeZone timeZone;
    public static String serverDate;
    public static void showToast(Context con, String text) {
        Toast.makeText(con, text, Toast.LENGTH_LONG).show();
    }
    /**
     * Builds a display name from the build manufacturer and model. When the model already starts
     * with the manufacturer (a case-sensitive check), only the capitalized model is returned so
     * the name is not repeated. For example, manufacturer "abc" with model "abc X1" gives "Abc
     * X1", while model "X1" gives "Abc X1" with the model left as is.
     */
    public static String getDeviceName() {
        String manufacturer_name = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer_name)) {
            return MyUtils.capitalize(model);
        } else {
            return MyUtils.capitalize(manufacturer_name) + " " + model;
        }
    }
    /**
     * Upper-cases the first letter of each whitespace-separated word and copies every other
     * character unchanged; null or empty input is returned as is. A non-letter at the start of a
     * word does not use up the flag, so "1st  phone" becomes "1St  Phone".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Deletes the activity's cache directory together with its contents; any exception is
     * swallowed, so the caller never sees a failure.
     */
    public static void trimCache(Activity mtx) {
        try {
            File dir = mtx.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Deletes depth-first, because File.delete fails on a directory that is not empty, so each
     * child must go before its parent. It stops and returns false at the first child that cannot
     * be removed, leaving the rest in place. It also returns false for null or for a path that is
     * neither a file nor a directory.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content URI from that row's id. If there is no row and the file exists on disk, it
     * inserts a new row and returns the URI the resolver gives back; otherwise it returns null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{PREFS_NAME}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(PREFS_NAME));
            // The cursor is closed on both branches before returning, so it is not left open.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * True only when an active network exists and its type is Wi-Fi or mobile; any other type,
     * such as Ethernet, counts as not connected.
     */
    public static boolean isConnected(Context con) {
        boolean ret;
        ConnectivityManager conectivtyManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conectivtyManager.getActiveNetworkInfo();
        ret = activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
        return ret;
    }

    public static boolean isValidEmail(String email) {
        Matcher matcher = Pattern.compile(PREFS_NAME).matcher(email);
        return matcher.matches();
    }

    /**
     * Below API 11 it uses the older Display.getWidth; from API 11 on it fills a Point through
     * getSize and returns its x value in pixels.
     */
    public static int getDeviceWidth(Activity mtx) {
        Point size = new Point();
        int currentapiVersion = Build.VERSION.SDK_INT;
        WindowManager w = mtx.getWindowManager();
        if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
            return w.getDefaultDisplay().getWidth();
        } else {
            w.getDefaultDisplay().getSize(size);
            return size.x;
        }
    }

    public static int getWidth(Activity mtx) {
        DisplayMetrics metrics = new DisplayMetrics();

        mtx.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    /**
     * Subtracts the theme's action bar height and a further fixed 30 pixels from the display
     * height; for example, 1920 minus a 168-pixel bar gives 1722.
     */
    public static int getHeight(Activity mtx) {
        DisplayMetrics metrics = new DisplayMetrics();

        mtx.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels - getActionBarHeight(mtx) - 30;
    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels for the current
     * display density; a theme without that attribute gives 0.
     */
    public static int getActionBarHeight(Activity mtx) {
        final TypedValue tv = new TypedValue();
        if (mtx.getTheme().resolveAttribute(android.R.attr.actionBarSize,
                tv, true))
            return TypedValue.complexToDimensionPixelSize(tv.data, mtx
                    .getResources().getDisplayMetrics());
        else
            return 0;
    }

    /**
     * Writes one string synchronously with commit; the commit result is not checked, and the
     * method returns true in every case.
     */
    public static boolean saveSharedData(Context cntx, String skey, String sdata) {
        settings = cntx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(skey, sdata);
        editor.commit();
        return true;
    }

    /**
     * Reads the string stored under skey from the same preferences file that saveSharedData
     * writes.
     */
    public static String getShareData(Context cntx, String skey) {
        settings = cntx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(skey, PREFS_NAME);
    }

    /**
     * Removes every key from that preferences file synchronously and always returns true.
     */
    public static boolean clearData(Context cntx) {
        settings = cntx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.clear();
        editor.commit();
        return true;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds; for example, 3725 gives hour 1,
     * minute 2 and second 5. Minutes are taken modulo 60, so whole hours are not counted in them.
     */
    public static String getDuration(int total){
        int second  = total % 60;
        int hour = total / 3600;
        int minute = (total / 60) % 60;
        if (minute < 60) {
            return String.format(PREFS_NAME, minute, second);
        } else {
            return String.format(PREFS_NAME, hour, minute, second);
        }
    }

    /**
     * Parses the given timestamp and serverDate with the dd-MMM-yy HH:mm:ss pattern and returns
     * text saying how far the timestamp lies before serverDate.
     */
    public static String getDateCurrentTimeZone1(String del) {
        String delm =del.replace(PREFS_NAME," ");
        String delm1 =delm.replace(PREFS_NAME,PREFS_NAME);
        long diffSeconds = 0;
        long diffMinutes = 0;
        long diffHours = 0;
        long diffDays = 0;
        long diffmonts=0;
        Date add=null;
        Date sec1= null,sec2=null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yy HH:mm:ss");

        try {
            add = sdf1.parse(delm1);
            sec1 = sdf1.parse(MyUtils.serverDate.replace(PREFS_NAME," ").replace(PREFS_NAME,PREFS_NAME));
        } catch (Exception e) {
            e.printStackTrace();
            long diff = sec1.getTime() - add.getTime();
            diffSeconds = (diff / 1000) % 60;
            diffMinutes = (diff / (60 * 1000)) % 60;
            diffHours = (diff / (60 * 60 * 1000));
            diffDays = (sec1.getTime() - add.getTime()) / (1000 * 60 * 60 * 24);
            Calendar start = new GregorianCalendar();
            start.setTime(add);
            Calendar end = new GregorianCalendar();
            end.setTime(sec1);
            int diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
            diffmonts = diffYear * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
            if (diffDays<=365){
                return diffYear+PREFS_NAME;
            }else  if(diffDays<=30) {
                return diffmonts +PREFS_NAME;
            }else if (diffMinutes<=0){
                return diffMinutes+PREFS_NAME;
            }else if (diffSeconds==0){
                return diffSeconds+PREFS_NAME;
            }else {
                return "now";
            }

        }

        // diff is serverDate minus the given time in milliseconds. Seconds and minutes are
        // remainders within the next larger unit, while hours and days are whole totals. For
        // example, 90061000 ms gives 1 day, 25 hours, 1 minute and 1 second.
        long diff = sec1.getTime() - add.getTime();
        diffSeconds = (diff / 1000) % 60;
        diffMinutes = (diff / (60 * 1000)) % 60;
        diffHours = (diff / (60 * 60 * 1000));
        diffDays = (sec1.getTime() - add.getTime()) / (1000 * 60 * 60 * 24);

        // The Calendar fields give calendar-based year and month differences, which can differ
        // from the day count: going from the last day of one year to the first day of the next
        // gives diffYear 1 and diffmonts 1 (12 + 0 - 11), even though only one day has passed.
        Calendar start = new GregorianCalendar();
        start.setTime(add);
        Calendar end = new GregorianCalendar();
        end.setTime(sec1);
        int diffYear = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        diffmonts = diffYear * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);


        // Branches are tried from the largest unit down, and the first match wins: 365 or more
        // days uses years, and 30 or more uses months. Days 21 to 29, 14 to 20 and 7 to 13 each
        // have their own branch, and 1 to 6 days uses the day count. Under a day, a positive hour
        // count wins, then positive minutes; with neither, zero seconds gives "now" and anything
        // else uses the second count.
        if (diffDays>=365){
            return diffYear+PREFS_NAME;
        }else  if(diffDays>=30) {
            return diffmonts +PREFS_NAME;
        }else if(diffDays>=21&& diffDays<=30) {
            return PREFS_NAME;
        }else if(diffDays>=14&&diffDays<=21) {
            return PREFS_NAME;
        }else if(diffDays>=7&&diffDays<=14) {
            return PREFS_NAME;
        }else if(diffDays>0&&diffDays<=7) {
            return diffDays+PREFS_NAME;
        }else if(diffDays<=0&&diffHours>24) {
            return diffDays+PREFS_NAME;
        }else if(diffHours>0&&diffHours<=24) {
            return diffHours+PREFS_NAME;
        }else if (diffMinutes>0){
            return diffMinutes+PREFS_NAME;
        }else if (diffSeconds==0){
            return "now";
        }else {
            return diffSeconds+PREFS_NAME;
        }

    }
}
