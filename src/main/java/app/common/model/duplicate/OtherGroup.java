/*
 * Titled group of LockedOther items with a count and a group-level selection flag.
 */
package app.common.model.duplicate;

import java.util.List;

public class OtherGroup {
    public List<LockedOther> items;
    public String title;
    public int count;
    public boolean selected;
}
