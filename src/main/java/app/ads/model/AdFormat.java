/*
 * Declares a final class with no members beyond its implicit default constructor.
 */
package app.ads.model;

public final class AdFormat {

}
