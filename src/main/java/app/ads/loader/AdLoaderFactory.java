/*
 * The constructor reads the application context from its argument but keeps no reference to it.
 */
package app.ads.loader;

import android.content.Context;

public class AdLoaderFactory implements AdLoaderOptions {

    public AdLoaderFactory(Context context) {
        context.getApplicationContext();
    }
}
