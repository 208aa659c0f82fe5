/*
 * Empty interface with no methods; implementing it adds only a type marker.
 */
package ir.tapsell.sdk;

public interface NoNameProguard {
}
