package com.fasterxml.jackson.core;

import java.io.IOException;

public class JsonProcessingException extends IOException {
   
	
	/**
     * Related location information, if known; may be null.
     */
    public JsonLocation _location;
    
    public JsonProcessingException(String msg) {
        super(msg);
    }

    public JsonProcessingException(String msg, JsonLocation loc) {
        this(msg, loc, null);
    }

    public JsonProcessingException(String msg, Throwable t) {
        this(msg, null, t);
    }

    public JsonProcessingException(String msg, JsonLocation loc, Throwable rootCause)
    {
        // The cause is set only when it is non-null. Calling initCause with null would still use
        // up the one allowed call.
        super(msg);
        if (rootCause != null) {
            initCause(rootCause);
        }
        _location = loc;
    }

    public JsonLocation getLocation() { return _location; }

    /**
     * Returns the original message, without the additions
     * that overridden {@link #getMessage} makes.
     */
    public String getOriginalMessage() { return super.getMessage(); }

    /**
     * Object that was processing input when the exception was thrown;
     * none by default.
     */
    public Object getProcessor() { return null; } 

    @Override
    public String getMessage()
    {
        String msg = super.getMessage();
        if (msg == null) {
            // A null message becomes "N/A", so this method never returns null.
            msg = "N/A";
        }
        JsonLocation loc = getLocation();
        String suffix = getMessageSuffix();

        // mild optimization, if nothing extra is needed:
        if (loc != null || suffix != null) {
            // Suffix goes directly after the message, and the location goes on a new line. For
            // example, "bad token", a line break, then " at " and the location text.
            StringBuilder sb = new StringBuilder(100);
            sb.append(msg);

            if (suffix != null) {
                sb.append(suffix);
            }
            if (loc != null) {
                sb.append('\n');
                sb.append(" at ");
                sb.append(loc.toString());
            }
            msg = sb.toString();
        }
        return msg;
    } 

    /**
     * Suffix added "as is" to the message by {@link #getMessage};
     * none by default.
     */
    public String getMessageSuffix() {
        return null;
    }
    
    @Override
    public String toString() {
        // Goes through getMessage, so the suffix and location appear in the string too.
        return getClass().getName()+": "+getMessage();
    }
}
