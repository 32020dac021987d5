/*
 * Titled group of LockedDocument items with a count and a group-level selection flag.
 */
package app.common.model.duplicate;

import java.util.List;

public class DocumentGroup {
    public List<LockedDocument> items;
    public String title;
    public int count;
    public boolean selected;

}
