package app.callbacks;

import java.io.Serializable;

public interface OtherScanCallback extends Serializable {

    void onStep(int type);

    void onCount(int count);

    void onComplete2();

    void onItemFound3(String path, String name, int recyclerScanCount, Object o);
}
