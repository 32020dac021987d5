/*
 * Callback contract for an audio scan: progress, each found item, error codes, completion.
 */
package app.callbacks;

import java.io.Serializable;

public interface AudioScanCallback extends Serializable {
    void onProgress(int progress);

    void onItemFound(String path, String name, int type, Object groupObject);

    void onError(int errorCode);

    void onComplete();
}
