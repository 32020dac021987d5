/*
 * Receives log messages as varargs, then a completion signal through onDone.
 */
package app.callbacks;

public interface ScanLogger {
    void onLog(String... msgs);

    void onDone();
}
