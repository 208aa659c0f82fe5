package com.fasterxml.jackson.core.exc;

import unnamed.oe0;
import unnamed.qe0;

public class InputCoercionException
	extends StreamReadException
{
    public InputCoercionException(oe0 p,
            String msg, qe0 inputType, Class<?> targetType)
    {
    	// The location comes from p through StreamReadException; a null p gives no location.
    	super(p, msg);
    }
}
