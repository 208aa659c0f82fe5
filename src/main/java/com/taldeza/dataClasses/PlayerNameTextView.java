/*
 * Two name strings, me and mvp, nested in TapFastClass.
 */
package com.taldeza.dataClasses;

public class PlayerNameTextView {

	public String me;
	public String mvp;
}
