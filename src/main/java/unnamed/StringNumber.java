/*
 * Number backed by its original string. Each conversion parses the string again, and equals,
 * hashCode and toString use the string itself, so "1.0" and "1" are not equal.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * Holds a string that represents a numeric value.
 */
public final class StringNumber extends Number {

	public final String value;

	public StringNumber(String value) {
		this.value = value;
	}

	@Override
	public double doubleValue() {
		return Double.parseDouble(value);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o instanceof StringNumber) {
			StringNumber c = (StringNumber) o;
			return value == c.value || value.equals(c.value);
		}
		return false;
	}

	@Override
	public float floatValue() {
		return Float.parseFloat(this.value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	/**
	 * Falls back through wider parsers. "4294967297" fails the int parse, parses as a long and
	 * casts to 1. "1.5" fails both and BigDecimal truncates it to 1.
	 */
	@Override
	public int intValue() {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			try {
				return (int) Long.parseLong(value);
			} catch (NumberFormatException ignored) {
			}

			return new BigDecimal(value).intValue();
		}
	}

	@Override
	public long longValue() {
		// Falls back to BigDecimal for decimal or exponent forms; "2e3" gives 2000.
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return new BigDecimal(value).longValue();
		}
	}

	@Override
	public String toString() {
		return value;
	}
}
