/*
 * An account with a friendship status whose identity is its id alone. equals and hashCode both use
 * only id, so sets and maps treat two friends with the same id as one entry.
 */
package com.taldeza.dataClasses;

public class Friend extends AccountData {
	public int status;

	@Override
	public boolean equals(Object o) {
		// A boxed Integer argument is compared directly with id, so a friend can be tested against
		// a plain id.
		if (o instanceof Number) {
			return this.id == (Integer) o;
		} else if (!(o instanceof Friend)) {
			return false;
		} else if (o == this) {
			return true;
		} else {
			Friend other = (Friend) o;
			return this.id == other.id;
		}
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
