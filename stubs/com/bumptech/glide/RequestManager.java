// Stand-in for com.bumptech.glide.RequestManager: starts an image request for a path, file, Uri or drawable resource.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String path) {
        return new RequestBuilder<>(context, path);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<>(context, resourceId);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return new RequestBuilder<>(context, uri);
    }

    public RequestBuilder<Drawable> load(File file) {
        return new RequestBuilder<>(context, file);
    }
}
