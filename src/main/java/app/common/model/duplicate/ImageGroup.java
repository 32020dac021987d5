/*
 * Titled group of LockedImage items with a count and a group-level selection flag.
 */
package app.common.model.duplicate;

import java.util.List;

public class ImageGroup {
    public List<LockedImage> items;
    public String title;
    public int count;
    public boolean selected;
}
