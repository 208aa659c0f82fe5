/*
 * Enumerates three cache size options; only MEDIUM is marked deprecated.
 */
package ir.tapsell.sdk;

public enum CacheSize implements  NoProguard{
    @Deprecated
    MEDIUM, SMALL, NONE;
}
