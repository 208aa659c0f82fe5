package com.fasterxml.jackson.core;

import com.fasterxml.jackson.core.exc.StreamReadException;

import unnamed.kg0;
import unnamed.oe0;

public class JsonParseException
	extends StreamReadException
{
	public JsonParseException(oe0 p, String msg) {
        super(p, msg);
    }

	public JsonParseException(oe0 p, String msg, Throwable t) {
	    super(p, msg, t);
	}

	/**
	 * Attaches the request payload and returns this exception.
	 */
	public JsonParseException f(kg0 p) {
		// Returns this, so the call can be chained onto construction before throwing.
		g = p;
		return this;
	}

	@Override
	public String getMessage() {
		// Both overrides only delegate to the parent.
		return super.getMessage();
	}

	@Override
	public oe0 d() {
		return super.d();
	}

}
