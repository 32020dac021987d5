/*
 * Lets a scan of other files report steps, a count, each found item and completion.
 */
package app.callbacks;

import java.io.Serializable;

public interface OtherScanCallback extends Serializable {

    void onStep(int type);

    void onCount(int count);

    void onComplete();

    void onItemFound(String path, String name, int type, Object id);
}
