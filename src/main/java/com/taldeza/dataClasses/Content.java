/*
 * One content block for a news item: a type code, id, text and raw byte blob.
 */
package com.taldeza.dataClasses;

public class Content {

	public int type;
	public String id, text;
	public byte[] blob;

}
