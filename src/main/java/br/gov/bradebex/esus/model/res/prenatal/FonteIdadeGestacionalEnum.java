/*
 * Two constants plus a parse that returns null instead of throwing.
 */
package br.gov.bradebex.esus.model.res.prenatal;

public enum FonteIdadeGestacionalEnum {
	DUM,
	US;

	/**
	 * Case-sensitive name match; null or unknown text, e.g. "dum", gives null where valueOf would
	 * throw.
	 */
	public static FonteIdadeGestacionalEnum parse(String value) {
		if (value == null) {
			return null;
		}
		for (FonteIdadeGestacionalEnum fonte : values()) {
			if (fonte.name().equals(value)) {
				return fonte;
			}
		}
		return null;
	}
}
