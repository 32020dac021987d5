/*
 * Runs when the user confirms deleting an APK. It deletes the file on disk at the options
 * listener's stored position and, only if that succeeds, removes the entry from the adapter's
 * list, switches between the list and the empty-state views, and refreshes the adapter.
 */
package app.common.adapter;

import android.content.DialogInterface;
import android.view.View;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final ApkMenuItemClickListener menuListener;

    public ConfirmDeleteListener(ApkMenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // If delete returns false, the list and views stay as they were and nothing is reported.
        if (menuListener.optionsListener.adapter.apkFiles.get(menuListener.optionsListener.position).delete()) {
            menuListener.optionsListener.adapter.apkFiles.remove(menuListener.optionsListener.position);
            if (menuListener.optionsListener.adapter.apkFiles.size() == 0) {
                menuListener.optionsListener.adapter.recyclerView.setVisibility(View.GONE);
                menuListener.optionsListener.adapter.emptyText.setVisibility(View.VISIBLE);
                menuListener.optionsListener.adapter.emptyImage.setVisibility(View.GONE);
            } else {
                menuListener.optionsListener.adapter.emptyText.setVisibility(View.GONE);
                menuListener.optionsListener.adapter.recyclerView.setVisibility(View.VISIBLE);
                menuListener.optionsListener.adapter.emptyImage.setVisibility(View.VISIBLE);
            }
            // A full refresh rebinds every row, giving each options listener its new index after
            // the entries shift.
            menuListener.optionsListener.adapter.notifyDataSetChanged();
        }
    }
}
