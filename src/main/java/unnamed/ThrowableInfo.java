/*
 * Captures a throwable's localized message, class name and trimmed stack trace. It then recurses
 * through the cause chain with the same trimmer, so each cause gets its own ThrowableInfo and the
 * chain ends with null.
 */
package unnamed;

/**
 * Model that contains information about a throwable.
 */
public class ThrowableInfo {

    public final ThrowableInfo cause;
    public final String message;
    public final String className;

    public final StackTraceElement[] stackTrace;

    public ThrowableInfo(Throwable throwable, StackTraceTrimmer stringProcessor) {
        this.message = throwable.getLocalizedMessage();
        this.className = throwable.getClass().getName();
        this.stackTrace = stringProcessor.trim(
                throwable.getStackTrace());
        Throwable cause = throwable.getCause();
        this.cause = cause != null ? new ThrowableInfo(cause, stringProcessor) : null;
    }
}
