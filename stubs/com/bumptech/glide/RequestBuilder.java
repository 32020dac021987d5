// Stand-in for com.bumptech.glide.RequestBuilder: decodes its model into an ImageView at once, or shows the placeholder.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

public class RequestBuilder<T> {

    private final Context context;
    private final Object model;
    private ImageView.ScaleType scaleType;
    private int placeholderId;
    private int width;
    private int height;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<T> centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public RequestBuilder<T> centerInside() {
        scaleType = ImageView.ScaleType.CENTER_INSIDE;
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public void into(ImageView view) {
        // The scale type is set on the view, whereas Glide transforms the bitmap itself.
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        // Before layout these sizes are 0, so the full image is decoded, whereas Glide waits for
        // the view's size.
        int targetWidth = width > 0 ? width : view.getWidth();
        int targetHeight = height > 0 ? height : view.getHeight();
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;
            bitmap = decode(options);
        } catch (Exception e) {
            // unreadable model: the placeholder is shown below
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws Exception {
        if (model instanceof Uri) {
            try (InputStream in = context.getContentResolver().openInputStream((Uri) model)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        if (model instanceof File) {
            return BitmapFactory.decodeFile(((File) model).getAbsolutePath(), options);
        }
        // Any other model is taken as a file path, whereas Glide also loads URL strings.
        return model == null ? null : BitmapFactory.decodeFile(model.toString(), options);
    }

    // The largest power of two that keeps the decoded image at least as big as the target.
    private static int sampleSize(int outWidth, int outHeight, int targetWidth, int targetHeight) {
        int sample = 1;
        if (outWidth <= 0 || outHeight <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return sample;
        }
        while (outWidth / (sample * 2) >= targetWidth && outHeight / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        return sample;
    }
}
