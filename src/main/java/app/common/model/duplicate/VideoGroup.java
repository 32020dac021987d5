/*
 * Titled group of LockedVideo items with a count and a group-level selection flag.
 */
package app.common.model.duplicate;

import java.util.List;

public class VideoGroup {
    public List<LockedVideo> items;
    public String title;
    public int count;
    public boolean selected;
}
