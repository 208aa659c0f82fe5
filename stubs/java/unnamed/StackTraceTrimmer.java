// Stand-in for firebase-crashlytics StackTraceTrimmingStrategy (a renamed/obfuscated library type that no served artifact has under this name).
package unnamed;

public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
