// Stand-in for androidx.documentfile.provider.DocumentFile: the document a SAF tree Uri points at, and its display name.
package androidx.documentfile.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

public class DocumentFile {

    private final Context context;
    private final Uri uri;

    private DocumentFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        String documentId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri)
                : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public String getName() {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
