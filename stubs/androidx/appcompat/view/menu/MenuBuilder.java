// Stand-in for androidx.appcompat.view.menu.MenuBuilder: the framework's internal MenuBuilder under the androidx name.
package androidx.appcompat.view.menu;

import android.content.Context;

public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {

    public MenuBuilder(Context context) {
        super(context);
    }
}
