/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.dallero.sdk.request;

public class SdkHolder {
}
