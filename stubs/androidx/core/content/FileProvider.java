// Stand-in for androidx.core.content.FileProvider: content:// Uris for files under external storage ("external") or anywhere else ("root").
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

    private static final String EXTERNAL = "external";
    private static final String ROOT = "root";

    /**
     * The library reads its roots from the provider's XML path configuration and throws
     * IllegalArgumentException for a file outside them. This stub has only two fixed roots and
     * gives any file a Uri, under "root" when the file is not in external storage.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file);
        String external = canonical(Environment.getExternalStorageDirectory());
        String rootName = ROOT;
        if (path.startsWith(external + "/")) {
            rootName = EXTERNAL;
            path = path.substring(external.length());
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(rootName) + "/" + Uri.encode(path.substring(1), "/")).build();
    }

    /**
     * The library canonicalizes the resolved file and throws SecurityException when it falls
     * outside its root; this stub makes no such check.
     */
    static File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        int split = path.indexOf('/', 1);
        if (split < 0) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        String rootName = Uri.decode(path.substring(1, split));
        String rest = Uri.decode(path.substring(split + 1));
        if (EXTERNAL.equals(rootName)) {
            return new File(Environment.getExternalStorageDirectory(), rest);
        }
        if (ROOT.equals(rootName)) {
            return new File("/", rest);
        }
        throw new IllegalArgumentException("Unable to find configured root for " + uri);
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFileForUri(uri);
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(projection[i])) {
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = getFileForUri(uri).getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getFileForUri(uri).delete() ? 1 : 0;
    }
}
