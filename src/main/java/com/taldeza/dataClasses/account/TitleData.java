/*
 * Title record whose equality and hash use userID alone, so two records with the same userID but a
 * different title, tag or time count as equal in sets and maps.
 */
package com.taldeza.dataClasses.account;

public class TitleData {
    public String title;
    public int userID;
    public String gamerTag;
    public long datetime;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TitleData)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        TitleData data = (TitleData) obj;
        return userID == data.userID;
    }

    @Override
    public int hashCode() {
        return userID;
    }
}
