/*
 * Describes state-level nodes by sigla, node name and two URL strings; no constants are declared,
 * so values() is empty.
 */
package br.ufsc.bridge.pec.model.enums;

import lombok.Getter;

@Getter
public enum CentralizadoresEstaduaisEnum {

;

	private final String sigla;
	private final String nomeNodo;
	private final String url;
	private final String ulrToCompare;

	CentralizadoresEstaduaisEnum(String sigla, String nomeNodo, String url, String ulrToCompare) {
		this.sigla = sigla;
		this.nomeNodo = nomeNodo;
		this.url = url;
		this.ulrToCompare = ulrToCompare;
	}

	/**
	 * Linear, case-insensitive match on sigla; a null argument never matches, and the method falls
	 * through to null.
	 */
	public static CentralizadoresEstaduaisEnum getBySigla(String sigla) {
		for (CentralizadoresEstaduaisEnum value : values()) {
			if (value.sigla.equalsIgnoreCase(sigla)) {
				return value;
			}
		}
		return null;
	}
}
