/*
 * Titled group of LockedAudio items with a count and a group-level selection flag.
 */
package app.common.model.duplicate;

import java.util.List;

public class AudioGroup {
    public List<LockedAudio> items;
    public String title;
    public int count;
    public boolean selected;
}
