package com.fasterxml.jackson.core;

import unnamed.me0;
import unnamed.ne0;

public class JsonGenerationException
    extends JsonProcessingException
{
    /**
     * Transient, so the generator is dropped if the exception is serialized.
     */
    public transient me0 b;

    /**
     * Constructor that keeps the given generator and sets no location.
     */
    public JsonGenerationException(String msg, me0 g) {
        super(msg, (ne0) null); // no location by default
        b = g;
    }

    @Override
    public me0 d() { return b; }
}
