/*
 * Looks up the MediaStore album id of the audio file stored at path and turns it into an album-art
 * content Uri. An empty cursor or any exception during the query gives null, the same result as an
 * unknown path.
 */
package app.common.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class AlbumArt {

    // Album-art Uri of the audio file at path, or null when MediaStore does not know the file.
    public static Uri getUri(Context context, String path) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Column 0 is ALBUM_ID because it is the only column in the projection.
            long albumId = cursor.getLong(0);
            return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
        } catch (Exception e) {
            return null;
        }
    }
}
