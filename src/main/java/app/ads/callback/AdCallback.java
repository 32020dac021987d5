/*
 * Declares an empty callback interface with no methods to implement.
 */
package app.ads.callback;

public interface AdCallback {

}
