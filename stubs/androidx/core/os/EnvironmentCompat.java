// Stand-in for androidx.core.os.EnvironmentCompat: the storage state of the volume holding a file.
package androidx.core.os;

import android.os.Environment;

import java.io.File;

public class EnvironmentCompat {

    public static String getStorageState(File path) {
        return Environment.getExternalStorageState(path);
    }
}
