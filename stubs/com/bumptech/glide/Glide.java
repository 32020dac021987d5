// Stand-in for com.bumptech.glide.Glide: the entry point that hands out a RequestManager for a Context.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    public static RequestManager with(Context context) {
        // Unlike Glide, a new manager is made on every call and a null context is not rejected.
        return new RequestManager(context);
    }
}
