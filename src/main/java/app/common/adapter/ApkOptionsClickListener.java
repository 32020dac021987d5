/*
 * Shows an options popup for one APK list row, anchored to the row's options button and built from
 * the delete menu resource. Item clicks go to an ApkMenuItemClickListener that receives this
 * listener, so it can read the adapter, holder and position captured when the row was bound.
 */
package app.common.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import com.photo.video.recovery.music.recover.R;

public class ApkOptionsClickListener implements View.OnClickListener {

    public final ApkListAdapter adapter;
    public final ApkListAdapter.ApkViewHolder holder;
    public final int position;

    public ApkOptionsClickListener(ApkListAdapter adapter, ApkListAdapter.ApkViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.activity, holder.optionsButton);
        popupMenu.inflate(R.menu.menu_delete);
        popupMenu.setOnMenuItemClickListener(new ApkMenuItemClickListener(this));

        // A MenuPopupHelper wraps the same menu so its icons can be forced visible. This helper is
        // restricted API, hence the lint suppression.
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(adapter.activity, (MenuBuilder) popupMenu.getMenu(), holder.optionsButton);
        menuPopupHelper.setForceShowIcon(true);
        menuPopupHelper.show();
    }
}
