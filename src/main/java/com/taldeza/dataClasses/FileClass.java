/*
 * File payload with type, name, Base64-encoded contents, size and an MD5 digest held as bytes.
 */
package com.taldeza.dataClasses;

public class FileClass {
	public String type;
	public String name;
	public String base64;
	public long size;
	public byte[] md5;
}
