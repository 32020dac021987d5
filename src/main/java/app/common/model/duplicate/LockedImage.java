/*
 * Serializable record of one image: path, name, date, count, type, id and selection flag.
 */
package app.common.model.duplicate;

import java.io.Serializable;

public class LockedImage implements Serializable {
    public String path;
    public String name;
    public long date;
    public int count;
    public int type;
    public boolean selected;
    public long id;
}
