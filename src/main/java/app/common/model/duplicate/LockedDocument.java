/*
 * Serializable record of one document: path, date, count, type, id and selection flag.
 */
package app.common.model.duplicate;

import java.io.Serializable;

public class LockedDocument implements Serializable {

    public String path;
    public long date;
    public int count;
    public int type;
    public boolean selected;
    public long id;
}
