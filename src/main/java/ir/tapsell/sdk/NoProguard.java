package ir.tapsell.sdk;

/**
 * Most public types in this package implement or extend this marker.
 */
public interface NoProguard {

    //This is basically used to say some models or classes should not have their names obfuscated by proguard.
}
