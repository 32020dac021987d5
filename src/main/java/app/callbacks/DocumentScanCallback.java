/*
 * Lets a document scan report progress, each found item, index deletions and cancellation.
 */
package app.callbacks;

import java.io.Serializable;

public interface DocumentScanCallback extends Serializable {

    void onProgress(int progress);

    void onItemFound(String path, String name, int type, Object id);

    void onIndexChanged(int deletedCount);

    void onCancel();
}
