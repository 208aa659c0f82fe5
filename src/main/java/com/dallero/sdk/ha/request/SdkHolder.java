package com.dallero.sdk.ha.request;

/**
 * Has no fields or methods; the class body is empty.
 */
public class SdkHolder {
}
