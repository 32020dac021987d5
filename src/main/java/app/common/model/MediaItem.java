/*
 * Mutable holder for a media entry's name, path, thumbnail drawable and selection flag.
 */
package app.common.model;

import android.graphics.drawable.Drawable;

public class MediaItem {
    public String name;
    public String path;
    public Drawable thumbnail;
    public boolean selected;
}
