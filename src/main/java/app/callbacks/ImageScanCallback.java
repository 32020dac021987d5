/*
 * Lets an image scan report a total, percent progress, each found item and finishing.
 */
package app.callbacks;

import java.io.Serializable;

public interface ImageScanCallback extends Serializable {

    void onPercent(int progress);

    void onFinish();

    void onTotal(int total);

    void onItemFound(String path, String name, int type, Object id);

}
