/*
 * Declares an empty interface, implemented by the ad loader factory class.
 */
package app.ads.loader;

public interface AdLoaderOptions {
}
