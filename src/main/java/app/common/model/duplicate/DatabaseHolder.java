/*
 * Keeps one process-wide DuplicateFilesDb, built lazily from a static Context; the constructor
 * must run before the first getDatabase call, since that call passes whatever appContext holds at
 * that moment.
 */
package app.common.model.duplicate;

import android.content.Context;

import duplicate.files.db.DuplicateFilesDb;

public class DatabaseHolder {

    public static Context appContext;
    public static DuplicateFilesDb database;

    public DatabaseHolder(Context appContext) {
        DatabaseHolder.appContext = appContext;
    }

    public static DuplicateFilesDb getDatabase() {
        if (database == null) {
            database = new DuplicateFilesDb(appContext);
        }
        return database;
    }
}
