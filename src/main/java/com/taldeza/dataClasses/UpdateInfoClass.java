/*
 * App update notice made of a version number, a force flag and the change text.
 */
package com.taldeza.dataClasses;

public class UpdateInfoClass {
	public int version;
	public boolean isForce;
	public String changes;
}
