/*
 * Cancels the dialog whose button it handles; it is constructed from the APK menu item listener.
 */
package app.common.adapter;

import android.content.DialogInterface;

public class CancelDeleteListener implements DialogInterface.OnClickListener {

    public CancelDeleteListener(ApkMenuItemClickListener menuListener) {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
