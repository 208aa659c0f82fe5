/*
 * Profile holding age and sex as integer codes.
 */
package com.taldeza.dataClasses;

public class Profile {

	public int age;
	public int sex;
}
