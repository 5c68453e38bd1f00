// Host stand-in for the device's media store (used by the start and the tests, not built into the
// app): it answers the app's image queries from the picture files under external storage's
// Pictures folder, one album (bucket) per folder, newest first.
package com.welnevia.slideshowvideomaker.photo_audio_album.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves image rows and files to the app's content resolver from the picture files under the
 * Pictures folder, rebuilt by rows() on every query, delete or open; select() filters them by a
 * numeric last Uri segment and by a single "column=?" selection.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_MODIFIED};
    /** The one form of selection the app uses: "column=?". */
    private static final Pattern EQUALS_SELECTION = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");

    public static File picturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every picture file, with its row values in COLUMNS order, newest first. */
    private static List<Object[]> rows() {
        List<File> files = new ArrayList<>();
        collect(picturesDir(), files);
        files.sort((a, b) -> a.getPath().compareTo(b.getPath()));
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            File bucket = file.getParentFile();
            rows.add(new Object[]{(long) i + 1, file.getAbsolutePath(), bucket.getName(),
                    String.valueOf(bucket.getAbsolutePath().toLowerCase().hashCode()), file.lastModified() / 1000});
        }
        rows.sort((a, b) -> Long.compare((long) b[4], (long) a[4]));
        return rows;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }

    private static List<Object[]> select(Uri uri, String selection, String[] selectionArgs) {
        List<Object[]> selected = new ArrayList<>();
        String id = uri.getLastPathSegment();
        int column = -1;
        if (selection != null) {
            Matcher matcher = EQUALS_SELECTION.matcher(selection);
            // Any selection other than a single column=? throws here, whereas the platform's media
            // store accepts general SQL selections.
            if (!matcher.matches() || !Arrays.asList(COLUMNS).contains(matcher.group(1))) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            column = Arrays.asList(COLUMNS).indexOf(matcher.group(1));
        }
        for (Object[] row : rows()) {
            boolean idMatches = id == null || !id.matches("\\d+") || id.equals(String.valueOf(row[0]));
            if (idMatches && (column < 0 || String.valueOf(row[column]).equals(selectionArgs[0]))) {
                selected.add(row);
            }
        }
        return selected;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // sortOrder is ignored: rows always come newest first by modification second, whereas the
        // platform's media store sorts by it.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : select(uri, selection, selectionArgs)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                int index = Arrays.asList(COLUMNS).indexOf(columns[i]);
                values[i] = index < 0 ? null : row[index];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Object[] row : select(uri, selection, selectionArgs)) {
            if (new File((String) row[1]).delete()) {
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Object[]> rows = select(uri, null, null);
        if (rows.size() != 1) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File((String) rows.get(0)[1]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
