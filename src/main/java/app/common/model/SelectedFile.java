/*
 * Pairs a file path with a selection flag; both are set at construction and stay publicly mutable.
 */
package app.common.model;

public class SelectedFile {

    public String path;
    public boolean selected;

    public SelectedFile(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

}
