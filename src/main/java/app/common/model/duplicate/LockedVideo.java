/*
 * Serializable record of one video: path, size, date, count, type and selection flag, with no id
 * field.
 */
package app.common.model.duplicate;

import java.io.Serializable;

public class LockedVideo implements Serializable {
    public String path;
    public long size;
    public long date;
    public int count;
    public int type;
    public boolean selected;
}
