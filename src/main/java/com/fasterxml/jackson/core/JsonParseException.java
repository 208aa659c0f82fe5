/*
 * Parse-time exception that hands the parser and message to its base, which records both and the
 * parser's current location; withRequestPayload stores the payload and returns this same instance
 * for chaining.
 */
package com.fasterxml.jackson.core;

import com.fasterxml.jackson.core.exc.StreamReadException;

import com.fasterxml.jackson.core.util.RequestPayload;

public class JsonParseException
	extends StreamReadException
{
	public JsonParseException(JsonParser p, String msg) {
        super(p, msg);
    }

	public JsonParseException(JsonParser p, String msg, Throwable t) {
	    super(p, msg, t);
	}

	/**
	 * Attaches the request payload and returns this exception.
	 */
	public JsonParseException withRequestPayload(RequestPayload p) {
		_requestPayload = p;
		return this;
	}

	/**
	 * Only delegates, so the text still carries the location and payload parts that the base
	 * classes append.
	 */
	@Override
	public String getMessage() {
		return super.getMessage();
	}

	@Override
	public JsonParser getProcessor() {
		return super.getProcessor();
	}

}
