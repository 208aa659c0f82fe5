package com.fasterxml.jackson.core;

public class JsonGenerationException
    extends JsonProcessingException
{
    /**
     * Transient, so the generator is dropped if the exception is serialized.
     */
    public transient JsonGenerator _processor;

    /**
     * Constructor that keeps the given generator and sets no location.
     */
    public JsonGenerationException(String msg, JsonGenerator g) {
        super(msg, (JsonLocation) null); // no location by default
        _processor = g;
    }

    @Override
    public JsonGenerator getProcessor() { return _processor; }
}
