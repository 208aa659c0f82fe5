package com.fasterxml.jackson.core.exc;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.util.RequestPayload;

public abstract class StreamReadException
	extends JsonProcessingException
{
    /**
     * Optional request payload attached to this exception.
     */
    public RequestPayload g;

    /**
     * Source that has thrown this exception; <code>null</code> if none.
     */
    public transient JsonParser b;
    
    public StreamReadException(JsonParser p, String msg) {
    	// The location is read from p only when p is non-null, so a null source gives no location.
    	super(msg, (p == null) ? null : p.getCurrentLocation());
    	b = p;
    }

    public StreamReadException(JsonParser p, String msg, Throwable t) {
    	super(msg, (p == null) ? null : p.getCurrentLocation(), t);
    	b = p;
    }
    
    @Override
    public JsonParser d() {
    	return b;
    }
    
    @Override
    public String getMessage() {
    	String msg = super.getMessage();

        if (g != null) {
            // An attached payload's text follows the message.
            msg = new StringBuilder().append(msg).append("\nRequest payload : ")
                    .append(g.toString()).toString();
        }
        // With no payload attached, the parent's message is returned, location included.
        return msg;
    }


}
