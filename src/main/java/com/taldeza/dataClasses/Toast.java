/*
 * Wrapper for one message string, carried in Data as its toast.
 */
package com.taldeza.dataClasses;

public class Toast {
	public String message;
}
