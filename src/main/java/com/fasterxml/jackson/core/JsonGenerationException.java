package com.fasterxml.jackson.core;

public class JsonGenerationException
    extends JsonProcessingException
{
    /**
     * Transient, so the generator is dropped if the exception is serialized.
     */
    public transient JsonGenerator b;

    /**
     * Constructor that keeps the given generator and sets no location.
     */
    public JsonGenerationException(String msg, JsonGenerator g) {
        super(msg, (JsonLocation) null); // no location by default
        b = g;
    }

    @Override
    public JsonGenerator d() { return b; }
}
