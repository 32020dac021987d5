// Stand-in for androidx.appcompat.widget.PopupMenu: holds a MenuBuilder and routes its item clicks to a listener.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

public class PopupMenu {

    private final Context context;
    private final MenuBuilder menu;
    private OnMenuItemClickListener menuItemClickListener;

    // The anchor is only needed to show the popup, which the app does through MenuPopupHelper.
    public PopupMenu(Context context, View anchor) {
        this.context = context;
        menu = new MenuBuilder(context);
        menu.setCallback(new com.android.internal.view.menu.MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(com.android.internal.view.menu.MenuBuilder builder, MenuItem item) {
                return menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item);
            }

            @Override
            public void onMenuModeChange(com.android.internal.view.menu.MenuBuilder builder) {
            }
        });
    }

    public void inflate(int menuRes) {
        new MenuInflater(context).inflate(menuRes, menu);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
