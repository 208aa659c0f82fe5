/*
 * Read exception for input that cannot be coerced; only the parser and message are passed on, and
 * the token type and target class are not kept.
 */
package com.fasterxml.jackson.core.exc;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class InputCoercionException
	extends StreamReadException
{
    public InputCoercionException(JsonParser p,
            String msg, JsonToken inputType, Class<?> targetType)
    {
    	super(p, msg);
    }
}
