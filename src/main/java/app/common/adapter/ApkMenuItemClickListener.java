/*
 * Handles the popup menu of an APK row: delete, install or share the file at the row's stored
 * position. It reaches the activity, the file list and the position through the
 * ApkOptionsClickListener it was given, so it acts on the index captured when that row was last
 * bound. Delete only opens a confirmation dialog, and the removal itself happens in
 * ConfirmDeleteListener. Install first checks whether the archive's package is already on the
 * device and, if not, hands the file to the system installer.
 */
package app.common.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.photo.video.recovery.music.recover.R;

public class ApkMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final ApkOptionsClickListener optionsListener;

    public ApkMenuItemClickListener(ApkOptionsClickListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(optionsListener.adapter.activity);
                // The dialog cannot be dismissed with back or an outside tap, so it ends only
                // through Yes or No.
                alertDialogBuilder.setMessage(optionsListener.adapter.activity.getResources().getString(R.string.string_apk_delete_msg)).setCancelable(false).setPositiveButton("Yes", new ConfirmDeleteListener(this)).setNegativeButton("No", new CancelDeleteListener(this));
                alertDialogBuilder.create().show();
                break;
            case R.id.action_install:
                try {
                    // The package name comes from the archive so it can be looked up among
                    // installed packages.
                    String packageName = optionsListener.adapter.activity.getPackageManager().getPackageArchiveInfo(optionsListener.adapter.apkFiles.get(optionsListener.position).getAbsolutePath(), 0).packageName;
                    boolean isInstalled = false;
                    try {
                        // getPackageInfo throws NameNotFoundException when no package of that name
                        // is installed, which leaves isInstalled false.
                        optionsListener.adapter.activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                        isInstalled = true;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (isInstalled) {
                        Toast.makeText(optionsListener.adapter.activity, "Application is already Installed", Toast.LENGTH_SHORT).show();
                    } else {
                        Uri fileUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fileUri = FileProvider.getUriForFile(optionsListener.adapter.activity, optionsListener.adapter.activity.getPackageName() + ".provider", optionsListener.adapter.apkFiles.get(optionsListener.position));
                        } else {
                            fileUri = Uri.fromFile(optionsListener.adapter.apkFiles.get(optionsListener.position));
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // The read grant lets the receiving installer open the content uri without
                        // holding storage permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        optionsListener.adapter.activity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_share:
                // Share always builds the FileProvider uri, whatever the Android version.
                Uri fileUri = FileProvider.getUriForFile(optionsListener.adapter.activity, optionsListener.adapter.activity.getPackageName() + ".provider", optionsListener.adapter.apkFiles.get(optionsListener.position));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, optionsListener.adapter.activity.getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                optionsListener.adapter.activity.startActivity(Intent.createChooser(intent, "ContShare Apk"));
                break;
            default:
                break;
        }
        // Returning false reports the menu click as not consumed here.
        return false;
    }
}
