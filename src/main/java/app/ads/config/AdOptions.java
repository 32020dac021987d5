/*
 * Declares an empty interface, implemented by the ad configuration class.
 */
package app.ads.config;

public interface AdOptions {

}
