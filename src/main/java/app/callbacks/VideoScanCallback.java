/*
 * Callback contract for a video scan: selection changes, finished steps, progress values, found
 * items.
 */
package app.callbacks;

public interface VideoScanCallback {
    void onSelectionChanged();

    void onStepDone(int step);

    void onProgressValue(int progressValue);

    void onItemFound(String path, String name, int type, Object id);
}
