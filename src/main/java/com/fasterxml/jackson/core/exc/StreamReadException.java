/*
 * Base for read-side exceptions that ties each exception to the parser that raised it. When a
 * parser is given, the constructors take the location from its current location; a null parser
 * gives no location. getMessage adds the optional request payload after the base message, giving
 * for example "Bad char\n at <loc>\nRequest payload : <payload>".
 */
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
    public RequestPayload _requestPayload;

    /**
     * Source that has thrown this exception; <code>null</code> if none.
     */
    public transient JsonParser _processor;
    
    public StreamReadException(JsonParser p, String msg) {
    	// A null parser means a null location, so getMessage adds no " at " line.
    	super(msg, (p == null) ? null : p.getCurrentLocation());
    	_processor = p;
    }

    public StreamReadException(JsonParser p, String msg, Throwable t) {
    	super(msg, (p == null) ? null : p.getCurrentLocation(), t);
    	_processor = p;
    }
    
    @Override
    public JsonParser getProcessor() {
    	return _processor;
    }
    
    @Override
    public String getMessage() {
    	String msg = super.getMessage();

        if (_requestPayload != null) {
            // An attached payload's text follows the message.
            msg = new StringBuilder().append(msg).append("\nRequest payload : ")
                    .append(_requestPayload.toString()).toString();
        }
        return msg;
    }


}
