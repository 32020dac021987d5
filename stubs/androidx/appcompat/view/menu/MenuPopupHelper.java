// Stand-in for androidx.appcompat.view.menu.MenuPopupHelper: the framework's internal MenuPopupHelper under the androidx name.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.view.View;

public class MenuPopupHelper extends com.android.internal.view.menu.MenuPopupHelper {

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView) {
        super(context, menu, anchorView);
    }
}
