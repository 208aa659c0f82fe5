/*
 * Minimal game message holding only a request code and a fill value.
 */
package com.taldeza.dataClasses.games;

public class TF_Data {
    public int gameRequest;
    public int fillWith;
}
